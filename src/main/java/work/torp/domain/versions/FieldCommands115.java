/*
 * Decides whether a player's right-click-style use of a block should be refused, based on
 * protection flags at the block's location, the player's bypass state and whether the player is
 * allowed there. The single static method checks the block's type against a fixed sequence of
 * groups and single materials, each guarded by its own flag or by the general interact flag. The
 * first branch whose flag and type both match decides the result and returns at once, so the order
 * of branches matters. Refusals play a sound and particles and send a message. Bypass access is
 * announced and logged, and pressure plates add a short-lived entry to shared live data to stop
 * repeated feedback.
 */
package work.torp.domain.versions;

import java.util.HashMap;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.scheduler.BukkitRunnable;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.SendMessage;

/**
 * Stateless holder for the interaction check; it has no fields, and all shared state it touches
 * lives behind Domain's live data and the helper classes.
 */
public class FieldCommands115 {

    /**
     * Returns true when the interaction is refused and false when it may go ahead or no rule
     * applies. The method works out the bypass and allowed states once, then tests branches in
     * order: chests, doors, gates, trapdoors, buttons, pressure plates, then single block types,
     * then shulker boxes, beds and a few more, and finally the generic interactions group. If a
     * type appears in more than one group, the earlier branch decides and later ones are never
     * reached.
     */
    public static boolean stopInteractions(Player player, Block block, Action eventAction) {

        // Starts false, and every branch that assigns it returns straight away, so reaching the
        // final return always yields false.
        boolean ret = false;
        // Worked out once and reused by every branch, so the bypass state is fixed for the whole
        // call.
        boolean hasBypass = Check.hasBypass(player);
        // Whether this player is allowed at the block's location. Together with hasBypass it gives
        // three outcomes in each branch: neither means refuse, allowed means allow silently,
        // bypass without being allowed means allow with a notice and a log entry.
        boolean isAllowed = Check.isAllowed(player, block.getLocation());

        // The general interact flag. It widens every later type-specific branch so that any of
        // them applies when either its own flag or this one is set at the location. The chest
        // branch is the one exception and looks only at its own flag.
        boolean preventInteract = Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT);

        // Chests are guarded only by their own flag here; a location that has only the general
        // interact flag skips this branch. In that case a chest can still be caught later by the
        // generic interactions loop, if its type is in that group.
        if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CHEST_BY_NONALLOWED)) {
            // Linear scan of the chest group. The return inside the match ends the method on the
            // first equal type, so later groups are never looked at for a chest.
            for (Material m : MaterialGroups.chests()) {
                if (m == block.getType()) {
                    // Refusal requires both: no bypass and not allowed. Either one alone lets the
                    // interaction through.
                    if (!hasBypass && !isAllowed) {
                        // Half volume for the refusal sound; the pitch argument passed next is 1.
                        float volume = 0.5F;
                        // The locked-chest sound is played to the world at the block, so nearby
                        // players hear it too, not only the one refused.
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
                        // Bukkit's spawnParticle order is particle, location, count, then x, y and
                        // z offsets, then extra. That means 15 particles spread by -1, 1.5 and -1
                        // around the block, with an extra value of 5.
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        // Sends the refusal text through SendMessage with a lookup name and the
                        // English text; null means no placeholders have to be filled.
                        SendMessage.toPlayer("chest_interact_nonallowed", "You cannot open chests here", player, true,
                                null);
                        // True tells the caller the interaction was refused.
                        ret = true;
                    } else {
                        // Reached when the player has bypass, is allowed, or both.
                        ret = false;

                        // Only bypass users who are not allowed get a notice; players allowed in
                        // their own right are let through with no message or log entry.
                        if (hasBypass && !isAllowed) {
                            // Placeholder map for the notice text; keys include the surrounding
                            // markers exactly as they appear in the text.
                            HashMap<String, String> parameters = new HashMap<>();
                            // Block name made readable: for example a type named "TRAPPED_CHEST"
                            // becomes "trapped chest" by lowercasing and then replacing every
                            // underscore with a space.
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            // Location turned into text by Convert so the notice can say where the
                            // bypass was used.
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            // The notice reuses the same text in every branch; only the lookup
                            // name differs, here the chest refusal name with a bypass suffix.
                            SendMessage.toPlayer("chest_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            // Records the bypass use against the player, with the same readable
                            // block name and location as the notice so both agree.
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }

                    }
                    // Leaves the method from inside the loop, so a chest is judged here and
                    // nowhere else.
                    return ret;
                }
            }
        }

        // Doors apply under the door flag or the general flag. The null check guards the loop
        // below from a missing group; when it is null the branch is skipped and the block falls
        // through to later checks.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_DOOR_ACCESS_BY_NONALLOWED)
                || preventInteract)
                && MaterialGroups.doors() != null) {
            // Doors compare with equals rather than ==; for enum constants like Material both give
            // the same result.
            for (Material m : MaterialGroups.doors()) {
                if (block.getType().equals(m)) {
                    // Same refusal rule as chests, with a different sound.
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5F;
                        // Doors and most later branches use the fire-extinguish sound; only
                        // chest-like containers and the repeater use the locked-chest sound.
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        // Refusal text for doors, sent with no placeholders.
                        SendMessage.toPlayer("door_interact_nonallowed", "You cannot access doors here", player, true, null);
                        ret = true;
                    } else {
                        ret = false;
                        // Bypass without permission: the door is opened but the use is announced
                        // and logged.
                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("door_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }

                    }
                    // A door match always returns here, whatever the outcome, so the later
                    // branches never see doors.
                    return ret;
                }
            }
        }

        // Fence gates follow the door pattern: own flag or general flag, plus a null guard on the
        // group.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_GATE_ACCESS_BY_NONALLOWED)
                || preventInteract)
                && MaterialGroups.fenceGates() != null) {
            for (Material m : MaterialGroups.fenceGates()) {
                if (block.getType().equals(m)) {
                    // Refused only when the player has neither bypass nor permission at this
                    // location.
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5F;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        SendMessage.toPlayer("gate_interact_nonallowed", "You cannot access gates here", player, true, null);
                        // The gate is refused.
                        ret = true;
                    } else {
                        ret = false;
                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("gate_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            // The log line reads "Accessed", then the readable block name, then "
                            // at " and the location text.
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }
                    }
                    // Ends the method for any gate, allowed or not.
                    return ret;
                }
            }
        }

        // Trapdoors follow the same shape as doors and gates, with their own flag and a null guard
        // on the group.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_TRAPDOOR_ACCESS_BY_NONALLOWED)
                || preventInteract)
                && MaterialGroups.trapdoors() != null) {
            for (Material m : MaterialGroups.trapdoors()) {
                if (block.getType().equals(m)) {
                    // Trapdoors are refused for players with neither bypass nor permission.
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5F;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        // Trapdoor refusal text, sent with no placeholders.
                        SendMessage.toPlayer("trapdoor_interact_nonallowed", "You cannot access trapdoors here",
                                player, true, null);
                        ret = true;
                    } else {
                        ret = false;
                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("trapdoor_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }
                    }
                    // Returns the decision as soon as a trapdoor matches.
                    return ret;
                }
            }
        }

        // Buttons: own flag or general flag, and the group must exist.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_BUTTON_ACCESS_BY_NONALLOWED)
                || preventInteract)
                && MaterialGroups.buttons() != null) {
            for (Material m : MaterialGroups.buttons()) {
                if (block.getType().equals(m)) {
                    // Same refusal condition as the earlier groups.
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5F;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        // Button refusal text, sent with no placeholders.
                        SendMessage.toPlayer("button_interact_nonallowed", "You cannot access buttons here", player, true, null);
                        ret = true;
                    } else {
                        ret = false;
                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("button_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }
                    }
                    // Returns for any button match.
                    return ret;
                }
            }
        }

        // Pressure plates differ from other groups: refusal feedback is throttled per player
        // through a set of player ids kept in Domain's live data.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_PRESSURE_PLATE_ACCESS_BY_NONALLOWED)
                || preventInteract)
                && MaterialGroups.pressurePlates() != null) {
            for (Material m : MaterialGroups.pressurePlates()) {
                if (block.getType().equals(m)) {
                    // From here on the player is being refused; the inner check only decides
                    // whether to show feedback again.
                    if (!hasBypass && !isAllowed) {

                        // First refused step within the window: the player id is not yet in the
                        // pressure-plate set, so sound, particles and message are produced and the
                        // id is recorded.
                        if (!Domain.getInstance().getLiveData().isPressurePlateUser(player.getUniqueId())) {
                            float volume = 0.5F;
                            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                            SendMessage.toPlayer("plate_interact_nonallowed", "You cannot access pressure plates here",
                                    player, true, null);
                            ret = true;
                            // Debug trace for the throttle; the first two arguments are the labels
                            // passed to Logging.debug.
                            Logging.debug("FieldCommands114", "Pressure Plate check", "Adding player to pressure plate player list");
                            // The id is added before the removal task is scheduled, so any further
                            // step inside the window takes the silent branch below.
                            Domain.getInstance().getLiveData().addPressurePlateUser(player.getUniqueId());
                            // One-shot task that clears the player's id from the set when it runs.
                            BukkitRunnable br = new BukkitRunnable() {
                                @Override
                                public void run() {
                                    Logging.debug("FieldCommands114", "Pressure Plate check", "Removing player to pressure plate player list");
                                    // Removes the id, so the next refused step after the delay
                                    // shows feedback again.
                                    Domain.getInstance().getLiveData().removePressurePlateUser(player.getUniqueId());
                                    // cancel() stops the repeating timer after its first run, so
                                    // the removal happens once per refusal.
                                    cancel();
                                }
                            };
                            // Bukkit's runTaskTimer takes a delay and a period in ticks: the first
                            // run comes after 100 ticks, which is 5 seconds at the usual 20 ticks
                            // per second. The cancel in run() means no second run follows.
                            // Example: a refused step at tick 0 adds the id, steps at ticks 1 to
                            // 99 are refused silently, and the id is gone at tick 100.
                            br.runTaskTimer(Domain.getInstance(), 100, 100);
                        } else {
                            // Still refused, but without sound, particles or message while the
                            // player's id is in the set.
                            ret = true;
                        }


                    } else {
                        // Bypass or allowed players pass, and no throttle entry is made for them.
                        ret = false;

                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("plate_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }
                    }
                    // Returns for every pressure plate match, whether refused, silent or allowed.
                    return ret;
                }
            }
        }

        // Levers are a single material, so no group lookup or null guard is needed. The flag
        // lookup is evaluated before the type comparison here.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LEVER_BY_NONALLOWED) || preventInteract)
                && block.getType() == Material.LEVER) {
            // Lever refusal uses the same two-part condition as the groups.
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Lever refusal text, sent with no placeholders.
                SendMessage.toPlayer("lever_interact_nonallowed", "You cannot access levers here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("lever_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Any lever match returns here.
            return ret;
        }

        // From here the type is compared first, so short-circuit evaluation skips the flag lookup
        // for blocks of any other type.
        if (block.getType() == Material.COMPOSTER
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_COMPOSTER_BY_NONALLOWED)
                || preventInteract)) {
            // Refused when neither bypass nor permission applies.
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Composter refusal text, sent with no placeholders.
                SendMessage.toPlayer("composter_interact_nonallowed", "You cannot access composters here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("composter_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Decision for composters is final here.
            return ret;
        }

        // Looms follow the composter pattern: type check first, then own flag or general flag.
        if (block.getType() == Material.LOOM
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LOOM_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Loom refusal text, sent with no placeholders.
                SendMessage.toPlayer("loom_interact_nonallowed", "You cannot access looms here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("loom_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the loom decision.
            return ret;
        }

        // Barrels: type check first, then the barrel flag or the general flag. Unlike ender chests
        // and shulker boxes, they get the fire-extinguish sound.
        if (block.getType() == Material.BARREL
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BARREL_BY_NONALLOWED)
                || preventInteract)) {
            // Barrels are refused only for players with neither bypass nor permission.
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Barrel refusal text, sent with no placeholders.
                SendMessage.toPlayer("barrel_interact_nonallowed", "You cannot access barrels here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("barrel_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the barrel decision.
            return ret;
        }

        // Smokers: type first, then the smoker flag or the general flag.
        if (block.getType() == Material.SMOKER
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SMOKER_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Smoker refusal text, sent with no placeholders.
                SendMessage.toPlayer("smoker_interact_nonallowed", "You cannot access smokers here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("smoker_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the smoker decision.
            return ret;
        }

        // Blast furnaces get their own branch and flag, separate from the plain furnace branch
        // further down.
        if (block.getType() == Material.BLAST_FURNACE
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BLAST_FURNACE_BY_NONALLOWED)
                || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Blast furnace refusal text, sent with no placeholders.
                SendMessage.toPlayer("blast_furnace_interact_nonallowed", "You cannot access blast furnaces here",
                        player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    // Here the readable name is "blast furnace", produced from BLAST_FURNACE by
                    // lowercasing and replacing the underscore.
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("blast_furnace_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the blast furnace decision.
            return ret;
        }

        // Cartography tables: type check first, then their own flag or the general flag.
        if (block.getType() == Material.CARTOGRAPHY_TABLE
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CARTOGRAPHY_TABLE_BY_NONALLOWED)
                || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Cartography table refusal text, sent with no placeholders.
                SendMessage.toPlayer("cartography_table_interact_nonallowed", "You cannot access cartography tables here",
                        player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    // Readable name here: CARTOGRAPHY_TABLE becomes "cartography table".
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("cartography_table_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the cartography table decision.
            return ret;
        }

        // Grindstones: same type-then-flag pattern.
        if (block.getType() == Material.GRINDSTONE
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_GRINDSTONE_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Grindstone refusal text, sent with no placeholders.
                SendMessage.toPlayer("grindstone_interact_nonallowed", "You cannot access grindstones here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("grindstone_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the grindstone decision.
            return ret;
        }

        // Stonecutters: same type-then-flag pattern.
        if (block.getType() == Material.STONECUTTER
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_STONECUTTER_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Stonecutter refusal text, sent with no placeholders.
                SendMessage.toPlayer("stonecutter_interact_nonallowed", "You cannot access stone cutters here",
                        player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("stonecutter_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the stonecutter decision.
            return ret;
        }

        // Bells use the same rule as the other single blocks; the refusal text speaks of ringing.
        if (block.getType() == Material.BELL
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BELL_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Bell refusal text, sent with no placeholders.
                SendMessage.toPlayer("bell_interact_nonallowed", "You cannot ring bells here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("bell_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the bell decision.
            return ret;
        }

        // Cake goes back to flag-then-type order, so the flag lookup runs even for blocks that are
        // not cake.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAKE_BY_NONALLOWED) || preventInteract)
                && block.getType() == Material.CAKE) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // The text passed here carries a leading formatting marker, unlike the other
                // refusal texts.
                SendMessage.toPlayer("cake_interact_nonallowed", "&cYou cannot eat cake here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("cake_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the cake decision.
            return ret;
        }

        // Campfires: type first, then the campfire flag or the general flag.
        if (block.getType() == Material.CAMPFIRE
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAMPFIRE_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Campfire refusal text, sent with no placeholders.
                SendMessage.toPlayer("campfire_interact_nonallowed", "You cannot use campfires here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("campfire_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the campfire decision.
            return ret;
        }
        // Lecterns: type first, then the lectern flag or the general flag.
        if (block.getType() == Material.LECTERN
                && (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LECTERN_BY_NONALLOWED) || preventInteract)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Lectern refusal text, sent with no placeholders.
                SendMessage.toPlayer("lectern_interact_nonallowed", "You cannot access lecterns here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("lectern_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the lectern decision.
            return ret;
        }
        // The furnace flag covers two materials, FURNACE and FURNACE_MINECART; a match on either
        // one takes this branch.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_FURNACE_BY_NONALLOWED)
                || preventInteract)
                && (block.getType() == Material.FURNACE || block.getType() == Material.FURNACE_MINECART)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Furnace refusal text, sent with no placeholders.
                SendMessage.toPlayer("furnace_interact_nonallowed", "You cannot access furnaces here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("furnace_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the furnace decision.
            return ret;
        }
        // Brewing stands: their own flag or the general flag, checked before the type.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BREWING_STAND_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.BREWING_STAND) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Brewing stand refusal text, sent with no placeholders.
                SendMessage.toPlayer("brewingstand_interact_nonallowed", "You cannot access brewing stands here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("brewingstand_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the brewing stand decision.
            return ret;
        }
        // Crafting tables: their own flag or the general flag, plus an exact type match.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CRAFTING_TABLE_BY_NONALLOWED) || preventInteract)
                && block.getType() == Material.CRAFTING_TABLE) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Crafting table refusal text, sent with no placeholders.
                SendMessage.toPlayer("craftingtable_interact_nonallowed", "You cannot access crafting tables here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("craftingtable_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the crafting table decision.
            return ret;
        }
        // Enchanting tables: same flag-then-type pattern.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_ENCHANTING_TABLE_BY_NONALLOWED) || preventInteract)
                && block.getType() == Material.ENCHANTING_TABLE) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Enchanting table refusal text, sent with no placeholders.
                SendMessage.toPlayer("enchantingtable_interact_nonallowed", "You cannot access enchanting tables here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("enchantingtable_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the enchanting table decision.
            return ret;
        }
        // One flag covers all three anvil states, so intact, chipped and damaged anvils are
        // treated alike.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_ANVIL_BY_NONALLOWED)
                || preventInteract)
                && (block.getType() == Material.ANVIL || block.getType() == Material.CHIPPED_ANVIL || block.getType() == Material.DAMAGED_ANVIL)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Anvil refusal text, sent with no placeholders.
                SendMessage.toPlayer("anvil_interact_nonallowed", "You cannot access anvils here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    // For a chipped anvil the readable name is "chipped anvil", so the notice
                    // names the exact state.
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("anvil_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the anvil decision.
            return ret;
        }
        // Ender chests are handled here, after the chest group. They reach this branch only if no
        // earlier branch matched their type.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_ENDERCHEST_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.ENDER_CHEST) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                // Locked-chest sound, the same as for chests and shulker boxes.
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Ender chest refusal text, sent with no placeholders.
                SendMessage.toPlayer("enderchest_interact_nonallowed", "You cannot access enderchests here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("enderchest_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the ender chest decision.
            return ret;
        }
        // Repeaters: their own flag or the general flag, and an exact REPEATER match.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_REDSTONE_REPEATER_BY_NONALLOWED)
                || preventInteract)
                && block.getType().equals(Material.REPEATER)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                // Repeaters use the locked-chest sound rather than the extinguish sound.
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Repeater refusal text, sent with no placeholders.
                SendMessage.toPlayer("redstone_repeater_interact_nonallowed", "You cannot access redstone repeaters boxes here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("redstone_repeater_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the repeater decision.
            return ret;
        }
        // Shulker boxes are checked through a group. When the flag is set but the type is not in
        // the group, the loop ends without returning and checking goes on below.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SHULKERBOX_BY_NONALLOWED)
                || preventInteract)) {
            // No null guard here, unlike doors, gates, trapdoors, buttons and plates, so this loop
            // relies on shulkerBoxes() returning a collection.
            for (Material m : MaterialGroups.shulkerBoxes()) {
                if (m == block.getType()) {
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5F;
                        // Locked-chest sound for shulker boxes, matching the other storage blocks.
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        // Shulker box refusal text, sent with no placeholders.
                        SendMessage.toPlayer("shulkerbox_interact_nonallowed", "You cannot access shulker boxes here", player,
                                true, null);
                        ret = true;
                    } else {
                        ret = false;

                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("shulkerbox_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }
                    }
                    // Returns from inside the loop once a shulker box matches.
                    return ret;
                }
            }
        }
        // Beds work like shulker boxes: a group scan under the bed flag or the general flag, with
        // no null guard.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BED_BY_NONALLOWED)
                || preventInteract)) {
            // On the first type equal to the block's, the branch below decides and returns.
            for (Material m : MaterialGroups.beds()) {
                if (m == block.getType()) {
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5F;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        // Bed refusal text, sent with no placeholders.
                        SendMessage.toPlayer("bed_interact_nonallowed", "You cannot access beds here", player, true, null);
                        ret = true;
                    } else {
                        ret = false;

                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("bed_interact_nonallowed_bypass",
                                    "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                                    player, true, parameters);
                            Logging.bypass(player,
                                    "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                        }
                    }
                    // Returns from inside the loop once a bed matches.
                    return ret;
                }
            }
        }

        // Droppers: their own flag or the general flag, plus an exact type match.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_DROPPER_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.DROPPER) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Dropper refusal text, sent with no placeholders.
                SendMessage.toPlayer("dropper_interact_nonallowed", "You cannot access droppers here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("dropper_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the dropper decision.
            return ret;
        }
        // Dispensers: same pattern as droppers, with their own flag.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_DISPENSER_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.DISPENSER) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Dispenser refusal text, sent with no placeholders.
                SendMessage.toPlayer("dispenser_interact_nonallowed", "You cannot access dispensers here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("dispenser_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the dispenser decision.
            return ret;
        }
        // The hopper flag covers HOPPER and HOPPER_MINECART, in the same way the furnace flag
        // covers two materials.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_HOPPER_BY_NONALLOWED)
                || preventInteract)
                && (block.getType() == Material.HOPPER || block.getType() == Material.HOPPER_MINECART)) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Hopper refusal text, sent with no placeholders.
                SendMessage.toPlayer("hopper_interact_nonallowed", "You cannot access hoppers here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("hopper_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the hopper decision.
            return ret;
        }
        // Beehives and bee nests have separate flags and branches even though their handling is
        // the same.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BEEHIVE_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.BEEHIVE) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Beehive refusal text, sent with no placeholders.
                SendMessage.toPlayer("beehive_interact_nonallowed", "You cannot access beehives here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("beehive_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }
            }
            // Returns the beehive decision.
            return ret;
        }

        // Bee nests: own flag or general flag, exact BEE_NEST match.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BEENEST_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.BEE_NEST) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Bee nest refusal text, sent with no placeholders.
                SendMessage.toPlayer("beenest_interact_nonallowed", "You cannot access bee nests here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("beenest_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the bee nest decision.
            return ret;
        }

        // Sweet berry bushes: own flag or general flag, exact type match.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SWEET_BERRY_BUSH_BY_NONALLOWED)
                || preventInteract)
                && block.getType() == Material.SWEET_BERRY_BUSH) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Berry bush refusal text, sent with no placeholders.
                SendMessage.toPlayer("berry_interact_nonallowed", "You cannot access berry bushes here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("berry_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the berry bush decision.
            return ret;
        }

        // Cauldrons are matched by passing the type's name string to MaterialGroups.isCauldron
        // rather than by comparing materials.
        if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAULDRON_BY_NONALLOWED)
                || preventInteract)
                && MaterialGroups.isCauldron(block.getType().name())) {
            if (!hasBypass && !isAllowed) {
                float volume = 0.5F;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                // Cauldron refusal text, sent with no placeholders.
                SendMessage.toPlayer("cauldron_interact_nonallowed", "You cannot access cauldrons here", player, true, null);
                ret = true;
            } else {
                ret = false;

                if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("cauldron_interact_nonallowed_bypass",
                            "Access to <%blocktype%> at <%location%> allowed due to bypass mode",
                            player, true, parameters);
                    Logging.bypass(player,
                            "Accessed "+block.getType().name().toLowerCase().replace("_", " ")+" at "+Convert.locationToReadableString(block.getLocation()));
                }

            }
            // Returns the cauldron decision; this is the last type-specific branch.
            return ret;
        }

        // Fallback for types not caught above. It acts only on the general interact flag, so a
        // block type covered only by a specific flag never gets here with a refusal.
        for (Material m : MaterialGroups.interactions()) {
            if (m == block.getType()) {

                // Debug trace that the block's type was found in the interactions group.
                Logging.debug("FieldCommands", "stopInteractions", "Selected item is part of the interactions group");

                // The flag is looked up again here rather than reusing preventInteract; both come
                // from the same call on the same location.
                if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT)) {
                    // Logs both inputs to the decision to help trace why a fallback refusal did or
                    // did not happen.
                    Logging.debug("FieldCommands", "stopInteractions", "Has Bypass: " +
                            Boolean.toString(hasBypass) + " | Is Allowed: " + Boolean.toString(isAllowed));
                    if (!hasBypass && !isAllowed) {
                        // Unlike the other refusals, this plays a world effect at the player's
                        // location instead of a sound and particles at the block.
                        player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 10);
                        HashMap<String, String> parameters = new HashMap<>();
                        // The only placeholder here is the readable block name; no location is
                        // included in this message.
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        // The text shown is a refusal, and the lookup name passed with it carries
                        // the bypass suffix.
                        SendMessage.toPlayer("default_interact_nonallowed_bypass", "You cannot interact with that <%blocktype%> here",
                                player, true, parameters);
                        // True tells the caller the interaction was refused.
                        ret = true;
                    } else {
                        // Allowed or bypassing players get through here with no notice or log
                        // entry, unlike in the type-specific branches.
                        ret = false;
                    }
                    // Returns only when the flag is set; without it the loop keeps scanning, and
                    // the types are compared but nothing else happens.
                    return ret;
                }
            }
        }
        // No branch matched or decided, so the interaction is not refused and ret is still its
        // initial false.
        return ret;
    }


}
