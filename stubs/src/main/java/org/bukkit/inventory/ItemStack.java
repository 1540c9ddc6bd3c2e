// Stand-in: ItemStack for the server API; not the real library.
package org.bukkit.inventory;

import dev.standin.data.StandInItemMeta;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.Map;
import java.util.Objects;

/** A type and amount, plus meta created on demand. Meta is handed out and taken in as copies. */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private StandInItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /** Changes the type; meta is carried over into the kind that fits the new type. */
    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "type");
        if (meta != null) meta = StandInItemMeta.convert(meta, type);
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of this item's meta (a fresh one if none was set); null for air. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : StandInItemMeta.forMaterial(type);
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /** Stores a copy of the meta (converted to the kind that fits this type); null clears it. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type.isAir()) return false;
        meta = StandInItemMeta.convert(itemMeta, type);
        return true;
    }

    /** Adds the enchantment at any level. */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (type.isAir()) throw new IllegalArgumentException("Cannot enchant air");
        if (meta == null) meta = StandInItemMeta.forMaterial(type);
        meta.addEnchant(enchantment, level, true);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    /** Same type and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        return type == other.type && Objects.equals(metaOrNull(), other.metaOrNull());
    }

    /** Meta that differs from an empty one, else null, so "no meta" and "empty meta" compare equal. */
    private StandInItemMeta metaOrNull() {
        return meta == null || meta.isEmpty() ? null : meta;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, metaOrNull());
    }

    @Override
    public String toString() {
        StandInItemMeta m = metaOrNull();
        return "ItemStack{" + type + " x " + amount + (m == null ? "" : ", " + m) + "}";
    }
}
