// Stand-in for the Bukkit server (no registry serves it), and its console: it loads the worlds named
// on its command line (default: world), enables the plug-in that plugin.yml on the class path names,
// then reads console lines until "stop" or the end of input (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private Map<String, Object> description;
    private JavaPlugin plugin;

    public Server(String... worldNames) {
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args.length == 0 ? new String[] {"world"} : args);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
    }

    /** Creates the class that plugin.yml's main names, and enables it. */
    public void enable() throws Exception {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** One console line: "join NAME op|player WORLD X Y Z YAW PITCH", "NAME /COMMAND ARG..." or "console /COMMAND ARG...". */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length == 9 && words[0].equals("join") && words[2].matches("op|player")) {
                World world = worlds.get(words[3]);
                if (world == null) {
                    System.out.println("World " + words[3] + " is not loaded");
                    return;
                }
                Location location = new Location(world, Double.parseDouble(words[4]), Double.parseDouble(words[5]), Double.parseDouble(words[6]));
                location.setYaw(Float.parseFloat(words[7]));
                location.setPitch(Float.parseFloat(words[8]));
                Player player = new Player(words[1], words[2].equals("op"), location);
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words.length > 1 && words[1].startsWith("/") && (words[0].equals("console") || players.containsKey(words[0]))) {
                CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
                String name = words[1].substring(1);
                if (((Map<?, ?>) description.get("commands")).containsKey(name)) {
                    plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
                } else {
                    sender.sendMessage("Unknown command");
                }
            } else {
                System.out.println("Can't read: " + line);
            }
        } catch (NumberFormatException e) {
            System.out.println("Can't read: " + line);
        } catch (Exception e) {
            System.out.println("Error in " + line + ": " + e);
        }
    }

    public Map<String, Object> getDescription() {
        return description;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        // As on the real server, a null name is refused rather than answered with null.
        return worlds.get(Objects.requireNonNull(name, "World name is null"));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
