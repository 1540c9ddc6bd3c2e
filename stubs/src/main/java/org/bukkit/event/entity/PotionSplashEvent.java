// Stand-in: PotionSplashEvent (a thrown splash potion breaks) for the server API; not the real library.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's class, keeps a plain copied collection of affected entities with no per-entity
 * intensity to read or change.
 */
public class PotionSplashEvent extends ProjectileHitEvent implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private boolean cancelled;

    private final Collection<LivingEntity> affected;

    public PotionSplashEvent(Projectile potion, Entity hitEntity, Block hitBlock, Collection<LivingEntity> affectedEntities) {
        super(potion, hitEntity, hitBlock);
        this.affected = new ArrayList<>(affectedEntities);
    }

    public Collection<LivingEntity> getAffectedEntities() {
        return new ArrayList<>(affected);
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
