// Stand-in: Creature for the server API; not the real library.
package org.bukkit.entity;

public interface Creature extends Mob {
}
