// Stand-in: Mob for the server API; not the real library.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
}
