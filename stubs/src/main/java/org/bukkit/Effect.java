// Stand-in: Effect for the server API; not the real library.
package org.bukkit;

public enum Effect {
    CLICK1, CLICK2, EXTINGUISH, ENDERDRAGON_SHOOT, IRON_TRAPDOOR_CLOSE, CHORUS_FLOWER_DEATH, SMOKE, MOBSPAWNER_FLAMES
}
