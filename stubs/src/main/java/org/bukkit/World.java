// Stand-in for the Bukkit server (no registry serves it): a loaded world is only its name.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
