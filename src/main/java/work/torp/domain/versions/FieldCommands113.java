/*
 * Decides whether a player's right-click or step on a block should be blocked, based on protection
 * flags at the block's location. The single static method first works out three facts: whether the
 * player has bypass, whether they are allowed at that spot, and whether the location carries the
 * general interaction flag. It then walks a fixed sequence of block categories such as chests,
 * doors, pressure plates and furnaces. The first category whose own flag (or the general flag) is
 * set and whose material matches the block decides the result and returns at once. Pressure plates
 * also use a shared per-player list in the plugin's live data to throttle repeated feedback.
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
import work.torp.domain.flag.Flag.Type;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.SendMessage;

/**
 * Stateless holder for the interaction check; it has no fields, and its one working method is
 * static, so callers never need an instance.
 */
public class FieldCommands113 {

    /**
     * Empty constructor; nothing here needs setting up because all the logic lives in the static
     * method below.
     */
    public FieldCommands113() {
    }

    /**
     * Returns true when the interaction must be denied and false when it may go ahead. Each
     * category block follows the same three-way rule: a player with no bypass who is not allowed
     * is denied with a sound, particles and a message; a player with bypass who is not allowed
     * passes but is told so and logged; an allowed player passes silently. Blocks that match no
     * category with a set flag fall through to the generic interactions group at the end, and if
     * nothing matches there either the method returns false.
     */
    public static boolean stopInteractions(Player player, Block block, Action eventAction) {
        // Starts as false so that any path that matches nothing, or only matches permitted cases,
        // ends as "do not stop".
        boolean ret = false;
        // Computed once up front and reused by every category, so the bypass lookup is not
        // repeated for each block type.
        boolean hasBypass = Check.hasBypass(player);
        // Whether this player may act at the block's location; together with hasBypass it picks
        // one of the three outcomes in every category below.
        boolean isAllowed = Check.isAllowed(player, block.getLocation());
        // The general flag is ORed into every category test below, so setting it on a location
        // protects all listed block types at once, even when none of the per-type flags are set.
        boolean preventInteract = Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT);

        // The flag lookup runs before the material test, so every category reached before a match
        // queries the location's flags, even for unrelated block types. Chests come first, so a
        // material that belongs to several groups is decided by the earliest group that contains
        // it.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_CHEST_BY_NONALLOWED) || preventInteract) {
            // Linear scan of the chest group; the first material equal to the block's type ends
            // the whole method through the return below.
            for(Material m : MaterialGroups.chests()) {
                if (m == block.getType()) {
                    // Denial path: only taken when both checks fail, so an allowed player never
                    // sees the effects even if they also have bypass.
                    if (!hasBypass && !isAllowed) {
                        // Half volume for the feedback sound, with normal pitch 1.0 passed on the
                        // next line.
                        float volume = 0.5f;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1.0f);
                        // Bukkit's spawnParticle arguments here are count 15, offsets -1, 1.5 and
                        // -1 on x, y and z, and 5.0 as the extra (speed) value, all around the
                        // block's location rather than the player's.
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                        // The first argument is the message key and the second is the fallback
                        // text; a null parameter map means this text has no placeholders to fill.
                        SendMessage.toPlayer("chest_interact_nonallowed", "You cannot open chests here", player, true, null);
                        ret = true;
                    } else if (hasBypass && !isAllowed) {
                        HashMap<String, String> parameters = new HashMap<>();
                        // Turns the material name into readable text, for example CHEST becomes
                        // "chest" and TRAPPED_CHEST becomes "trapped chest", which fills the
                        // <%blocktype%> placeholder in the fallback text.
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        // Fills the <%location%> placeholder with the converted location string
                        // from the same block.
                        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                        SendMessage.toPlayer("chest_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                        // The log line repeats the same readable block name and location that the
                        // player message received, so the two records can be matched up.
                        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                        ret = false;
                    } else {
                        ret = false;
                    }
                    // Returning here stops every later category from also handling this block, so
                    // at most one message or effect set fires per call.
                    return ret;
                }
            }
        }
        // Doors category; the same three outcomes as chests, but with an extinguish sound instead
        // of the chest-locked one.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_DOOR_ACCESS_BY_NONALLOWED) || preventInteract) {
            // When doors() returns null, the whole category is skipped and the method moves on to
            // gates.
            if(MaterialGroups.doors() != null) {
                for(Material m : MaterialGroups.doors()) {
                    // Uses equals rather than ==; for enum constants like Material both compare
                    // identity, so the result is the same.
                    if (block.getType().equals(m)) {
                        if (!hasBypass && !isAllowed) {
                            float volume = 0.5f;
                            // The fire-extinguish sound is the denial cue for most categories;
                            // only chests, ender chests, repeaters and shulker boxes use the
                            // chest-locked sound.
                            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                            SendMessage.toPlayer("door_interact_nonallowed", "You cannot access doors here", player, true, null);
                            ret = true;
                        } else if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("door_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                            ret = false;
                        } else {
                            ret =  false;
                        }
                        return ret;
                    }
                }
            }
        }
        // Fence gates category, guarded for a null group like doors, with its own message keys
        // prefixed "gate_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_GATE_ACCESS_BY_NONALLOWED) || preventInteract) {
            if(MaterialGroups.fenceGates() != null) {
                for(Material m : MaterialGroups.fenceGates()) {
                    if (block.getType().equals(m)) {
                        if (!hasBypass && !isAllowed) {
                            float volume = 0.5f;
                            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                            SendMessage.toPlayer("gate_interact_nonallowed", "You cannot access gates here", player, true, null);
                            ret = true;
                        } else if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("gate_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                            ret = false;
                        } else {
                            ret = false;
                        }
                        return ret;
                    }
                }
            }
        }
        // Trapdoors category; same structure and null guard, message keys prefixed "trapdoor_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_TRAPDOOR_ACCESS_BY_NONALLOWED) || preventInteract) {
            if(MaterialGroups.trapdoors() != null) {
                for(Material m : MaterialGroups.trapdoors()) {
                    if (block.getType().equals(m)) {
                        if (!hasBypass && !isAllowed) {
                            float volume = 0.5f;
                            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                            SendMessage.toPlayer("trapdoor_interact_nonallowed", "You cannot access trapdoors here", player, true, null);
                            ret = true;
                        } else if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("trapdoor_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                            ret = false;
                        } else {
                            ret = false;
                        }
                        return ret;
                    }
                }
            }
        }
        // Buttons category; same structure and null guard, message keys prefixed "button_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_BUTTON_ACCESS_BY_NONALLOWED) || preventInteract) {
            if(MaterialGroups.buttons() != null) {
                for(Material m : MaterialGroups.buttons()) {
                    if (block.getType().equals(m)) {
                        if (!hasBypass && !isAllowed) {
                            float volume = 0.5f;
                            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                            SendMessage.toPlayer("button_interact_nonallowed", "You cannot access buttons here", player, true, null);
                            ret = true;
                        } else if (hasBypass && !isAllowed) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("button_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                            ret = false;
                        } else {
                            ret = false;
                        }
                        return ret;
                    }
                }
            }
        }
        // Pressure plates differ from the other categories because standing on a plate can trigger
        // the check again and again; a per-player list in the live data keeps the sound, particles
        // and message from repeating while still denying every attempt.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_PRESSURE_PLATE_ACCESS_BY_NONALLOWED) || preventInteract) {
            if(MaterialGroups.pressurePlates() != null) {
                for(Material m : MaterialGroups.pressurePlates()) {
                    if (block.getType().equals(m)) {
                        // Both inner branches below deny, so a non-allowed player without bypass
                        // is stopped on every step; the list only decides whether feedback is
                        // shown.
                        if (!hasBypass && !isAllowed) {
                            // First step inside the throttle window: the player is not yet listed,
                            // so the full feedback plays and the player is recorded.
                            if(!Domain.getInstance().getLiveData().isPressurePlateUser(player.getUniqueId())) {
                                float volume = 0.5f;
                                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                                SendMessage.toPlayer("plate_interact_nonallowed", "You cannot access pressure plates here", player, true, null);
                                ret = true;
                                Logging.debug("FieldCommands113", "Pressure Plate check", "Adding player to pressure plate player list");
                                // Added after the feedback is sent, so the very step that added
                                // the player still produced a message.
                                Domain.getInstance().getLiveData().addPressurePlateUser(player.getUniqueId());
                                // Scheduled with a delay of 20*5 = 100 ticks, which is five
                                // seconds at the server's normal 20 ticks per second. The task
                                // takes the player off the list and then cancels itself, so
                                // although it was started as a repeating timer, its body runs only
                                // once. A player who keeps stepping on plates therefore gets at
                                // most one message every five seconds.
                                new BukkitRunnable() {
                                    public void run() {
                                        Logging.debug("FieldCommands113", "Pressure Plate check", "Removing player to pressure plate player list");
                                        Domain.getInstance().getLiveData().removePressurePlateUser(player.getUniqueId());
                                        // Cancelling on the first run turns the repeating timer
                                        // into a single delayed action; without this line the
                                        // removal would repeat every 100 ticks indefinitely.
                                        this.cancel();
                                    }
                                }.runTaskTimer(Domain.getInstance(), 20*5, 20*5);
                            } else {
                                // Already listed inside the five-second window: still denied, but
                                // with no sound, particles or message.
                                ret = true;
                            }
                        } else if (hasBypass && !isAllowed) {
                            // Bypass on a pressure plate is neither throttled nor listed, so every
                            // step sends the bypass message and adds a log entry.
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                            SendMessage.toPlayer("plate_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                            ret = false;
                        } else {
                            ret = false;
                        }
                        return ret;
                    }
                }
            }
        }
        // Levers are tested against one material directly instead of a group, so no loop or null
        // guard is needed.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_LEVER_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.LEVER) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("lever_interact_nonallowed", "You cannot access levers here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("lever_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Matches either FURNACE or FURNACE_MINECART, so the one flag covers both materials.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_FURNACE_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.FURNACE || block.getType() == Material.FURNACE_MINECART) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("furnace_interact_nonallowed", "You cannot access furnaces here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("furnace_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Brewing stand category, a single material compared directly; message keys prefixed
        // "brewingstand_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_BREWING_STAND_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.BREWING_STAND) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("brewingstand_interact_nonallowed", "You cannot access brewing stands here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("brewingstand_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Cake category; eating cake is a block interaction, so it goes through the same three-way
        // decision as containers.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_CAKE_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.CAKE) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    // Unlike the other fallbacks, this text starts with "&c", the usual Bukkit
                    // colour-code prefix, so its look depends on how SendMessage handles that
                    // prefix.
                    SendMessage.toPlayer("cake_interact_nonallowed", "&cYou cannot eat cake here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("cake_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Crafting table category; a single material, same outcomes, message keys prefixed
        // "craftingtable_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_CRAFTING_TABLE_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.CRAFTING_TABLE) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("craftingtable_interact_nonallowed", "You cannot access crafting tables here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("craftingtable_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Enchanting table category; a single material, same outcomes, message keys prefixed
        // "enchantingtable_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_ENCHANTING_TABLE_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.ENCHANTING_TABLE) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("enchantingtable_interact_nonallowed", "You cannot access enchanting tables here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("enchantingtable_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // All three anvil damage states are listed, so a chipped or damaged anvil is protected
        // just like an intact one.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_ANVIL_BY_NONALLOWED) || preventInteract) {
            if(block.getType() == Material.ANVIL || block.getType() == Material.CHIPPED_ANVIL || block.getType() == Material.DAMAGED_ANVIL) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("anvil_interact_nonallowed", "You cannot access anvils here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("anvil_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Ender chest category; handled separately from the chest group above, with its own flag
        // and message keys.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_ENDERCHEST_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.ENDER_CHEST) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    // Uses the chest-locked sound like the chest group, instead of the extinguish
                    // sound used for most other blocks.
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("enderchest_interact_nonallowed", "You cannot access enderchests here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("enderchest_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Repeater category, matched on Material.REPEATER alone; it also plays the chest-locked
        // sound on denial.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_REDSTONE_REPEATER_BY_NONALLOWED) || preventInteract) {
            if (block.getType().equals(Material.REPEATER)) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("redstone_repeater_interact_nonallowed", "You cannot access redstone repeaters boxes here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("redstone_repeater_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Shulker box category; scans a material group like chests do, and iterates it directly
        // without the null check used for doors and gates.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_SHULKERBOX_BY_NONALLOWED) || preventInteract) {
            for(Material m : MaterialGroups.shulkerBoxes()) {
                if (m == block.getType()) {
                    if (!hasBypass && !isAllowed) {
                        float volume = 0.5f;
                        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1.0f);
                        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                        SendMessage.toPlayer("shulkerbox_interact_nonallowed", "You cannot access shulker boxes here", player, true, null);
                        ret = true;
                    } else if (hasBypass && !isAllowed) {
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                        SendMessage.toPlayer("shulkerbox_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                        ret = false;
                    } else {
                        ret = false;
                    }
                    return ret;
                }
            }
        }
        // Beds are matched through a helper predicate instead of a listed group, so the bed
        // materials it accepts are decided inside MaterialGroups.isBed.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_BED_BY_NONALLOWED) || preventInteract) {
            if(MaterialGroups.isBed(block.getType())) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("bed_interact_nonallowed", "You cannot access beds here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("bed_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Dropper category; a single material, same three outcomes, message keys prefixed
        // "dropper_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_DROPPER_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.DROPPER) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("dropper_interact_nonallowed", "You cannot access droppers here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("dropper_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Dispenser category; a single material, same three outcomes, message keys prefixed
        // "dispenser_".
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_DISPENSER_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.DISPENSER) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("dispenser_interact_nonallowed", "You cannot access dispensers here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("dispenser_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Matches either HOPPER or HOPPER_MINECART under one flag, mirroring the furnace pair
        // above.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_HOPPER_BY_NONALLOWED) || preventInteract) {
            if (block.getType() == Material.HOPPER || block.getType() == Material.HOPPER_MINECART) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("hopper_interact_nonallowed", "You cannot access hoppers here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("hopper_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Cauldron category, the last of the specific ones before the generic fallback.
        if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT_CAULDRON_BY_NONALLOWED) || preventInteract) {
            // Unlike isBed, this helper takes the material's name string rather than the Material
            // itself, so matching here depends on the text of the name.
            if (MaterialGroups.isCauldron(block.getType().name())) {
                if (!hasBypass && !isAllowed) {
                    float volume = 0.5f;
                    player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1.0f);
                    player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1, 1.5, -1, 5.0);
                    SendMessage.toPlayer("cauldron_interact_nonallowed", "You cannot access cauldrons here", player, true, null);
                    ret = true;
                } else if (hasBypass && !isAllowed) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                    parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
                    SendMessage.toPlayer("cauldron_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
                    Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
                    ret = false;
                } else {
                    ret = false;
                }
                return ret;
            }
        }
        // Fallback for blocks in the general interactions group that no category above matched
        // with a set flag. Only the general flag is considered here, and the handling is lighter
        // than above: there is no bypass message or log, only a deny or a silent pass.
        for(Material m: MaterialGroups.interactions()) {
            if (m == block.getType()) {
                Logging.debug("FieldCommands", "stopInteractions", "Selected item is part of the interactions group");
                // The general flag is read again here rather than reusing preventInteract; both
                // come from the same Check.hasFlag call on the same location and type.
                if (Check.hasFlag(block.getLocation(), Type.PREVENT_INTERACT)) {
                    Logging.debug("FieldCommands", "stopInteractions", "Has Bypass: " + Boolean.toString(hasBypass) + " | Is Allowed: " + Boolean.toString(isAllowed));
                    // The same denial condition as above, so a player who has bypass or is allowed
                    // passes with no notice at all on this path.
                    if (!hasBypass && !isAllowed) {
                        // The effect plays at the player's location rather than the block's, and
                        // uses playEffect with data 10 instead of the sound-and-particle pair used
                        // by the categories.
                        player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 10);
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
                        // Only <%blocktype%> is supplied, because this fallback text has no
                        // location placeholder; the key is "default_interact_nonallowed_bypass"
                        // even though the text is a denial.
                        SendMessage.toPlayer("default_interact_nonallowed_bypass", "You cannot interact with that <%blocktype%> here", player, true, parameters);
                        ret = true;
                    } else {
                        // Covers both bypass and allowed players, neither of which gets any
                        // message on this path.
                        ret = false;
                    }
                    // Stops the scan once the matching material has been handled; if the flag is
                    // not set, the loop keeps scanning, and ret stays false.
                    break;
                }
            }
        }
        // Reached when no category returned early; false unless the fallback loop denied the
        // interaction.
        return ret;
    }
}
