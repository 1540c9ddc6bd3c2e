// Stand-in: AbstractHorseInventory for the server API; not the real library.
package org.bukkit.inventory;

/** Slot 0 is the saddle. */
public interface AbstractHorseInventory extends Inventory {
    ItemStack getSaddle();
    void setSaddle(ItemStack saddle);
}
