// Stand-in: Sheep for the server API; not the real library.
package org.bukkit.entity;

public interface Sheep extends Animals {
}
