// Stand-in: AnimalTamer for the server API; not the real library.
package org.bukkit.entity;
import java.util.UUID;

public interface AnimalTamer {
    String getName();
    UUID getUniqueId();
}
