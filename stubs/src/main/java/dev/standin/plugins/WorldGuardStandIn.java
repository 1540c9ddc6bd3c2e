// Stand-in: the "WorldGuard" plug-in built into the stand-in server; its regions live in WorldGuard.getInstance(). Not the real library.
package dev.standin.plugins;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

public class WorldGuardStandIn extends WorldGuardPlugin {

    /** Each enabled WorldGuard starts with no regions. */
    @Override
    public void onEnable() {
        WorldGuard.reset();
    }

    public WorldGuard regions() {
        return WorldGuard.getInstance();
    }
}
