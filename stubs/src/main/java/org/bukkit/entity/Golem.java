// Stand-in: Golem for the server API; not the real library.
package org.bukkit.entity;

public interface Golem extends Creature {
}
