// Stand-in: AbstractArrow for the server API; not the real library.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
}
