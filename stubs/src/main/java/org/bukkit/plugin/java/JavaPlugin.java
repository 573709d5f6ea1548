// Stand-in for the Bukkit server (no registry serves it): the plug-in's base class. Its data folder
// is plugins/NAME, NAME being the name in plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private FileConfiguration config;

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    private File getConfigFile() {
        return new File(new File("plugins", (String) Bukkit.getServer().getDescription().get("name")), "config.yml");
    }

    /** Copies the jar's config.yml into the data folder when none is there yet. */
    public void saveDefaultConfig() {
        File file = getConfigFile();
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(getConfigFile());
        }
        return config;
    }
}
