/*
 * Decides whether a player's interaction with a block must be stopped, returning true to cancel
 * it. The checks in FieldCommands115 run first. Only when they let the interaction through are the
 * block types handled here tested in turn: smithing table, lodestone, soul campfire and cauldrons.
 * Each type is guarded by its own flag or by the general PREVENT_INTERACT flag at the block's
 * location. A player who is neither allowed there nor in bypass mode is refused with a sound,
 * particles and a message. The first section whose condition holds returns, so later sections are
 * not evaluated.
 */
package work.torp.domain.versions;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.SendMessage;

public class FieldCommands116 {

    public static boolean stopInteractions(Player player, Block block, Action eventAction) {
        boolean ret = false;

        // Both values are read once up front and reused by every section below; eventAction is
        // only forwarded to FieldCommands115.
        boolean hasBypass = Check.hasBypass(player);
        boolean isAllowed = Check.isAllowed(player, block.getLocation());

        // The general flag switches on every type-specific check below, whatever the per-type
        // flags say.
        boolean preventInteract = Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT);

        // Earlier rules take priority: if they already stop the interaction, none of the checks
        // here run and their result is returned.
        ret = FieldCommands115.stopInteractions(player, block, eventAction);

        if (!ret) {
            // SMITHING TABLE
            if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SMITHINGTABLE_BY_NONALLOWED) ||
                    preventInteract) &&
                    block.getType() == Material.SMITHING_TABLE) {
                // Refused only when the player has neither bypass nor permission; an allowed
                // player passes silently whether or not bypass is on.
                if (!hasBypass && !isAllowed) {
                    // Feedback plays in the world at the block: volume 0.5 at pitch 1, then 15
                    // angry-villager particles with offsets -1, 1.5, -1 and an extra value of 5.
                    float volume = (float) 0.5;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                    // The first argument is the message key and the second the text passed with
                    // it; null means no placeholders are filled.
                    SendMessage.toPlayer("smithingtable_interact_nonallowed", "You cannot access smithing tables here", player, true, null);
                    return true;
                } else {
                    // A bypass player who is not allowed gets access but is told so, and the
                    // access is logged; an allowed player gets no message.
                    if (hasBypass && !isAllowed) {
                        HashMap<String, String> parameters = new HashMap<>();
                        // Placeholder values come from the block: SMITHING_TABLE becomes "smithing
                        // table", and the location goes through Convert.locationToReadableString.
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                        SendMessage.toPlayer("interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    }
                    // Returning false here ends the method, so no later section is checked for
                    // this block.
                    return false;
                }
            }

            // LODESTONE
            if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LODESTONE_BY_NONALLOWED) ||
                    preventInteract) &&
                    block.getType() == Material.LODESTONE) {
                // Same refusal and bypass handling as the smithing table, using the lodestone flag
                // and message key.
                if (!hasBypass && !isAllowed) {
                    float volume = (float) 0.5;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                    SendMessage.toPlayer("lodestone_interact_nonallowed", "You cannot access lodestones here", player, true, null);
                    return true;
                } else {
                    if (hasBypass && !isAllowed) {
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                        SendMessage.toPlayer("interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    }
                    return false;
                }
            }

            // SOUL CAMPFIRE
            if (block.getType() == Material.SOUL_CAMPFIRE) {
                // Unlike the other sections, the type is tested before the flags, so flag lookups
                // happen only for soul campfires; the campfire flag and message keys are reused
                // for them.
                if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAMPFIRE_BY_NONALLOWED) ||
                        preventInteract)) {
                    if (!hasBypass && !isAllowed) {
                        float volume = (float) 0.5;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                        SendMessage.toPlayer("campfire_interact_nonallowed", "You cannot use campfires here", player, true, null);
                        return true;
                    } else {
                        if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            // Campfires and cauldrons use their own bypass message keys, whereas
                            // smithing tables and lodestones share interact_nonallowed_bypass.
                            SendMessage.toPlayer("campfire_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                        }
                        return false;
                    }
                }

            }

            // CAULDRON
            if ((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAULDRON_BY_NONALLOWED) ||
                    preventInteract) &&
                    MaterialGroups.isCauldron(block.getType().name())) {
                // MaterialGroups.isCauldron decides membership from the material's enum name, so
                // this one section covers every material that check accepts.
                if (!hasBypass && !isAllowed) {
                    float volume = (float) 0.5;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5);
                    SendMessage.toPlayer("cauldron_interact_nonallowed", "You cannot access cauldrons here", player, true, null);
                    return true;
                } else {
                    if (hasBypass && !isAllowed) {
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                        SendMessage.toPlayer("cauldron_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    }
                    return false;
                }
            }
        }
        // Reached when FieldCommands115 already returned true, or when no section here matched, in
        // which case ret is still false.
        return ret;
    }
}
