/*
 * Reacts to projectiles landing in Domain fields, ignoring llama spit. A projectile that hits an
 * item frame or painting where the matching flag is set is removed before it can act. On a block
 * hit inside a field, the block may be recorded in live data with the hit time and any TNT reset.
 * Arrows from shooters who are neither allowed nor bypassing can also be removed.
 */
package work.torp.domain.events.bukkit;

import java.sql.Timestamp;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.data.type.TNT;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

public class ProjectileEvents implements Listener {

    /**
     * Runs at HIGH priority, after listeners at lower priorities for the same event.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onProjectileHit(ProjectileHitEvent evt){

        //disregard "llama_spit" for all projectile tracking
        if (evt.getEntity().getType().equals(EntityType.LLAMA_SPIT)) {
            return;
        }

        Logging.debug("ProjectileRedstone", "onProjectileHit", evt.getEntityType().toString() );

        if (evt.getHitEntity() != null) {
            Logging.debug("ProjectileRedstone", "onProjectileHit.Entity", evt.getHitEntity().toString());
            Logging.debug("ProjectileRedstone", "onProjectileHit.Entity - Name", evt.getHitEntity().getName());
            //if this is an item frame and projectiles on item frames are prevented here
            if (evt.getHitEntity().getType() == EntityType.ITEM_FRAME && Check.hasFlag(evt.getHitEntity().getLocation(), Flag.Type.PREVENT_PROJECTILE_ITEM_FRAME)) {
                Logging.debug("ProjectileRedstone", "onProjectileHit.Entity", "Removing entity");
                // This removes the projectile itself, not the item frame it hit.
                evt.getEntity().remove();
            }
            //if this is a Painting entity
            if (evt.getHitEntity().getType() == EntityType.PAINTING) {
                if (Check.hasFlag(evt.getHitEntity().getLocation(), Flag.Type.PREVENT_PROJECTILE_PAINTING)) {
                    Logging.debug("ProjectileRedstone", "onProjectileHit.Entity", "Removing entity");
                    evt.getEntity().remove();
                }
            }

        }

        if (evt.getHitBlock() != null) {
            // Only this block branch is limited to fields; the entity checks above do not call the
            // field check.
            if (!Check.inField(evt.getHitBlock().getLocation())) {return;}

            // One flag lookup for the hit block, shared by the three checks below.
            HashMap<Flag.Type,Boolean> hmFlagsHitBlock = Provide.flagsAtLocation(evt.getHitBlock().getLocation());

            Logging.debug("ProjectileRedstone", "onProjectileHit.Block", evt.getHitBlock().getType().name());

            if (Check.hasFlag(Flag.Type.PREVENT_ARROW_INTERACT, hmFlagsHitBlock)){
                // The block is stored with the current time in live data before any type check, so
                // every block hit under this flag is recorded, TNT or not.
                Domain.getInstance().getLiveData().putArrowBlock(evt.getHitBlock(),  new Timestamp(System.currentTimeMillis()));
                //deactivate unstable TNT
                if (evt.getHitBlock().getType() == Material.TNT) {
                    Logging.debug("ProjectileRedstone", "onProjectileHit.Block", "TNT hit but arrow interaction not allowed");
                    if (evt.getHitBlock().getBlockData() instanceof TNT) {
                        Logging.debug("ProjectileRedstone", "onProjectileHit.Block", "Disabling TNT unstable");
                        // Setting the block to air and back to TNT replaces its block data with
                        // default TNT data, which drops an unstable setting.
                        evt.getHitBlock().getLocation().getBlock().setType(Material.AIR);
                        evt.getHitBlock().getLocation().getBlock().setType(Material.TNT);
                    }
                }
            }

            boolean blnArrowRemoved = false;
            boolean blnIsAllowed = false;
            boolean blnHasBypass = false;

            Projectile proj = evt.getEntity();

            // Allowed and bypass stay false unless the shooter is a player, so arrows from
            // dispensers, mobs or other non-player sources count as non-allowed and can be
            // removed.
            if (evt.getEntity() instanceof Projectile) {
                if (proj.getShooter() != null) {
                    if (proj.getShooter() instanceof Player) {
                        Entity e = (Entity) proj.getShooter();
                        blnIsAllowed = Check.isAllowed((Player) e,evt.getHitBlock().getLocation());
                        blnHasBypass = Check.hasBypass((Player) e);
                    }
                }
            }

            if (Check.hasFlag(Flag.Type.REMOVE_FIRED_ARROWS_BY_NONALLOWED, hmFlagsHitBlock)){
                if (!blnHasBypass && !blnIsAllowed) {
                    // Tridents are never removed by either rule; only Arrow instances are.
                    if (!(evt.getEntity() instanceof Trident)) {
                        if (evt.getEntity() instanceof Arrow) {
                            Arrow a = (Arrow)evt.getEntity();
                            a.remove();
                            blnArrowRemoved = true;
                        }
                    }
                }
            }

            // The flame rule runs only if the plain arrow rule did not already remove the arrow.
            // Example: with only the flame flag set, a burning arrow (fire ticks above 0) from a
            // non-allowed player is removed, while an unlit one stays.
            if (!blnArrowRemoved) {
                if (Check.hasFlag(Flag.Type.REMOVE_FIRED_FLAME_ARROWS_BY_NONALLOWED, hmFlagsHitBlock)) {
                    if (!blnHasBypass && !blnIsAllowed) {
                        if (!(evt.getEntity() instanceof Trident)) {
                            if (evt.getEntity() instanceof Arrow) {
                                Arrow a = (Arrow)evt.getEntity();
                                if (a.getFireTicks() > 0) {
                                    a.remove();
                                    blnArrowRemoved = true;
                                }
                            }
                        }
                    }

                }
            }

            hmFlagsHitBlock = null;
        }

    }

}
