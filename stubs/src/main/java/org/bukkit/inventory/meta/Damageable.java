// Stand-in: Damageable item meta (durability used up) for the server API; not the real library.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);
}
