// Stand-in: Block for the server API; not the real library.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {
    Material getType();
    void setType(Material type);
    BlockData getBlockData();
    void setBlockData(BlockData data);
    BlockState getState();
    World getWorld();
    Chunk getChunk();
    Location getLocation();
    int getX();
    int getY();
    int getZ();
    Block getRelative(int dx, int dy, int dz);
    Block getRelative(BlockFace face);
    byte getLightLevel();
    boolean isEmpty();
    boolean isLiquid();
    boolean isPassable();
}
