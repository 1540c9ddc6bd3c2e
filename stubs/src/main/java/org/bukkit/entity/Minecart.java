// Stand-in: Minecart for the server API; not the real library.
package org.bukkit.entity;

public interface Minecart extends Vehicle {
}
