// Stand-in: a 16x16 column of a stand-in world; always loaded; not the real library.
package dev.standin.server.v1_16_R3;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInChunk implements Chunk {
    private final StandInWorld world;
    private final int x;
    private final int z;
    private final PersistentDataContainer container = new dev.standin.data.StandInDataContainer();

    StandInChunk(StandInWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    /** One chunk in ten, by a fixed formula on the chunk coordinates. */
    @Override
    public boolean isSlimeChunk() {
        return Math.floorMod(x * 31 + z * 17, 10) == 0;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInChunk c && c.world == world && c.x == x && c.z == z;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * world.getName().hashCode() + x) + z;
    }

    @Override
    public String toString() {
        return "StandInChunk{" + world.getName() + "," + x + "," + z + "}";
    }
}
