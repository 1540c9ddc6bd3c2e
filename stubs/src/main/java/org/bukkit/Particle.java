// Stand-in: Particle for the server API; not the real library.
package org.bukkit;

public enum Particle {
    VILLAGER_ANGRY, VILLAGER_HAPPY, REDSTONE, FLAME, SMOKE_NORMAL, HEART, PORTAL, CLOUD
}
