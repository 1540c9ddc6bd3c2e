// Stand-in: Projectile for the server API; not the real library.
package org.bukkit.entity;
import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
    void setShooter(ProjectileSource shooter);
}
