// Stand-in: Chunk for the server API; not the real library.
package org.bukkit;

import org.bukkit.persistence.PersistentDataHolder;

public interface Chunk extends PersistentDataHolder {
    int getX();
    int getZ();
    World getWorld();
    boolean isLoaded();
    boolean isSlimeChunk();
}
