// Stand-in: ItemMeta for the server API; not the real library.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Name, lore, flags, enchantments and stored data of an item. */
public interface ItemMeta extends Cloneable, PersistentDataHolder {
    boolean hasDisplayName();

    /** The display name, or "" when none is set. */
    String getDisplayName();

    /** Sets the display name; null or "" removes it. */
    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore lines, or null when there is no lore. */
    List<String> getLore();

    /** Sets the lore lines (copied); null removes them. */
    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();

    /** Adds the enchantment; with ignoreLevelRestriction false the level must be 1 to 10. Returns whether it changed. */
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
