// Stand-in: Enchantment for the server API; not the real library.
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** A kind of enchantment; the constants are the only instances. */
public final class Enchantment implements Keyed {
    public static final Enchantment LUCK = new Enchantment("luck_of_the_sea", "LUCK");
    public static final Enchantment DURABILITY = new Enchantment("unbreaking", "DURABILITY");

    private final NamespacedKey key;
    private final String name;

    private Enchantment(String key, String name) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + name + "]";
    }
}
