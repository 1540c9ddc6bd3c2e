// Stand-in: Villager for the server API; not the real library.
package org.bukkit.entity;

public interface Villager extends Ageable {
}
