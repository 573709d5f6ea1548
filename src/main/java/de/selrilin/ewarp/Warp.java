/*
 * Stores named warps and a single hub location in a YAML file. One shared in-memory copy is read
 * and changed by every method, and each create or delete writes it straight back. Each warp is a
 * section keyed by the lower-cased name, holding the name as typed plus world, coordinates, yaw
 * and pitch. The hub uses the same fields under the key hub, but without a name. Player-facing
 * texts come from the plugin config via Main.getInstance, with %prefix% and %warp% filled in and
 * &-colour codes translated. On join, the player is sent to the hub when the config enables it.
 */
package de.selrilin.ewarp;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Warp implements Listener{

    /**
     * Static, so every Warp instance shares this file and the loaded data. The data is read once
     * when the class is initialised, and a missing file gives an empty configuration.
     */
    public static File warpsfile = new File("plugins/Ewarp", "warps.yml");
    public static FileConfiguration warpscfg = YamlConfiguration.loadConfiguration(warpsfile);

    boolean createPrinted = false;

    Messages msg = new Messages();

    /**
     * getKeys(true) also returns nested paths, so each key is tested for a name child to keep only
     * warp sections. For example, keys spawn, spawn.name, spawn.x, hub and hub.x yield just the
     * stored display name of spawn followed by ', ', since neither spawn.name nor hub has a name
     * child. With no warps, an empty line is sent.
     */
    public void warpList(Player p) {
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.warpList")));
        StringBuilder sb = new StringBuilder();
        for (String warp : warpscfg.getKeys(true)) {
            if (warpscfg.contains(warp + ".name")) {
                sb.append(warpscfg.getString(warp + ".name") + ", ");
            }
        }
        p.sendMessage(sb.toString());
    }

    /**
     * There are three outcomes. A named warp in a loaded world teleports the player. A named warp
     * whose world is not loaded gets the wrongWorld message with the player's world and the stored
     * world. A key with no section at all gets warpDoesNotExist. A section without a name, such as
     * hub, matches neither test and sends nothing.
     */
    public void warpTeleport(Player p, String warpName) {
        // Keys are lower case, so 'Spawn' and 'SPAWN' reach the same warp.
        String warp = warpName.toLowerCase();
        World world = Bukkit.getWorld(warpscfg.getString(warp + ".world", ""));
        double x = warpscfg.getDouble(warp + ".x");
        double y = warpscfg.getDouble(warp + ".y");
        double z = warpscfg.getDouble(warp + ".z");
        double yaw = warpscfg.getDouble(warp + ".yaw");
        double pitch = warpscfg.getDouble(warp + ".pitch");

        if (warpscfg.contains(warp + ".name")) {
            if (world != null) {
                Location loc = new Location(world, x, y, z);
                loc.setPitch((float) pitch);
                loc.setYaw((float) yaw);
                p.teleport(loc);
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.wrongWorld")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                    .replaceAll("%cworld%", p.getWorld().getName())
                    .replaceAll("%wworld%", warpscfg.getString(warp + ".world"))));
            }
        } else if (!warpscfg.contains(warp)) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',Main.getInstance().getConfig().getString("Messages.warpDoesNotExist")
                .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                .replace("%warp%", warpName)));
        }
    }

    /**
     * Writes into the section of the lower-cased name, replacing any warp already there, and keeps
     * the typed spelling under name for display. For example, creating 'Spawn' sets spawn.name to
     * Spawn, and a later 'SPAWN' overwrites the same section with name SPAWN.
     */
    public void warpCreate(Player p, String warpName) {
        String warp = warpName.toLowerCase();
        Location loc = p.getLocation();
        warpscfg.set(warp + ".name", warpName);
        warpscfg.set(warp + ".world", loc.getWorld().getName());
        warpscfg.set(warp + ".x", loc.getX());
        warpscfg.set(warp + ".y", loc.getY());
        warpscfg.set(warp + ".z", loc.getZ());
        warpscfg.set(warp + ".yaw", loc.getYaw());
        warpscfg.set(warp + ".pitch", loc.getPitch());
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
        try {
            // The new values are already in memory before this save. If writing fails, the warp is
            // usable now but is not stored in the file.
            warpscfg.save(warpsfile);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.warpCreated")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                    .replace("%warp%", warpName)));
        } catch (IOException e) {
            e.printStackTrace();
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.warpCreateError")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                    .replace("%warp%", warpName)));
        }
        // The position is echoed whether or not the save succeeded.
        p.sendMessage("§8>§7X: §b" + loc.getX());
        p.sendMessage("§8>§7Y: §b" + loc.getY());
        p.sendMessage("§8>§7Z: §b" + loc.getZ());
        p.sendMessage("§8>§7Yaw: §b" + loc.getYaw());
        p.sendMessage("§8>§7Pitch: §b" + loc.getPitch());
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
        createPrinted = true;
    }

    public void warpDelete(Player p, String warpName) {
        String warp = warpName.toLowerCase();
        // contains tests the lower-cased key. Main sends the word hub to deleteHub instead, so
        // this path never removes the hub.
        if (warpscfg.contains(warp)) {
            // The whole section goes, so the warp no longer exists, and then the result is
            // written to disk.
            warpscfg.set(warp, null);
            try {
                warpscfg.save(warpsfile);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.warpDeleted")
                        .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                        .replace("%warp%", warpName)));
            } catch (IOException e) {
                e.printStackTrace();
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.warpDeleteError")
                        .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                        .replace("%warp%", warpName)));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.warpDoesNotExist")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))
                    .replace("%warp%", warpName)));
        }
    }

    /**
     * Prints whatever is stored under the key without checking that it exists, so an unknown name
     * shows null for each field. Main reaches this for any name, including hub, whose section has
     * no name and therefore gets its own header.
     */
    public void warpInfo(Player p, String warpName) {
        // warp keys are stored in lower case
        String warp = warpName.toLowerCase();
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
        if (warpName.equalsIgnoreCase("hub")) {
            p.sendMessage("§8>§bHub:");
        } else {
            p.sendMessage("§8>§7WarpName: §b" + warpscfg.getString(warp + ".name"));
        }
        p.sendMessage("§8>§7X: §b" + warpscfg.getString(warp + ".x"));
        p.sendMessage("§8>§7Y: §b" + warpscfg.getString(warp + ".y"));
        p.sendMessage("§8>§7Z: §b" + warpscfg.getString(warp + ".z"));
        p.sendMessage("§8>§7Yaw: §b" + warpscfg.getString(warp + ".yaw"));
        p.sendMessage("§8>§7Pitch: §b" + warpscfg.getString(warp + ".pitch"));
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
    }

    /**
     * Fills the hub section with the player's current location but no name entry, which keeps the
     * hub out of warpList. An existing hub is overwritten.
     */
    public void setHub(Player p) {
        Location loc = p.getLocation();
        warpscfg.set("hub.world", loc.getWorld().getName());
        warpscfg.set("hub.x", loc.getX());
        warpscfg.set("hub.y", loc.getY());
        warpscfg.set("hub.z", loc.getZ());
        warpscfg.set("hub.yaw", loc.getYaw());
        warpscfg.set("hub.pitch", loc.getPitch());
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
        try {
            warpscfg.save(warpsfile);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.hubSet")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))));
        } catch (IOException e) {
            e.printStackTrace();
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.hubSetError")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))));
        }
        p.sendMessage("§8>§7X: §b" + loc.getX());
        p.sendMessage("§8>§7Y: §b" + loc.getY());
        p.sendMessage("§8>§7Z: §b" + loc.getZ());
        p.sendMessage("§8>§7Yaw: §b" + loc.getYaw());
        p.sendMessage("§8>§7Pitch: §b" + loc.getPitch());
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
    }

    public void deleteHub(Player p) {
        // Only the hub section is checked, and it is removed with the same section-wide delete
        // used for warps.
        if (warpscfg.contains("hub")) {
            warpscfg.set("hub", null);
            try {
                warpscfg.save(warpsfile);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.hubDeleted")
                        .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))));
            } catch (IOException e) {
                e.printStackTrace();
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.hubDeleteError")
                        .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.hubNotSet")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))));
        }
    }

    public void hub(Player p) {
        String warp = "hub";
        // All values are read before the existence check. Absent numbers read as 0, an absent
        // world as no world.
        World world = Bukkit.getWorld(warpscfg.getString(warp + ".world", ""));
        double x = warpscfg.getDouble(warp + ".x");
        double y = warpscfg.getDouble(warp + ".y");
        double z = warpscfg.getDouble(warp + ".z");
        double yaw = warpscfg.getDouble(warp + ".yaw");
        double pitch = warpscfg.getDouble(warp + ".pitch");
        // The hub counts as set only when hub.x exists. The stored location is then used as is,
        // without the loaded-world check that warpTeleport makes.
        if (warpscfg.contains("hub.x")) {
            Location loc = new Location(world, x, y, z);
            loc.setPitch((float) pitch);
            loc.setYaw((float) yaw);
            p.teleport(loc);
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.hubNotSet")
                    .replaceAll("%prefix%", Main.getInstance().getConfig().getString("Messages.prefix"))));
        }
    }

    /**
     * The sender must be a Player, since it is cast without a check.
     */
    public void warpHelp(CommandSender sender) {
        msg.help((Player) sender);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (Main.getInstance().getConfig().getBoolean("Config.teleportToHubOnJoin")) {
            hub(p);
        }
    }
}
