// Stand-in: SheepDyeWoolEvent (a sheep's wool is dyed) for the server API; not the real library.
package org.bukkit.event.entity;

import org.bukkit.entity.Sheep;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's class, carries no dye colour to read or change, only the sheep.
 */
public class SheepDyeWoolEvent extends EntityEvent implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private boolean cancelled;

    public SheepDyeWoolEvent(Sheep sheep) {
        super(sheep);
    }

    @Override
    public Sheep getEntity() {
        return (Sheep) super.getEntity();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
