// Stand-in: Vehicle for the server API; not the real library.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
