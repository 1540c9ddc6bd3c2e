// Stand-in: CraftingInventory for the server API; not the real library.
package org.bukkit.inventory;

/** Slot 0 is the result, slots 1-9 the grid. */
public interface CraftingInventory extends Inventory {
    ItemStack getResult();
    void setResult(ItemStack result);
    ItemStack[] getMatrix();
    void setMatrix(ItemStack[] contents);
}
