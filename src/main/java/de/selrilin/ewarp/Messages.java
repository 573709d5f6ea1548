/*
 * Holds the help text listing the /ewarp forms and /hub, sent line by line to one player.
 */
package de.selrilin.ewarp;

import org.bukkit.entity.Player;

public class Messages {

    /**
     * Main calls this for unknown or wrongly sized /ewarp input, and Warp.warpHelp calls it too.
     * Each alias shown here is one that Main accepts.
     */
    public void help(Player p) {
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
        p.sendMessage("§8>§b/ewarp - §7List of all Warps");
        p.sendMessage("§8>§b/ewarp info|detail [WarpName]- §7Infos about the warp [WarpName]");
        p.sendMessage("§8>§b/ewarp [WarpName] - §7Teleport you to warp [WarpName]");
        p.sendMessage("§8>§b/ewarp create|do|set|new [WarpName] - §7Create the warp [WarpName] at your position");
        p.sendMessage("§8>§b/ewarp del|remove|clear|undo [WarpName] - §7Delete the warp [WarpName]");
        p.sendMessage("§8>§b/ewarp create|do|set|new hub - §7Create the Hub at your position");
        p.sendMessage("§8>§b/ewarp del|remove|clear|undo hub - §7Delete the hub");
        p.sendMessage("§8>§b/hub  - §7Teleport you to the hub");
        p.sendMessage("§8\u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f \u168f ");
    }
}
