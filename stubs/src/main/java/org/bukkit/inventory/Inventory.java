// Stand-in: Inventory for the server API; not the real library.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    /** Adds the items, merging into similar stacks first; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    /** Takes the given amounts away; returns what could not be found, by argument index. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    int firstEmpty();
    int first(Material material);
    boolean contains(Material material);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    ItemStack[] getStorageContents();
    void clear();
    void clear(int index);
    InventoryHolder getHolder();
    List<HumanEntity> getViewers();
}
