// Stand-in: Trident for the server API; not the real library.
package org.bukkit.entity;

public interface Trident extends AbstractArrow, ThrowableProjectile {
}
