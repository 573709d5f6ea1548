// Stand-in for the Bukkit server (no registry serves it): a player at a spot; each text it is sent,
// and each teleport, is printed on the console.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private Location location;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Follows the permissions of plugin.yml: default true, false, op or not op. A permission that
     * plugin.yml doesn't declare, or declares without a default, is for ops only.
     */
    public boolean hasPermission(String permission) {
        Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) Bukkit.getServer().getDescription().get("permissions")).get(permission);
        Object standard = declared == null ? null : declared.get("default");
        return standard == null ? op : standard.equals(true) || standard.equals(op ? "op" : "not op");
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
        System.out.println(name + " teleported to " + location);
    }
}
