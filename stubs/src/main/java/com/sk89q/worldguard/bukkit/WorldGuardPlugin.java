// Stand-in: WorldGuard's Bukkit plug-in class (what the "WorldGuard" plug-in is cast to); not the real library.
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
}
