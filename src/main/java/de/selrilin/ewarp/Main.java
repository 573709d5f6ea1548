/*
 * Plugin entry point that saves the default config, registers a Warp listener for join events and
 * publishes itself through a static instance. It then routes /ewarp and /hub from players to Warp
 * methods after a permission check. Warp reads its message texts through getInstance, so those
 * calls depend on onEnable having run. Commands from non-players are answered only on standard
 * output.
 */
package de.selrilin.ewarp;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {


    /**
     * Set at the end of onEnable and null before that, so any config lookup through getInstance
     * made earlier would fail.
     */
    public static Main instance;

    @Override
    public void onEnable() {
        Bukkit.getServer().getConsoleSender().sendMessage("§bPlugin developed by SampleCraft! §7https://samplecraft.example");
        // This listener is a second Warp object next to the warp field. Both read and write the
        // same static warps data, so each sees the other's changes.
        Bukkit.getPluginManager().registerEvents(new Warp(), this);
        // Copies the bundled config.yml into the data folder only when no file is there yet, so
        // the Messages and Config keys read later are present on a fresh install.
        saveDefaultConfig();
        instance = this;

    }



    Messages msg = new Messages();
    /**
     * Built when the plugin object is constructed, before onEnable. The first Warp created also
     * triggers loading of the static warps file.
     */
    Warp warp = new Warp();


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("ewarp")) {
                if (args.length == 0) {
                    if (p.hasPermission("ewarp.list")) {
                        warp.warpList(p);
                    } else {
                        p.sendMessage(getConfig().getString("Messages.noPermission"));
                    }
                } else if (args.length == 1) {
                    if (p.hasPermission("ewarp.tp")) {
                        warp.warpTeleport(p, args[0]);
                    } else {
                        p.sendMessage(getConfig().getString("Messages.noPermission"));
                    }
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("new") || args[0].equalsIgnoreCase("do")) {
                        // The word hub, in any case, targets the separate hub entry instead of a
                        // warp named hub.
                        if (args[1].equalsIgnoreCase("hub")) {
                            if (p.hasPermission("ewarp.op")) {
                                warp.setHub(p);
                            } else {
                                p.sendMessage(getConfig().getString("Messages.noPermission"));
                            }
                        } else {
                            if (p.hasPermission("ewarp.op")) {
                                warp.warpCreate(p, args[1]);
                            } else {
                                p.sendMessage(getConfig().getString("Messages.noPermission"));
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("clear") || args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("undo")) {
                        if (args[1].equalsIgnoreCase("hub")) {
                            if (p.hasPermission("ewarp.op")) {
                                warp.deleteHub(p);
                            } else {
                                p.sendMessage(getConfig().getString("Messages.noPermission"));
                            }
                        } else {
                            if (p.hasPermission("ewarp.op")) {
                                warp.warpDelete(p, args[1]);
                            } else {
                                p.sendMessage(getConfig().getString("Messages.noPermission"));
                            }
                        }
                    }  else if (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("infos") || args[0].equalsIgnoreCase("detail") || args[0].equalsIgnoreCase("details")) {
                        if (p.hasPermission("ewarp.op")) {
                            warp.warpInfo(p, args[1]);
                        } else {
                            p.sendMessage(getConfig().getString("Messages.noPermission"));
                        }
                    } else {
                        msg.help(p);
                    }
                } else {
                    msg.help(p);
                }
            }
            // This is checked apart from the ewarp branch. A command has a single name, so at most
            // one of the two branches runs.
            if (cmd.getName().equalsIgnoreCase("hub")) {
                if (p.hasPermission("ewarp.hub")) {
                    warp.hub(p);
                } else {
                    p.sendMessage(getConfig().getString("Messages.noPermission"));
                }
            }
        } else {
            System.out.println("Commands are only avaiable ingame!");
        }
        // Always true, so Bukkit never prints the command's usage text, even after help or a
        // denied permission.
        return true;
    }

    public static Main getInstance() {
        return instance;
    }

}
