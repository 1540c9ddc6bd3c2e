// Stand-in: InventoryClickEvent (a player clicks a slot of an open view) for the server API; not the real library.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private final int rawSlot;
    private final ClickType click;
    private final Inventory clickedInventory;
    private final int slot;
    private final ItemStack currentItem;

    /** rawSlot is numbered as by the view: the top inventory first, then the bottom one; negative is outside the window. */
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.clickedInventory = view.getInventory(rawSlot);
        this.slot = view.convertSlot(rawSlot);
        currentItem = clickedInventory == null ? null : clickedInventory.getItem(slot);
    }

    public ClickType getClick() {
        return click;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot number inside the clicked inventory. */
    public int getSlot() {
        return slot;
    }

    /** The inventory the raw slot belongs to, or null for a click outside the window. */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /** The item in the clicked slot when the click happened. */
    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
