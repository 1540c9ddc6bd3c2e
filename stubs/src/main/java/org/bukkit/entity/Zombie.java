// Stand-in: Zombie for the server API; not the real library.
package org.bukkit.entity;

public interface Zombie extends Monster {
}
