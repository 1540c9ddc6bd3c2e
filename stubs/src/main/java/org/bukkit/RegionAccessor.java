// Stand-in: RegionAccessor for the server API; not the real library.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface RegionAccessor {
    Entity spawnEntity(Location location, EntityType type);
}
