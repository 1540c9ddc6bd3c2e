/*
 * Guards hanging entities (paintings, item frames and lead knots) inside Domain fields. Placement
 * is checked only when a player places the item, against whether that player is allowed at the
 * block or holds a bypass. Breaking is checked in two handlers. The general break handler covers
 * explosions plus entity-caused breaks of lead knots and item frames. The by-entity handler
 * messages players who may not break paintings or item frames and stops projectiles breaking
 * paintings. A break can pass through both handlers, and either may cancel it.
 */
package work.torp.domain.events.bukkit;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;

import work.torp.domain.flag.Flag;
import work.torp.domain.flag.entity.living.Animal;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class HangingEvents implements Listener {

    @EventHandler
    public void onHangingPlace(HangingPlaceEvent evt) {
        if (!Check.inField(evt.getEntity().getLocation())) {return;}

        Logging.debug("HangingEvents", "onHangingPlace", "Attempting to hang item.  Type: " + (evt.getEntity().getType()).name());

        // Placements with no player attached skip every check and always go through.
        if (evt.getPlayer() != null) {
            // Both answers are taken against the block the item hangs on and reused by the three
            // type checks below; a player who is allowed or bypasses passes the painting and
            // item-frame checks.
            boolean blnIsAllowed = Check.isAllowed(evt.getPlayer(), evt.getBlock().getLocation());
            boolean blnHasBypass = Check.hasBypass(Provide.playerFromEntity(evt.getPlayer()));

            if (evt.getEntity().getType().equals(EntityType.PAINTING)) {
                if (Check.hasFlag(evt.getBlock().getLocation(), Flag.Type.PREVENT_PLACE_PAINTING_BY_NONALLOWED)) {
                    if (!blnIsAllowed && !blnHasBypass) {
                        SendMessage.toPlayer("hanging_painting", "You cannot place paintings here", evt.getPlayer(), true, null);
                        evt.setCancelled(true);
                        return;
                    }
                }
            }

            if (evt.getEntity().getType().equals(EntityType.ITEM_FRAME)) {
                // Item-frame placement is governed by the item-frame access flag rather than a
                // separate placement flag.
                if (Check.hasFlag(evt.getBlock().getLocation(), Flag.Type.PREVENT_ITEM_FRAME_ACCESS_BY_NONALLOWED)) {
                    if (!blnIsAllowed && !blnHasBypass) {
                        SendMessage.toPlayer("hanging_itemframe", "You cannot place item frames here", evt.getPlayer(), true, null);
                        evt.setCancelled(true);
                        return;
                    }
                }
            }

            if (evt.getEntity().getType().equals(EntityType.LEASH_HITCH)) {
                // Lead knot placement is delegated wholesale to the animal lead rule, which
                // returns true when the placement must be cancelled.
                if (Animal.Lead.preventNonAllowed(evt.getPlayer(),evt.getBlock().getLocation())) {
                    evt.setCancelled(true);
                    return;
                }
            }

        }
    }

    @EventHandler
    public void onHangingBreak(HangingBreakEvent evt) {
        Logging.debug("HangingEvents", "onHangingBreakByEntity()", "Event fired");
        if (!Check.inField(evt.getEntity().getLocation())) {return;}

        // Explosion protection applies to every hanging type and runs before any remover check, so
        // it does not depend on who or what caused the blast.
        if (evt.getCause().equals(HangingBreakEvent.RemoveCause.EXPLOSION)) {
            if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_EXPLOSION_DAMAGE)) {
                Logging.debug("HangingEvents", "onHangingBreak()", "Explosion damage cancelled for " + (evt.getEntity()).getType().name());
                evt.setCancelled(true);
                return;
            }
        }

        Logging.debug("HangingEvents", "onHangingBreak", "Hanging item break event.  Type: " + (evt.getEntity().getType()).name());

        // A remover allowed here or in bypass may break it, as onHangingBreakByEntity decides for players.
        boolean removerMayBreak = evt instanceof HangingBreakByEntityEvent byEntity && byEntity.getRemover() instanceof Player remover
                && (Check.isAllowed(remover, evt.getEntity().getLocation()) || Check.hasBypass(remover));
        // removerMayBreak is false for non-player removers and for plain break events, so a lead
        // knot removed by a mob or projectile is cancelled under the lead flag, while a player who
        // is allowed or bypassing gets through.
        if (evt.getEntity().getType().equals(EntityType.LEASH_HITCH) && evt.getCause().equals(HangingBreakEvent.RemoveCause.ENTITY) && !removerMayBreak) {
            if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_LEAD_BY_NONALLOWED)) {
                Logging.debug("HangingEvents", "onHangingBreak()","Explosion damage cancelled for " + (evt.getEntity()).getType().name());
                evt.setCancelled(true);
                return;
            }
        }

        Logging.debug("HangingEvents", "onHangingBreak", "Hanging item break event.  Type: " + (evt.getEntity().getType()).name());

        // Same rule for item frames: only ENTITY-caused breaks are considered, so other causes
        // such as physics or obstruction pass this check.
        if (evt.getEntity().getType().equals(EntityType.ITEM_FRAME) && evt.getCause().equals(HangingBreakEvent.RemoveCause.ENTITY) && !removerMayBreak) {
            if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_BREAK_ITEM_FRAME_BY_NONALLOWED)) {
                Logging.debug("HangingEvents", "onHangingBreak()","Item frame break cancelled for " + (evt.getEntity()).getType().name());
                evt.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onHangingBreakByEntity(HangingBreakByEntityEvent evt){
        Logging.debug("HangingEvents", "onHangingBreakByEntity()", "Event fired - Remover: " + (evt.getRemover()).getType().name());

        // Only player removers reach the painting check; a painting broken by a non-player entity
        // is handled only by the projectile check further down.
        if (evt.getRemover() instanceof Player) {
            Player p = (Player) evt.getRemover();
            boolean blnIsAllowed = Check.isAllowed(p, evt.getEntity().getLocation());
            boolean blnHasBypass = Check.hasBypass(Provide.playerFromEntity(p));
            // Example: a player who is neither allowed nor bypassing punches a painting where the
            // break flag is set, so they get the message and the break is cancelled; if either
            // answer is true, the flag is never read.
            if(evt.getEntity().getType() == EntityType.PAINTING && !blnIsAllowed && !blnHasBypass) {
                if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_BREAK_PAINTING_BY_NONALLOWED)) {
                    Logging.debug("HangingEvents", "onHangingBreakByEntity()", "Painting cannot be removed by " +  p.getName());
                    SendMessage.toPlayer("break_painting", "&cYou cannot break paintings here", p, true, null);
                    evt.setCancelled(true);
                    return;
                }
            }
        }

        if (evt.getRemover() instanceof Player) {
            Player p = (Player) evt.getRemover();
            boolean blnIsAllowed = Check.isAllowed(p, evt.getEntity().getLocation());
            boolean blnHasBypass = Check.hasBypass(Provide.playerFromEntity(p));
            // The general break handler may also cancel this item-frame break for the same player
            // without a message; this branch is the one that tells the player why.
            if(evt.getEntity().getType() == EntityType.ITEM_FRAME && !blnIsAllowed && !blnHasBypass) {
                if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_BREAK_ITEM_FRAME_BY_NONALLOWED)) {
                    Logging.debug("HangingEvents", "onHangingBreakByEntity()", "Item Frame cannot be removed by " + p.getName());
                    SendMessage.toPlayer("break_item_frame", "&cYou cannot break that here", p, true, null);
                    evt.setCancelled(true);
                    return;
                }
            }
        }

        // A projectile remover counts no matter who fired it; only paintings are protected here,
        // and processing simply ends after the cancel.
        if (evt.getRemover() instanceof Projectile) {
            //if this is a Painting entity
            if(evt.getEntity().getType() == EntityType.PAINTING){
                if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_PROJECTILE_PAINTING)) {
                    Logging.debug("ProjectileRedstone", "onProjectileHit.Entity", "Removing entity");
                    evt.setCancelled(true);
                }
            }
        }
    }

}
