// Stand-in: ThrowableProjectile for the server API; not the real library.
package org.bukkit.entity;

public interface ThrowableProjectile extends Projectile {
}
