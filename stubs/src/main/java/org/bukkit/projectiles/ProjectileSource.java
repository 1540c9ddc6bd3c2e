// Stand-in: ProjectileSource for the server API; not the real library.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
