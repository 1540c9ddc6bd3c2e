/*
 * Bukkit listener that enforces per-location flags on entity events by cancelling them, trimming
 * explosion block lists or clearing fire. Most handlers look up flags at a relevant location
 * through Check.hasFlag or Provide.flagsAtLocation and cancel the event when a matching flag
 * applies. For player-driven actions, Check.isAllowed and Check.hasBypass decide whether the
 * player is exempt. The two damage handlers share one pattern: read the flag map once, test cause-
 * or victim-specific flags in a fixed order, and return at the first cancellation. Shared state
 * lives in Domain's live data, such as the PVP list and the set of zombie villagers being tracked
 * as converting.
 */
package work.torp.domain.events.bukkit;

import static work.torp.domain.flag.Flag.Type.*;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ZombieVillager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.entity.PlayerLeashEntityEvent;
import org.bukkit.event.entity.SheepDyeWoolEvent;
import org.bukkit.event.entity.SheepRegrowWoolEvent;
import org.spigotmc.event.entity.EntityMountEvent;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.entity.living.Animal;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.StringUtils;

public class EntityEvents implements Listener {

    /**
     * Null-safe entity type name.
     *
     * @param entity The entity that's involved (Can be null)
     * @return (Non-null) String representation of the entity
     */
    private String getEntityTypeName(Entity entity) {
        // Debug lines call this on both victim and damager, so a missing entity logs the literal
        // text "null" instead of throwing during string building.
        if (entity == null)
            return "null";
        return entity.getType().name();
    }

    /**
     * Reacts to any entity transformation but acts only on cures; other reasons such as lightning
     * or drowning conversions are only logged.
     */
    @EventHandler
    public void onEntityTransform(EntityTransformEvent evt) {
        Logging.debug("EntityEvents", "onEntityTransform", evt.getTransformReason().name());

        // Cancel the cure of zombie villagers that are tracked as converting
        if (evt.getTransformReason() == EntityTransformEvent.TransformReason.CURED && evt.getEntity() != null && evt.getEntity() instanceof ZombieVillager) {
            ZombieVillager zombieVillager = (ZombieVillager) evt.getEntity();
            // Only zombie villagers recorded in live data by their entity id are blocked; an
            // untracked zombie villager is cured normally.
            if (Domain.getInstance().getLiveData().isConvertingZombieVillager(evt.getEntity().getEntityId())) {
                Logging.debug("EntityEvents", "EntityTransformEvent", "Preventing Zombie Villager Cure for Entity " + evt.getEntity().getEntityId());

                evt.setCancelled(true);

                // The entry is removed as soon as one cure is cancelled, so tracking covers a
                // single attempt: a second cure of the same entity id is no longer found and goes
                // through.
                Domain.getInstance().getLiveData().removeConvertingZombieVillager(evt.getEntity().getEntityId());
            }
        }
    }

    /**
     * Entity dying
     *
     * @param evt EntityDeathEvent
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent evt) {
        // Logging only; nothing is cancelled or changed on death.
        if (evt.getEntity() != null && evt.getEntityType() != null)
            Logging.debug("EntityEvents", "onEntityDeath", "Type: " + StringUtils.isNull(evt.getEntityType().name(), ""));
    }

    /**
     * Entity damage event
     *
     * @param evt EntityDamageEvent
     */
    @EventHandler
    public void onEntityDamage(EntityDamageEvent evt) {
        // Both permission values stay false for non-players, so the allowed-player flags below can
        // never match a mob.
        boolean isAllowed = false;
        boolean hasBypass = false;
        boolean isPlayer = Check.isEntityPlayer(evt.getEntity());
        if (isPlayer) {
            // This overload takes no location, unlike the one used in onEntityDamageByEntity,
            // which passes the victim's location.
            isAllowed = Check.isAllowed((Player) evt.getEntity());
            hasBypass = Check.hasBypass((Player) evt.getEntity());
        }

        // The flag map at the victim's location is fetched once and reused by every cause check
        // below, rather than querying the location again per flag.
        HashMap<Flag.Type, Boolean> hmFlagsEntity = Provide.flagsAtLocation(evt.getEntity().getLocation());

        Logging.debug("EntityEvents", "onEntityDamage", "Cause: " + evt.getCause().name());
        Logging.debug("EntityEvents", "onEntityDamage", "Entity Type: " + evt.getEntityType().name());

        // This cancels non-entity damage to animal creatures (not monsters or villagers) when the
        // animal-by-all flag is set, before the cause-specific checks run. Damage by an entity is
        // left to the per-damager rules in onEntityDamageByEntity.
        if (evt.getEntity() instanceof Creature && !(evt.getEntity() instanceof Monster) && evt.getEntityType() != EntityType.VILLAGER && !(evt instanceof EntityDamageByEntityEvent) && Check.hasFlag(evt.getEntity().getLocation(), PREVENT_ANIMAL_DAMAGE_BY_ALL)) {
            Logging.debug("EntityEvents", "onEntityDamage", "Removing damage to " + evt.getEntityType().name());
            evt.setCancelled(true);
            hmFlagsEntity = null;
            return;
        }

        /** Magic */
        if (evt.getCause() == DamageCause.MAGIC) {
            // Magic damage is cancelled for players and mobs alike, with no permission check, and
            // any burning is cleared as well.
            if (!evt.isCancelled() && Check.hasFlag(PREVENT_MAGIC, hmFlagsEntity)) {
                evt.getEntity().setFireTicks(0);
                evt.setCancelled(true);
                hmFlagsEntity = null;
                return;
            }
        }

        /** Fire Damage to Villagers */
        if (evt.getEntityType() == EntityType.VILLAGER && (evt.getCause() == DamageCause.FIRE || evt.getCause() == DamageCause.FIRE_TICK)) {
            // This runs before the general fire block below, so a villager is protected by the
            // villager fire flag first; if that flag is absent, the villager still reaches the mob
            // fire flag, because a villager is not a player.
            if (!evt.isCancelled() && Check.hasFlag(PREVENT_VILLAGER_FIRE, hmFlagsEntity)) {
                evt.getEntity().setFireTicks(0);
                evt.setCancelled(true);
                hmFlagsEntity = null;
                return;
            }
        }

        /** Contact Damage */
        if (evt.getCause() == DamageCause.CONTACT) {
            // Each cause block skips work when another handler has already cancelled the event.
            // Contact damage has three flags: one for every player, one only for players who are
            // allowed or have bypass, and one for non-player entities.
            if (!evt.isCancelled()) {
                if (isPlayer) {
                    if (Check.hasFlag(PREVENT_PLAYER_CONTACT_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                    // The all-players flag is tested first, so this branch matters only when that
                    // flag is off. For example, an allowed player touching a cactus with only the
                    // allowed-player contact flag set has the damage removed, while a non-allowed
                    // player keeps taking it.
                    if (Check.hasFlag(PREVENT_ALLOWED_PLAYER_CONTACT_DAMAGE, hmFlagsEntity) && (hasBypass || isAllowed)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                } else {
                    if (Check.hasFlag(PREVENT_MOB_CONTACT_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                }
            }
        }

        /** Wither Damage */
        if (evt.getCause() == DamageCause.WITHER) {
            // Wither effect damage uses the same player, allowed-player and mob split as contact
            // damage.
            if (!evt.isCancelled()) {
                if (isPlayer) {
                    if (Check.hasFlag(PREVENT_PLAYER_WITHER_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                    if (Check.hasFlag(PREVENT_ALLOWED_PLAYER_WITHER_DAMAGE, hmFlagsEntity) && (hasBypass || isAllowed)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                } else {
                    if (Check.hasFlag(PREVENT_MOB_WITHER_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                }
            }
        }

        /** Drown */
        if (evt.getCause() == DamageCause.DROWNING) {
            // Drowning damage is split the same way; the mob flag covers any non-player entity
            // whose damage cause is drowning.
            if (!evt.isCancelled()) {
                if (isPlayer) {
                    if (Check.hasFlag(PREVENT_PLAYER_DROWN, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                    if (Check.hasFlag(PREVENT_ALLOWED_PLAYER_DROWN, hmFlagsEntity) && (hasBypass || isAllowed)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                } else {
                    if (Check.hasFlag(PREVENT_MOB_DROWN, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                }
            }
        }

        /** Explosion */
        if (evt.getCause() == DamageCause.BLOCK_EXPLOSION || evt.getCause() == DamageCause.ENTITY_EXPLOSION) {
            // Block and entity explosions share one set of flags, so a creeper blast and a bed
            // explosion are treated the same.
            if (!evt.isCancelled()) {
                if (isPlayer) {
                    if (Check.hasFlag(PREVENT_PLAYER_EXPLOSION_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                    if (Check.hasFlag(PREVENT_ALLOWED_PLAYER_EXPLOSION_DAMAGE, hmFlagsEntity) && (hasBypass || isAllowed)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                } else {
                    if (Check.hasFlag(PREVENT_MOB_EXPLOSION_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                }
            }
        }

        /** Fall */
        if (evt.getCause() == DamageCause.FALL) {
            // Fall damage is split the same way. Cancelling removes only this instance, so each
            // later landing is checked again.
            if (!evt.isCancelled()) {
                if (isPlayer) {
                    if (Check.hasFlag(PREVENT_PLAYER_FALL_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                    if (Check.hasFlag(PREVENT_ALLOWED_PLAYER_FALL_DAMAGE, hmFlagsEntity) && (hasBypass || isAllowed)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                } else {
                    if (Check.hasFlag(PREVENT_MOB_FALL_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        hmFlagsEntity = null;
                        return;
                    }
                }
            }
        }

        /** Fire Damage */
        if (evt.getCause() == DamageCause.FIRE || evt.getCause() == DamageCause.FIRE_TICK || evt.getCause() == DamageCause.LAVA || evt.getCause() == DamageCause.HOT_FLOOR || evt.getCause() == DamageCause.LIGHTNING) {
            // Fire, fire tick, lava, hot floor and lightning all count as fire here. Fire ticks
            // are reset on every cancel so the entity stops burning rather than being protected
            // one tick at a time.
            if (!evt.isCancelled()) {
                if (isPlayer) {
                    if (Check.hasFlag(PREVENT_PLAYER_FIRE_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        evt.getEntity().setFireTicks(0);
                        hmFlagsEntity = null;
                        return;
                    }
                    if (Check.hasFlag(PREVENT_ALLOWED_PLAYER_FIRE_DAMAGE, hmFlagsEntity) && (hasBypass || isAllowed)) {
                        evt.setCancelled(true);
                        evt.getEntity().setFireTicks(0);
                        hmFlagsEntity = null;
                        return;
                    }
                } else {
                    if (Check.hasFlag(PREVENT_MOB_FIRE_DAMAGE, hmFlagsEntity)) {
                        evt.setCancelled(true);
                        evt.getEntity().setFireTicks(0);
                        hmFlagsEntity = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Entity hit by another entity
     *
     * @param evt EntityDamageByEntityEvent
     */
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent evt) {

        // Nothing outside a field is handled. The check uses the victim's location, so an attacker
        // standing outside a field can still be blocked when the victim is inside one.
        Entity eVictim = evt.getEntity();
        if (!Check.inField(eVictim.getLocation()))
            return;
        Entity eDamager = evt.getDamager();

        Logging.debug("EntityEvents", "onEntityDamageByEntity", "Victim: " + getEntityTypeName(evt.getEntity()));
        Logging.debug("EntityEvents", "onEntityDamageByEntity", "Victim Location: " + Convert.locationToReadableString(evt.getEntity().getLocation()));
        Logging.debug("EntityEvents", "onEntityDamageByEntity", "Damager: " + getEntityTypeName(evt.getDamager()));
        Logging.debug("EntityEvents", "onEntityDamageByEntity", "Damager Location: " + Convert.locationToReadableString(evt.getDamager().getLocation()));

        // All victim-side flags below come from this one map at the victim's location; the
        // damager's location is only logged.
        HashMap<Flag.Type, Boolean> hmFlagsVictim = Provide.flagsAtLocation(evt.getEntity().getLocation());


        // Resolve projectiles to their launching entity
        if (eDamager instanceof Projectile) {
            Projectile proj = (Projectile) evt.getDamager();
            // Only projectiles shot by a player are swapped for the shooter. A skeleton's arrow
            // stays a Projectile and takes the non-player branch below.
            if (proj.getShooter() != null && proj.getShooter() instanceof Player)
                eDamager = (Entity) proj.getShooter();
        }

        // Both start false and are filled in only inside the branches that need them, because the
        // damager is only known to be a player there.
        boolean damagerHasBypass = false;
        boolean damagerIsAllowed = false;

        /** Item Frame Breaking by Projectile */
        if (eVictim.getName().equals("Item Frame") && Check.hasFlag(PREVENT_PROJECTILE_ITEM_FRAME, hmFlagsVictim)) {
            // This reads the raw damager rather than eDamager, so a player's arrow still counts as
            // a projectile after the resolution above.
            if (evt.getDamager() instanceof Projectile) {
                // This cancel does not return, so the player and creature checks below still run
                // on the same event.
                evt.setCancelled(true);
            }
        }

        /** Painting damage by Projectile */
        if (eVictim.getType() == EntityType.PAINTING && Check.hasFlag(PREVENT_PROJECTILE_PAINTING, hmFlagsVictim)) {
            if (evt.getDamager() instanceof Projectile) {
                // Like the item frame rule, this cancels without returning, and a hit by a
                // player's hand is not covered because the raw damager is then not a Projectile.
                evt.setCancelled(true);
            }
        }

        /**
         * Damager is Player
         */

        if (eDamager instanceof Player) {

            /**
             * Target is a Player
             */
            if (eVictim instanceof Player) {
                /* PVP Glow for non allowed players */
                damagerHasBypass = Check.hasBypass((Player) eDamager);
                // Computed once here and shared by the glow and both PVP flags that follow.
                damagerIsAllowed = Check.isAllowed((Player) eDamager, eVictim.getLocation());

                // The glow flag only marks the damager. It does not cancel the hit, so the PVP
                // flags below are still checked. The PVP list entry is keyed by the glowing damager,
                // stamped with the current time, so the cleanup timer switches the glow off.
                if (Check.hasFlag(GLOW_NONALLOWED_PLAYER_ON_PVP, hmFlagsVictim) && !damagerHasBypass && !damagerIsAllowed) {
                    Domain.getInstance().getLiveData().putPVPList((Player) eDamager, new Timestamp(System.currentTimeMillis()));
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "PVP by non-allowed player detected - setting player to glowing");
                    HashMap<String, String> parameters = new HashMap<>();
                    // The placeholder in the fallback message is replaced with the configured glow
                    // time from the domain config.
                    parameters.put("<%pvpseconds%>", Integer.toString(Domain.getInstance().getDomainConfig().getPvpGlowTime()));
                    SendMessage.toPlayer("pvp_glow_time", "PVP detected in a PVP warning area - You will glow for <%pvpseconds%> seconds", (Player) eDamager, true, parameters);
                    eDamager.setGlowing(true);
                }

                /* Prevent PVP */
                if (Check.hasFlag(PREVENT_PVP, hmFlagsVictim)) {
                    // This flag exempts only bypass. For example, a player who is allowed into the
                    // field but has no bypass is still blocked from hitting another player here,
                    // whereas the next flag would let them.
                    if (!damagerHasBypass) {
                        // Unlike the glow entry, this stamps the victim into the PVP list, not the
                        // attacker.
                        Domain.getInstance().getLiveData().putPVPList(Provide.playerFromEntity(evt.getEntity()), new Timestamp(System.currentTimeMillis()));
                        Logging.debug("EntityEvents", "onEntityDamageByEntity", "PVP by non-allowed player detected - removing PVP damage");
                        SendMessage.toPlayer("pvp_not_allowed", "PVP is not allowed in this area", (Player) eDamager, true, null);
                        evt.setCancelled(true);
                        hmFlagsVictim = null;
                        return;
                    }
                }

                // Allowed players pass this flag. That is why the message warns the blocked player
                // that allowed players can still attack them.
                if (Check.hasFlag(PREVENT_PVP_BY_NONALLOWED, hmFlagsVictim)) {
                    // Need to check if damager can do it or if they don't have the override.
                    if (!damagerHasBypass && !damagerIsAllowed) {
                        Domain.getInstance().getLiveData().putPVPList(Provide.playerFromEntity(evt.getEntity()), new Timestamp(System.currentTimeMillis()));
                        Logging.debug("EntityEvents", "onEntityDamageByEntity", "PVP by non-allowed player detected - removing PVP damage");
                        SendMessage.toPlayer("pvp_not_allowed_can_engage", "PVP is not allowed in this area by people not allowed into the field. &4CAUTION: Players allowed into this field can engage you", (Player) eDamager, true, null);
                        evt.setCancelled(true);
                        hmFlagsVictim = null;
                        return;
                    }
                }
            } else {
                /**
                 * Target is not a player
                 */
                Logging.debug("EntityEvents", "onEntityDamageByEntity", "Damage by Player On non-player");

                /* Item Frame Related */
                if (eVictim.getType() == EntityType.ITEM_FRAME) {
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "Victim is an item frame");
                    // Permissions are computed only once this flag is found, so item frame hits in
                    // fields without the flag skip both checks.
                    if (Check.hasFlag(PREVENT_ITEM_FRAME_ACCESS_BY_NONALLOWED, hmFlagsVictim)) {
                        Logging.debug("EntityEvents", "onEntityDamageByEntity", "Field has PREVENT_ITEM_FRAME_ACCESS_BY_NONALLOWED");
                        damagerHasBypass = Check.hasBypass((Player) eDamager);
                        damagerIsAllowed = Check.isAllowed((Player) eDamager, eVictim.getLocation());
                        Logging.debug("EntityEvents", "onEntityDamageByEntity", "damagerHasBypass: " + Boolean.toString(damagerHasBypass) + " - damagerIsAllowed: " + Boolean.toString(damagerIsAllowed));
                        // Either bypass or being allowed at the frame's location lets the hit
                        // through; otherwise the player is told and the hit is cancelled.
                        if (!damagerHasBypass && !damagerIsAllowed) {
                            SendMessage.toPlayer("item_frame_deny_access", "You cannot access items from item frames in this area", (Player) eDamager, true, null);
                            evt.setCancelled(true);
                            hmFlagsVictim = null;
                            return;
                        }
                    }
                }

                // Armor Stand Related
                if (eVictim.getType() == EntityType.ARMOR_STAND) {
                    // The decision is delegated to the armor stand flag helper with the player and
                    // the stand; a true result means the damage is cancelled.
                    if (work.torp.domain.flag.entity.nonliving.ArmorStand.Damage.preventNonAllowed((Player) eDamager, (ArmorStand) eVictim)) {
                        Logging.debug("EntityEvents", "onEntityDamageByEntity", "Armor stand entity damage cancelled");
                        evt.setCancelled(true);
                        hmFlagsVictim = null;
                        return;
                    }
                }
            }
        }


        /**
         * Damager is non-player
         */
        else {

            /**
             * Target is a player
             */
            if (eVictim instanceof Player) {
                // Covers every non-player damager that reaches here, including projectiles whose
                // shooter is not a player.
                if (Check.hasFlag(PREVENT_PLAYER_ATTACK_DAMAGE_BY_CREATURE, hmFlagsVictim)) {
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "Damage from non-player " + evt.getEntity().getName() + " removed for player " + eDamager.getName());
                    evt.setCancelled(true);
                    hmFlagsVictim = null;
                    return;
                }
            }

            /**
             * Target is not a player
             */
            else {
                /* Armor stand Related */
                if (eVictim.getType() == EntityType.ARMOR_STAND) {
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "Non-player damager and and non-player victim damage to Armor stand");
                    // Only entity explosions are handed to the armor stand explosion check. Other
                    // non-player damage to an armor stand, such as a mob hitting it, passes
                    // untouched.
                    if (evt.getCause() == DamageCause.ENTITY_EXPLOSION) {
                        if (work.torp.domain.flag.entity.nonliving.ArmorStand.Damage.preventExplosion((ArmorStand) eVictim)) {
                            Logging.debug("EntityEvents", "onEntityDamageByEntity", "Armor stand entity damage cancelled");
                            evt.setCancelled(true);
                            hmFlagsVictim = null;
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Any creature is the victim
         */

        if (eVictim instanceof Creature) {
            // Harming villagers
            if (evt.getEntity().getType() == EntityType.VILLAGER) {
                // removeDmg collects the result of every villager flag, so several flags can agree
                // without extra cancels. The event is cancelled once, at the end of the block.
                boolean removeDmg = false;
                // The fire flag here also clears burning, regardless of who the damager is.
                if (evt.getCause() == DamageCause.FIRE || evt.getCause() == DamageCause.FIRE_TICK) {
                    if (Check.hasFlag(PREVENT_VILLAGER_FIRE, hmFlagsVictim)) {
                        evt.getEntity().setFireTicks(0);
                        removeDmg = true;
                    }
                }
                if (eDamager instanceof Player) {
                    damagerHasBypass = Check.hasBypass((Player) eDamager);
                    damagerIsAllowed = Check.isAllowed((Player) eDamager, eVictim.getLocation());
                    // Worked case: an allowed player without bypass hits a villager. Under the
                    // all-players flag the hit is removed; under only the non-allowed flag it goes
                    // through, because damagerIsAllowed is true.
                    if (Check.hasFlag(PREVENT_VILLAGER_DAMAGE_BY_ALL, hmFlagsVictim)) {
                        if (!damagerHasBypass) {
                            removeDmg = true;
                        }
                    }
                    if (Check.hasFlag(PREVENT_VILLAGER_DAMAGE_BY_ALLOWED, hmFlagsVictim)) {
                        if (!damagerHasBypass) {
                            removeDmg = true;
                        }
                    }
                    if (Check.hasFlag(PREVENT_VILLAGER_DAMAGE_BY_NONALLOWED, hmFlagsVictim)) {
                        if (!damagerHasBypass && !damagerIsAllowed) {
                            removeDmg = true;
                        }
                    }
                    // Only player damagers are told why their hit failed; non-player damage is
                    // removed silently.
                    if (removeDmg)
                        SendMessage.toPlayer("villager_damage_nonallowed", "You cannot harm villagers here", (Player) eDamager, true, null);
                } else {
                    // Non-player damagers, including resolved non-player projectiles, are covered
                    // by a single flag with no permission check.
                    if (Check.hasFlag(PREVENT_VILLAGER_DAMAGE_BY_NONPLAYER, hmFlagsVictim)) {
                        removeDmg = true;
                    }
                }
                if (removeDmg) {
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "Villager damage removed");
                    evt.setCancelled(true);
                    hmFlagsVictim = null;
                    return;
                }
            }

            // Harming Monsters
            else if (evt.getEntity() instanceof Monster) {
                // Monsters follow the same three player flags and one non-player flag as
                // villagers, each kept apart so a field can protect monsters separately.
                boolean removeDmg = false;
                if (eDamager instanceof Player) {
                    damagerHasBypass = Check.hasBypass((Player) eDamager);
                    damagerIsAllowed = Check.isAllowed((Player) eDamager, eVictim.getLocation());
                    if (Check.hasFlag(PREVENT_MONSTER_DAMAGE_BY_ALL, hmFlagsVictim)) {
                        if (!damagerHasBypass) {
                            removeDmg = true;
                        }
                    }
                    if (Check.hasFlag(PREVENT_MONSTER_DAMAGE_BY_ALLOWED, hmFlagsVictim)) {
                        if (!damagerHasBypass) {
                            removeDmg = true;
                        }
                    }
                    if (Check.hasFlag(PREVENT_MONSTER_DAMAGE_BY_NONALLOWED, hmFlagsVictim)) {
                        if (!damagerHasBypass && !damagerIsAllowed) {
                            removeDmg = true;
                        }
                    }
                    if (removeDmg)
                        SendMessage.toPlayer("monster_damage_nonallowed", "You cannot harm monsters here", (Player) eDamager, true, null);
                } else {
                    if (Check.hasFlag(PREVENT_MONSTER_DAMAGE_BY_NONPLAYER, hmFlagsVictim)) {
                        removeDmg = true;
                    }
                }
                if (removeDmg) {
                    // The log includes both entity types so the blocked pair can be seen in debug
                    // output.
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "Monster damage removed - Victim: " + eVictim.getType() + " Attacker: " + eDamager.getType());
                    evt.setCancelled(true);
                    hmFlagsVictim = null;
                    return;
                }
            }

            // Harming Anything else
            else {
                // Returns without cancelling for these three types, so this block applies none of
                // the animal flags to them.
                if (eVictim.getType() == EntityType.VILLAGER || eVictim.getType() == EntityType.PILLAGER || eVictim.getType() == EntityType.ZOMBIE_VILLAGER)
                    return;
                // This block covers creatures that are neither villagers nor monsters, using the
                // animal flags. Victims that are not Creature at all, such as players or item
                // frames, fall through without any of these checks.
                boolean removeDmg = false;
                if (eDamager instanceof Player) {
                    damagerHasBypass = Check.hasBypass((Player) eDamager);
                    damagerIsAllowed = Check.isAllowed((Player) eDamager, eVictim.getLocation());
                    // The animal-by-all flag is also applied to non-entity damage in
                    // onEntityDamage; here it blocks players without bypass.
                    if (Check.hasFlag(PREVENT_ANIMAL_DAMAGE_BY_ALL, hmFlagsVictim)) {
                        if (!damagerHasBypass) {
                            removeDmg = true;
                        }
                    }
                    if (Check.hasFlag(PREVENT_ANIMAL_DAMAGE_BY_ALLOWED, hmFlagsVictim)) {
                        if (!damagerHasBypass) {
                            removeDmg = true;
                        }
                    }
                    if (Check.hasFlag(PREVENT_ANIMAL_DAMAGE_BY_NONALLOWED, hmFlagsVictim)) {
                        if (!damagerHasBypass && !damagerIsAllowed) {
                            removeDmg = true;
                        }
                    }
                    if (removeDmg)
                        SendMessage.toPlayer("creature_damage_nonallowed", "You cannot harm creatures here", (Player) eDamager, true, null);
                } else {
                    if (Check.hasFlag(PREVENT_ANIMAL_DAMAGE_BY_NONPLAYER, hmFlagsVictim)) {
                        removeDmg = true;
                    }
                }
                if (removeDmg) {
                    Logging.debug("EntityEvents", "onEntityDamageByEntity", "Non-Monster creature damage removed - Victim: " + eVictim.getType() + " Attacker: " + eDamager.getType());
                    evt.setCancelled(true);
                    hmFlagsVictim = null;
                    return;
                }
            }
        }
    }

    /**
     * Keeps explosions from breaking protected blocks by removing them from the event's block
     * list; the explosion itself still happens.
     */
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent evt) {
        // Make sure the event isn't already cancelled
        if (evt.isCancelled()) {
            Logging.debug("EntityEvents", "onEntityExplode", "Event was cancelled");
            return;
        }

        // The blocks are iterated over a copy because they are removed from the event's live list
        // inside the loop, which would otherwise break the iteration.
        List<Block> blockListCopy = new ArrayList<>();
        blockListCopy.addAll(evt.blockList());
        for (Block block : blockListCopy) {

            // Prevent Domain Block explosions
            if (Check.isDomainBlock(block)) {
                Logging.debug("EntityEvents", "onEntityExplode", "BlockEvents damage for Domain block at " + block.getLocation().toString() + " cancelled");
                // Removing the block from the list leaves it standing after the explosion, while
                // other blocks in the blast still break.
                evt.blockList().remove(block);
            }

            // Prevent Damage
            if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_EXPLOSION_DAMAGE)) {
                Logging.debug("EntityEvents", "onEntityExplode", "BlockEvents damage for block at " + block.getLocation().toString() + " cancelled");
                evt.blockList().remove(block);
            }
        }
    }

    /**
     * Handles physical interactions by non-player entities: mobs trampling farmland and
     * projectiles triggering redstone blocks or TNT.
     */
    @EventHandler
    public void onEntityInteract(EntityInteractEvent evt) {
        // Make sure the event isn't already cancelled
        if (evt.isCancelled()) {
            Logging.debug("EntityEvents", "onEntityInteract", "Event was cancelled");
            return;
        }

        // Handle mobs walking onto farm land.
        if (evt.getBlock().getType() == Material.FARMLAND) {
            // Player trampling is not handled here; only living non-players are stopped, using the
            // flag at the entity's position.
            if (evt.getEntity() instanceof LivingEntity && !Check.isEntityPlayer(evt.getEntity()) && !evt.isCancelled() && Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_CROP_DAMAGE_BY_NONPLAYER)) {
                Logging.debug("EntityEvents", "onEntityInteract", "Cancelling crop damage");
                evt.setCancelled(true);
                return;
            }
        }

        // Prevent Arrows Use on Buttons, other buttons.
        if (evt.getEntity() instanceof Projectile) {
            Block b = evt.getBlock();
            // If this list is null or empty, the loop never runs, so even TNT is not protected,
            // because the TNT test sits inside the loop.
            List<Material> lstButtons = MaterialGroups.redstoneInteractions();
            if (lstButtons != null && lstButtons.size() > 0) {
                for (Material m : lstButtons) {
                    if (b.getType() == m || b.getType() == Material.TNT) {
                        // The flag is read at the projectile's location rather than the block's,
                        // and the event is cancelled once a listed material or TNT matches.
                        if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_ARROW_INTERACT)) {
                            Logging.debug("EntityEvents", "onEntityInteract", "Projectiles can't be used on buttons");
                            evt.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent evt) {
        // Returns at once when an earlier handler has already cancelled the pickup.
        if (evt.isCancelled())
            return; // No need to continue if we're already cancelling.

        // Prevent pickup of items in field by non-allowed
        if (Check.isEntityPlayer(evt.getEntity())) {
            if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_ITEM_PICKUP_BY_NONALLOWED)) {
                // Only being allowed at the player's location counts here; bypass is not consulted
                // for pickups.
                if (!Check.isAllowed((Player) evt.getEntity(), evt.getEntity().getLocation())) {
                    Logging.debug("EntityEvents", "onEntityPickupItem", "Item pickup by player cancelled");
                    evt.setCancelled(true);
                    return;
                }
            }
        }

        // Prevent Villager item pickup
        if (evt.getEntity().getType() == EntityType.VILLAGER) {
            // Villager pickup is blocked by flag alone, with no owner or permission check.
            if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_ITEM_PICKUP_BY_VILLAGER)) {
                Logging.debug("EntityEvents", "onEntityPickupItem", "Item pickup by villager cancelled");
                evt.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Only taming by a player is checked; the flag is read at the animal's location.
     */
    @EventHandler
    public void onEntityTame(EntityTameEvent evt) {
        if (evt.getOwner() instanceof Player) {
            if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_TAME_BY_NONALLOWED)) {
                Player player = (Player) evt.getOwner();
                if (!Check.isAllowed(player, evt.getEntity().getLocation())) {
                    // A bypass player still gets a warning, but the tame goes ahead because the
                    // event is left uncancelled.
                    if (!Check.hasBypass(player)) {
                        SendMessage.toPlayer("tame_deny", "&4You cannot tame animals here", player, true, null);
                        evt.setCancelled(true);
                    } else {
                        SendMessage.toPlayer("tame_deny_bypass", "&4You cannot tame animals here, but have bypass mode enabled", player, true, null);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityBreed(EntityBreedEvent evt) {
        // Not trying to check who did this.  No breeding where the flag is.
        if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_BREEDING))
            evt.setCancelled(true);
    }

    @EventHandler
    public void onSheepDye(SheepDyeWoolEvent evt) {
        // Cancelled for any sheep inside the flag, whoever is dyeing it.
        if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_SHEEP_DYE))
            evt.setCancelled(true);
    }

    @EventHandler
    public void onSheepRegrow(SheepRegrowWoolEvent evt) {
        // Blocks wool regrowth wherever the flag is set, so sheep sheared there stay bare.
        if (Check.hasFlag(evt.getEntity().getLocation(), Flag.Type.PREVENT_SHEEP_REGROW_WOOL))
            evt.setCancelled(true);
    }

    /**
     * Only players mounting living entities are checked; riders that are not players, and mounts
     * that are not living entities, pass without a flag check.
     */
    @EventHandler
    public void onEntityMount(EntityMountEvent evt) {
        Logging.debug("EntityEvents", "onEntityMount()", "Event fired. Entity: " + evt.getEntity().getType().name() + " Mount: " + evt.getMount().getType().name());

        if (evt.getEntity() instanceof Player) {
            Player player = (Player) evt.getEntity();
            if (player != null && evt.getMount() instanceof LivingEntity) {
                Logging.debug("EntityEvents", "onEntityMount()", "Player: " + player.getName() + " attempted to mount a " + evt.getMount().getName());

                // The decision is delegated to the animal mount flag helper, using the mount's
                // location; a true result cancels the mount.
                if (Animal.Mount.preventNonAllowed(player, evt.getMount().getLocation())) {
                    evt.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onPlayerLeashEntity(PlayerLeashEntityEvent evt) {
        Logging.debug("EntityEvents", "onPlayerLeashEntity()", "Event fired. Entity: " + evt.getEntity().getType().name() + evt.getPlayer().getName());

        // Delegated to the animal lead flag helper, using the leashed entity's location and the
        // leashing player.
        if (Animal.Lead.preventNonAllowed(evt.getPlayer(), evt.getEntity().getLocation())) {
            evt.setCancelled(true);
            return;
        }
    }

    public void onEntitySpawnEvent(EntitySpawnEvent evt) {
        Logging.debug("EntityEvents", "onEntitySpawn", "Entity Spawn");
        if (evt.getEntityType() == EntityType.PRIMED_TNT) {
            Logging.debug("EntityEvents", "onEntitySpawn", "Primed TNT");
            evt.setCancelled(true);
        }
    }

    // Only enderman block changes are handled here
    @EventHandler
    public void onEntityChangeBlockEvent(EntityChangeBlockEvent event) {
        if (event.isCancelled())
            return;
        if (!event.getEntityType().equals(EntityType.ENDERMAN))
            return;
        // The flag is looked up at the enderman's position, not at the block it is changing.
        if (!Check.hasFlag(event.getEntity().getLocation(), Flag.Type.PREVENT_ENDERMAN_GRIEF))
            return;

        Logging.debug("EntityEvents", "onEntityChangeBlockEvent", "Cancelling enderman grief");
        event.setCancelled(true);
    }

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        if (event.getEntity() instanceof Enderman) {
            // Only targeting chosen because the player is the closest one is cancelled; other
            // target reasons are left alone.
            if (event.getTarget() instanceof Player && event.getReason() == EntityTargetEvent.TargetReason.CLOSEST_PLAYER) {
                // Stop agro from enderman
                if (Check.hasFlag(event.getTarget().getLocation(), Flag.Type.PREVENT_ENDERMAN_AGGRESSION)) {
                    Logging.debug("EntityEvents", "onEntityChangeBlockEvent", "Preventing Enderman aggression towards " + ((Player) event.getTarget()).getDisplayName());
                    event.setCancelled(true);
                }
            }
        }
    }
}
