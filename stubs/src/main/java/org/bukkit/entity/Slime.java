// Stand-in: Slime for the server API; not the real library.
package org.bukkit.entity;

public interface Slime extends Mob {
}
