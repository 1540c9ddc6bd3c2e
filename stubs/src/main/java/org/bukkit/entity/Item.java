// Stand-in: Item for the server API; not the real library.
package org.bukkit.entity;
import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
    void setItemStack(ItemStack stack);
}
