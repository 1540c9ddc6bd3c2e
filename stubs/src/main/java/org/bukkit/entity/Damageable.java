// Stand-in: Damageable for the server API; not the real library.
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();
    void setHealth(double health);
    void damage(double amount);
}
