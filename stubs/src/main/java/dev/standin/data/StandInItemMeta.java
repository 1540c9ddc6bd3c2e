// Stand-in: item meta implementation for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** The meta every item has; player heads and skulls get StandInSkullMeta. Every meta is Damageable. */
public class StandInItemMeta implements ItemMeta, Damageable {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private StandInDataContainer data = new StandInDataContainer();
    private int damage;

    /** A fresh, empty meta of the kind that fits the material; null for air, which has no meta. */
    public static StandInItemMeta forMaterial(Material material) {
        if (material == null || material.isAir()) return null;
        String n = material.name();
        // Only names ending in _HEAD or _SKULL get skull meta here; every other material, books,
        // potions and leather armour among them, gets plain meta in this stub, while Bukkit gives
        // each of those its own meta type.
        return n.endsWith("_HEAD") || n.endsWith("_SKULL") ? new StandInSkullMeta() : new StandInItemMeta();
    }

    /** A meta for the material carrying over what the given meta holds (used when an item changes type). */
    public static StandInItemMeta convert(ItemMeta meta, Material material) {
        StandInItemMeta fresh = forMaterial(material);
        if (fresh == null || meta == null) return fresh;
        StandInItemMeta from = (StandInItemMeta) meta;
        if (fresh.getClass() == from.getClass()) return from.clone();
        fresh.copyBaseFrom(from);
        return fresh;
    }

    private void copyBaseFrom(StandInItemMeta from) {
        displayName = from.displayName;
        lore = from.lore == null ? null : new ArrayList<>(from.lore);
        flags = EnumSet.copyOf(from.flags);
        enchants = new LinkedHashMap<>(from.enchants);
        data = from.data.copy();
        damage = from.damage;
    }

    /** True when nothing is set, so the item is the same as one without meta. */
    public boolean isEmpty() {
        return equals(forKind());
    }

    private StandInItemMeta forKind() {
        return this instanceof StandInSkullMeta ? new StandInSkullMeta() : new StandInItemMeta();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Unless restrictions are ignored, this stub accepts levels 1 to 10 for every enchantment,
        // while Bukkit checks the level against that enchantment's own start and maximum level.
        if (!ignoreLevelRestriction && (level < 1 || level > 10)) return false;
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public boolean hasDamage() {
        return damage > 0;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = Math.max(0, damage);
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        StandInItemMeta other = (StandInItemMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && flags.equals(other.flags) && enchants.equals(other.enchants) && data.equals(other.data)
                && damage == other.damage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, flags, enchants, data, damage);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        if (displayName != null) sb.append("display-name=").append(displayName).append(", ");
        if (lore != null) sb.append("lore=").append(lore).append(", ");
        if (!flags.isEmpty()) sb.append("flags=").append(flags).append(", ");
        if (!enchants.isEmpty()) sb.append("enchants=").append(enchants).append(", ");
        if (!data.isEmpty()) sb.append("data=").append(data).append(", ");
        if (damage > 0) sb.append("damage=").append(damage).append(", ");
        extraToString(sb);
        if (sb.length() > 1) sb.setLength(sb.length() - 2);
        return sb.append("}").toString();
    }

    /** Lets subclasses add their fields as "name=value, ". */
    protected void extraToString(StringBuilder sb) {
    }
}
