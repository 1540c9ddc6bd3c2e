// Stand-in: PlayerInventory for the server API; not the real library.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** Slots 0-8 are the hotbar, 9-35 the rest of the storage. */
public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    ItemStack getItemInOffHand();
    void setItemInOffHand(ItemStack item);
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);
    @Override
    HumanEntity getHolder();
}
