// Stand-in: Boat for the server API; not the real library.
package org.bukkit.entity;

public interface Boat extends Vehicle {
}
