// Stand-in: Hanging for the server API; not the real library.
package org.bukkit.entity;

public interface Hanging extends Entity {
}
