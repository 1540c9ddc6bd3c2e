// Stand-in: InventoryEvent (base of events on an open inventory view) for the server API; not the real library.
package org.bukkit.event.inventory;

import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private final InventoryView view;

    public InventoryEvent(InventoryView transaction) {
        this.view = transaction;
    }

    /** The top inventory of the view (the chest, menu or crafting grid). */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    /** The players looking at the top inventory. */
    public List<HumanEntity> getViewers() {
        return getInventory().getViewers();
    }

    public InventoryView getView() {
        return view;
    }
}
