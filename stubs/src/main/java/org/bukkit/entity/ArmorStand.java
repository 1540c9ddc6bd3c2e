// Stand-in: ArmorStand for the server API; not the real library.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
