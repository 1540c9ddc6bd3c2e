// Stand-in: Enderman for the server API; not the real library.
package org.bukkit.entity;

public interface Enderman extends Monster {
}
