// Stand-in: Monster for the server API; not the real library.
package org.bukkit.entity;

public interface Monster extends Creature {
}
