/*
 * Decides whether a player's interaction with a block should be stopped, and produces the feedback
 * for that decision. One static method, stopInteractions, looks up three facts once: whether the
 * player has bypass, whether the player is allowed at the block's location, and whether the
 * location carries the broad PREVENT_INTERACT flag. It then tests a fixed sequence of block
 * groups, each gated by its own flag and in most cases also by PREVENT_INTERACT. The first group
 * that matches the block decides the result and returns at once, so the order of the checks sets
 * priority. A denial plays a sound and particles and messages the player, a bypass sends a notice
 * and writes a bypass log entry, and pressure plates use a shared per-player list with a timed
 * removal so a repeat trigger is denied without repeating the feedback.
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
 * Holds no fields or instance state; every call works only from its arguments and the lookups made
 * through Check, MaterialGroups and the plugin's live data.
 */
public class FieldCommands114 {
  /**
   * Returns true when the interaction should be stopped for this player and block, and false when
   * it may go ahead, including when no group below matches the block at all. Each group has the
   * same three outcomes: a player without bypass who is not allowed is denied with feedback; a
   * player with bypass who is not allowed is let through with a notice and a bypass log entry; an
   * allowed player is let through silently. The eventAction argument is not read anywhere in the
   * body.
   */
  public static boolean stopInteractions(Player player, Block block, Action eventAction) {
    // Starts false so that a block matching none of the groups, or a general-interaction block
    // without PREVENT_INTERACT, falls through to the final return and is allowed.
    boolean ret = false;
    // These three lookups are made once and reused by every branch below. Allowed is checked
    // against the block's location, not the player's, so standing outside a protected area does
    // not change the result for a protected block.
    boolean hasBypass = Check.hasBypass(player);
    boolean isAllowed = Check.isAllowed(player, block.getLocation());
    // When PREVENT_INTERACT is set, most groups below act as if their own specific flag were also
    // set. The chest group and the final general-interactions loop are the exceptions, because
    // they do not read this variable.
    boolean preventInteract = Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT);
        
    // Prevent chest
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CHEST_BY_NONALLOWED)) {
      // The chest check is gated only by its own chest flag, not by PREVENT_INTERACT. The loop
      // iterates chests() without a null guard, so that call must return a non-null collection.
      // The loop stops at the first material equal to the block type.
      for(Material m : MaterialGroups.chests()) {
        if(m == block.getType()) {
          // The deny case is reached only when both bypass and allowed are false. The sound is the
          // chest-locked sound at volume 0.5 and pitch 1, played at the block so nearby players
          // can hear it too.
          if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
            // Spawns 15 angry-villager particles at the block, with offsets -1.0, 1.5 and -1.0 on
            // x, y and z and an extra value of 5.0. Every deny branch in this method uses the same
            // call.
            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
            // The first argument is a message key and the second is its default text. The text has
            // no placeholders, so the parameter map is passed as null.
            SendMessage.toPlayer("chest_interact_nonallowed", "You cannot open chests here", player, true, null);
          }
          else if (hasBypass && !isAllowed) {
            // A player with bypass but without permission is still let through, so ret stays
            // false. The interaction is reported to the player and logged instead.
            ret = false; 
            HashMap<String, String> parameters = new HashMap<>();
            // Turns the material name into readable text. For example, CHEST becomes "chest", and
            // TRAPPED_CHEST becomes "trapped_chest" and then "trapped chest" once the underscore
            // is replaced by a space. The key matches the <%blocktype%> token in the default text.
            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
            // Fills the <%location%> token with the block's location, formatted by Convert.
            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
            SendMessage.toPlayer("chest_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
            // Writes the same readable block name and location to the bypass log, giving a record
            // of each access a bypassing player makes in a place where they are not allowed.
            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
          }
          else { ret = false; }
          // Returns as soon as the block is found in this group, so none of the later groups, not
          // even the general-interactions loop, is consulted for a chest.
          return ret;
        }
      }
    }
    
    // Prevent doors
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_DOOR_ACCESS_BY_NONALLOWED) || preventInteract) {
      // Unlike the chest loop, this group is guarded against a null from doors(). A null makes the
      // door check do nothing and control moves on to the gate check.
      if(MaterialGroups.doors() != null) {
        for(Material m : MaterialGroups.doors()) {
          // The enum is compared with equals here and with == elsewhere. Both give the same answer
          // for enum constants.
          if(block.getType().equals(m)) {
            // Doors and most other groups play the fire-extinguish sound on denial. Only chests,
            // ender chests, repeaters and shulker boxes use the chest-locked sound.
            if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
              player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
              player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
              SendMessage.toPlayer("door_interact_nonallowed", "You cannot access doors here", player, true, null);
            }
            else if (hasBypass && !isAllowed) {
              ret = false; 
              HashMap<String, String> parameters = new HashMap<>();
              parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
              parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
              // Each group uses its own message key for the bypass notice while sharing the same
              // default text, so the notice for each block kind can be configured on its own.
              SendMessage.toPlayer("door_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
              Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
            }
            else { ret = false; }
            // Returns on the first door match. A door block whose flag is set is never tested
            // against the later groups.
            return ret;
          }
        }
      }
    }
    
    // Prevent gates
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_GATE_ACCESS_BY_NONALLOWED) || preventInteract) {
      // Same structure as the door check. If fenceGates() returns null, or the block is not a
      // gate, control continues to the trapdoor check.
      if(MaterialGroups.fenceGates() != null) {
        for(Material m : MaterialGroups.fenceGates()) {
          if(block.getType().equals(m)) {
            // The gate deny branch returns true. A caller that treats true as a cancel request
            // stops the gate from toggling for this player.
            if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
              player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
              player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
              SendMessage.toPlayer("gate_interact_nonallowed", "You cannot access gates here", player, true, null);
            }
            else if (hasBypass && !isAllowed) {
              ret = false; 
              HashMap<String, String> parameters = new HashMap<>();
              parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
              parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
              SendMessage.toPlayer("gate_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
              Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
            }
            else { ret = false; }
            return ret;
          }
        }
      }
    }
    
    // Prevent trap doors
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_TRAPDOOR_ACCESS_BY_NONALLOWED) || preventInteract) {
      // Trapdoors are a separate group from doors with their own flag. A location can therefore
      // block one group and leave the other open, unless PREVENT_INTERACT covers both.
      if(MaterialGroups.trapdoors() != null) {
        for(Material m : MaterialGroups.trapdoors()) {
          if(block.getType().equals(m)) {
            // Denial here follows the same sound, particle and message sequence as doors, using
            // the trapdoor message key.
            if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
              player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
              player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
              SendMessage.toPlayer("trapdoor_interact_nonallowed", "You cannot access trapdoors here", player, true, null);
            }
            else if (hasBypass && !isAllowed) {
              ret = false; 
              HashMap<String, String> parameters = new HashMap<>();
              parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
              parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
              SendMessage.toPlayer("trapdoor_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
              Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
            }
            else { ret = false; }
            return ret;
          }
        }
      }
    }
    
    // Prevent buttons
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_BUTTON_ACCESS_BY_NONALLOWED) || preventInteract) {
      // Buttons follow the same null-guarded loop, so a null from buttons() skips this group.
      if(MaterialGroups.buttons() != null) {
        for(Material m : MaterialGroups.buttons()) {
          if(block.getType().equals(m)) {
            // Denial stops the button press for a player who is neither allowed nor bypassing.
            if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
              player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
              player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
              SendMessage.toPlayer("button_interact_nonallowed", "You cannot access buttons here", player, true, null);
            }
            else if (hasBypass && !isAllowed) {
              ret = false;
              HashMap<String, String> parameters = new HashMap<>();
              parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
              parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
              SendMessage.toPlayer("button_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
              Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
            }
            else { ret = false; }
            return ret;
          }
        }
      }
    }
    
    // Prevent pressure plates
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_PRESSURE_PLATE_ACCESS_BY_NONALLOWED) || preventInteract) {
      // Pressure plates differ from every other group: a denial adds the player to a shared list
      // in the live data, and later denials are silent while the player remains in that list.
      if(MaterialGroups.pressurePlates() != null) {
        for(Material m : MaterialGroups.pressurePlates()) {
          if(block.getType().equals(m)) {
            if (!hasBypass && !isAllowed) { 
              // The list is keyed by the player's UUID. Only a player not yet in it gets the
              // sound, particles and message, so repeated triggers of a plate in quick succession
              // do not repeat the feedback.
              if(!Domain.getInstance().getLiveData().isPressurePlateUser(player.getUniqueId())) {
                ret = true; float volume = (float) 0.5;
                player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
                SendMessage.toPlayer("plate_interact_nonallowed", "You cannot access pressure plates here", player, true, null);
                Logging.debug("FieldCommands114", "Pressure Plate check", "Adding player to pressure plate player list");
                // The player is added before the removal task is scheduled. Any trigger between
                // now and the task's run takes the silent branch below.
                Domain.getInstance().getLiveData().addPressurePlateUser(player.getUniqueId());
                // Schedules removal from the list after a delay of 100 ticks, about five seconds
                // at the normal 20 ticks per second. Each first denial schedules its own task,
                // which captures the player object to read the UUID when it runs.
                new BukkitRunnable() {
                  @Override
                  public void run() {
                    Logging.debug("FieldCommands114", "Pressure Plate check", "Removing player to pressure plate player list");
                    Domain.getInstance().getLiveData().removePressurePlateUser(player.getUniqueId());
                    // Cancelling inside run turns the repeating timer into a single run. Without
                    // it the task would keep firing every 100 ticks and keep removing the player
                    // from the list.
                    cancel();
                  }
                }.runTaskTimer(Domain.getInstance(), 100L, 100L);
              } else {
                // A player still in the list is denied as before, but gets no sound, particles or
                // message, and no new removal task is scheduled.
                ret = true;
              }
            }
            else if (hasBypass && !isAllowed) {
              // A bypassing player is never added to the list, so each bypassed plate trigger
              // sends the notice and writes a log entry again.
              ret = false; 
              HashMap<String, String> parameters = new HashMap<>();
              parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
              parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
              SendMessage.toPlayer("plate_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
              Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
            }
            else { ret = false; }
            // Returns on the first plate match whatever the outcome. An allowed player gets false
            // without touching the list.
            return ret;
          }
        }
      }
    }
    
    // Prevent lever
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LEVER_BY_NONALLOWED) || preventInteract) && block.getType() == Material.LEVER) {
      // From here the groups check a single material instead of looping. Both the flag condition
      // and the type test must hold, so a non-lever block with the lever flag set moves on to the
      // composter check.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        SendMessage.toPlayer("lever_interact_nonallowed", "You cannot access levers here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("lever_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      // Returns for every lever that reached this block, including allowed players, who get false.
      return ret;
    }
    
    // Prevent composter
    if(block.getType() == Material.COMPOSTER) {
      // For composters the type is tested first and the flag second. A composter without its flag
      // or PREVENT_INTERACT is not returned here and goes on through the later checks.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_COMPOSTER_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // The message key and default text name the block kind, so each kind's denial can be
          // reworded on its own.
          SendMessage.toPlayer("composter_interact_nonallowed", "You cannot access composters here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false; 
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("composter_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        // Only a composter whose flag applies returns here; otherwise control falls through to the
        // loom check.
        return ret;
      }
    }
    
    // Prevent loom
    if(block.getType() == Material.LOOM) {
      // Same type-then-flag structure as the composter. Looms without a matching flag continue to
      // the remaining groups.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LOOM_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // The deny branch for looms plays the fire-extinguish sound, not the chest-locked sound,
          // even though a loom has an inventory screen.
          SendMessage.toPlayer("loom_interact_nonallowed", "You cannot access looms here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false; 
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("loom_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent barrel
    if(block.getType() == Material.BARREL) {
      // Barrels use the same type-then-flag order. A flagged barrel returns here and never reaches
      // the later shulker or general checks.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BARREL_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Barrel denials use the fire-extinguish sound, unlike the chest group, which uses the
          // chest-locked sound.
          SendMessage.toPlayer("barrel_interact_nonallowed", "You cannot access barrels here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("barrel_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent smoker
    if(block.getType() == Material.SMOKER) {
      // Smoker check, with the type tested before the flag lookup.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SMOKER_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Denial message for smokers, with no placeholders and so a null parameter map.
          SendMessage.toPlayer("smoker_interact_nonallowed", "You cannot access smokers here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("smoker_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent blast furnace
    if(block.getType() == Material.BLAST_FURNACE) {
      // For a blast furnace the readable name built below works out as BLAST_FURNACE, then
      // "blast_furnace", then "blast furnace".
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BLAST_FURNACE_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // The message key uses underscores to separate words, matching the naming of the other
          // keys in this method.
          SendMessage.toPlayer("blast_furnace_interact_nonallowed", "You cannot access blast furnaces here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("blast_furnace_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent cartography table
    if(block.getType() == Material.CARTOGRAPHY_TABLE) {
      // Cartography tables use the same type-then-flag structure and return only when the flag or
      // PREVENT_INTERACT applies.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CARTOGRAPHY_TABLE_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Denial message for cartography tables.
          SendMessage.toPlayer("cartography_table_interact_nonallowed", "You cannot access cartography tables here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("cartography_table_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent grindstone
    if(block.getType() == Material.GRINDSTONE) {
      // Grindstone check, using the same structure as the other single-block groups above.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_GRINDSTONE_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Denial message for grindstones.
          SendMessage.toPlayer("grindstone_interact_nonallowed", "You cannot access grindstones here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("grindstone_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent stonecutter
    if(block.getType() == Material.STONECUTTER) {
      // Stonecutter check. The key says "stonecutter" while the default text says "stone cutters".
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_STONECUTTER_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Denial message for stonecutters, with no placeholders.
          SendMessage.toPlayer("stonecutter_interact_nonallowed", "You cannot access stone cutters here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("stonecutter_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent bell
    if(block.getType() == Material.BELL) {
      // A flagged bell returns here. Because the type is checked first, an unflagged bell falls
      // through to the remaining checks.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BELL_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // The default text for bells refers to ringing rather than accessing.
          SendMessage.toPlayer("bell_interact_nonallowed", "You cannot ring bells here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("bell_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent campfire
    if(block.getType() == Material.CAMPFIRE) {
      // Only the CAMPFIRE material is tested here. Any other campfire-like material is not covered
      // by this group.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAMPFIRE_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Denial message for campfires.
          SendMessage.toPlayer("campfire_interact_nonallowed", "You cannot use campfires here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("campfire_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent lectern
    if(block.getType() == Material.LECTERN) {
      // Lectern check, the last group that uses the type-then-flag ordering.
      if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_LECTERN_BY_NONALLOWED) || preventInteract)) {
        if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
          player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
          player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
          // Denial message for lecterns.
          SendMessage.toPlayer("lectern_interact_nonallowed", "You cannot access lecterns here", player, true, null);
        }
        else if (hasBypass && !isAllowed) {
          ret = false;
          HashMap<String, String> parameters = new HashMap<>();
          parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
          parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
          SendMessage.toPlayer("lectern_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
          Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
        }
        else { ret = false; }
        return ret;
      }
    }
    
    // Prevent furnace
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_FURNACE_BY_NONALLOWED) || preventInteract) && (block.getType() == Material.FURNACE || block.getType() == Material.FURNACE_MINECART)) {
      // The flag is tested before the type again, and either of two materials matches, FURNACE or
      // FURNACE_MINECART.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message shared by both furnace materials tested above.
        SendMessage.toPlayer("furnace_interact_nonallowed", "You cannot access furnaces here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("furnace_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent brewing stand
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BREWING_STAND_BY_NONALLOWED) || preventInteract) && block.getType() == Material.BREWING_STAND) {
      // Brewing stand check, which needs both the flag condition and the exact material.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Brewing stand keys have no underscore between the two words, unlike the lectern or
        // blast-furnace keys.
        SendMessage.toPlayer("brewingstand_interact_nonallowed", "You cannot access brewing stands here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("brewingstand_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent crafting table
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CRAFTING_TABLE_BY_NONALLOWED) || preventInteract) && block.getType() == Material.CRAFTING_TABLE) {
      // Crafting table check, with the flag condition tested before the material.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for crafting tables.
        SendMessage.toPlayer("craftingtable_interact_nonallowed", "You cannot access crafting tables here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("craftingtable_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent cake
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAKE_BY_NONALLOWED) || preventInteract) && block.getType() == Material.CAKE) {
      // Cake check. Denial stops the player from eating from a cake in a flagged place.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // This default text, unlike the others, begins with an ampersand formatting code, which
        // reaches SendMessage as part of the text.
        SendMessage.toPlayer("cake_interact_nonallowed", "&cYou cannot eat cake here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("cake_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent enchanting table
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_ENCHANTING_TABLE_BY_NONALLOWED) || preventInteract) && block.getType() == Material.ENCHANTING_TABLE) {
      // Enchanting table check, with flag and type both required.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for enchanting tables.
        SendMessage.toPlayer("enchantingtable_interact_nonallowed", "You cannot access enchanting tables here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("enchantingtable_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent anvil
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_ANVIL_BY_NONALLOWED) || preventInteract) && (block.getType() == Material.ANVIL || 
        block.getType() == Material.CHIPPED_ANVIL || block.getType() == Material.DAMAGED_ANVIL)) {
      // All three anvil damage states match this group, so a chipped or damaged anvil is protected
      // the same way as an intact one.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // One message covers all three anvil materials.
        SendMessage.toPlayer("anvil_interact_nonallowed", "You cannot access anvils here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("anvil_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent ender chest
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_ENDERCHEST_BY_NONALLOWED) || preventInteract) && block.getType() == Material.ENDER_CHEST) {
      // Ender chests use the chest-locked sound like the chest group. Unlike chests, they are also
      // covered by PREVENT_INTERACT.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for ender chests.
        SendMessage.toPlayer("enderchest_interact_nonallowed", "You cannot access enderchests here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("enderchest_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }

    // Prevent redstone repeater
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_REDSTONE_REPEATER_BY_NONALLOWED) || preventInteract) && block.getType().equals(Material.REPEATER)) {
      // Repeater check, matched with equals on the enum. Its denial uses the chest-locked sound.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for redstone repeaters.
        SendMessage.toPlayer("redstone_repeater_interact_nonallowed", "You cannot access redstone repeaters boxes here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("redstone_repeater_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent shulker box
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SHULKERBOX_BY_NONALLOWED) || preventInteract) {
      // The shulker group loops over shulkerBoxes() without a null guard, so that call must return
      // a non-null collection whenever this flag or PREVENT_INTERACT is set.
      for(Material m : MaterialGroups.shulkerBoxes()) {
        if(m == block.getType()) {
          if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_CHEST_LOCKED, volume, 1);
            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
            // Denial message for all shulker box materials in the group.
            SendMessage.toPlayer("shulkerbox_interact_nonallowed", "You cannot access shulker boxes here", player, true, null);
          }
          else if (hasBypass && !isAllowed) {
            ret = false; 
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
            SendMessage.toPlayer("shulkerbox_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
          }
          else { ret = false; }
          // Returns on the first shulker match. Non-shulker blocks finish the loop and move on to
          // the bed check.
          return ret;
        }  
      }
    }
    
    // Prevent bed
    if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_BED_BY_NONALLOWED) || preventInteract) {
      // The bed loop, like the shulker loop, has no null guard on beds().
      for(Material m : MaterialGroups.beds()) {
        if(m == block.getType()) {
          if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
            player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
            player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
            // Denial message for beds, played with the fire-extinguish sound.
            SendMessage.toPlayer("bed_interact_nonallowed", "You cannot access beds here", player, true, null);
          }
          else if (hasBypass && !isAllowed) {
            ret = false; 
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
            parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
            SendMessage.toPlayer("bed_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
            Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
          }
          else { ret = false; }
          // Returns on the first bed match whatever the player's standing.
          return ret;
        }  
      }
    }
    
    // Prevent dropper
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_DROPPER_BY_NONALLOWED) || preventInteract) && block.getType() == Material.DROPPER) {
      // Dropper check, which needs both the flag condition and the DROPPER material.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for droppers.
        SendMessage.toPlayer("dropper_interact_nonallowed", "You cannot access droppers here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("dropper_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent dispenser
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_DISPENSER_BY_NONALLOWED) || preventInteract) && block.getType() == Material.DISPENSER) {
      // Dispenser check, kept separate from droppers with its own flag.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for dispensers.
        SendMessage.toPlayer("dispenser_interact_nonallowed", "You cannot access dispensers here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("dispenser_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent hopper
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_HOPPER_BY_NONALLOWED) || preventInteract) && (block.getType() == Material.HOPPER || block.getType() == Material.HOPPER_MINECART)) {
      // Either HOPPER or HOPPER_MINECART matches this group.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message shared by both hopper materials.
        SendMessage.toPlayer("hopper_interact_nonallowed", "You cannot access hoppers here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("hopper_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent sweet berry bush
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_SWEET_BERRY_BUSH_BY_NONALLOWED) || preventInteract) && block.getType() == Material.SWEET_BERRY_BUSH) {
      // Berry bush check, only for the SWEET_BERRY_BUSH material.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for berry bushes.
        SendMessage.toPlayer("berry_interact_nonallowed", "You cannot access berry bushes here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("berry_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent cauldron
    if((Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT_CAULDRON_BY_NONALLOWED) || preventInteract) && MaterialGroups.isCauldron(block.getType().name())) {
      // Cauldron membership is decided by MaterialGroups.isCauldron from the material's name
      // string rather than by comparing enum values, so the set of matching names lives in that
      // helper.
      if (!hasBypass && !isAllowed) { ret = true; float volume = (float) 0.5;
        player.getWorld().playSound(block.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, volume, 1);
        player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, block.getLocation(), 15, -1.0, 1.5, -1.0, 5.0);
        // Denial message for any material that isCauldron accepts.
        SendMessage.toPlayer("cauldron_interact_nonallowed", "You cannot access cauldrons here", player, true, null);
      }
      else if (hasBypass && !isAllowed) {
        ret = false; 
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " "));
        parameters.put("<%location%>", Convert.locationToReadableString(block.getLocation()));
        SendMessage.toPlayer("cauldron_interact_nonallowed_bypass", "Access to <%blocktype%> at <%location%> allowed due to bypass mode", player, true, parameters);
        Logging.bypass(player, "Accessed " + block.getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(block.getLocation()));
      }
      else { ret = false; }
      return ret;
    }
    
    // Prevent general interactions
    for(Material m : MaterialGroups.interactions()) {
      if(m == block.getType()) {
        // Debug output marks that the block type was found in the interactions group, before the
        // flag is tested.
        Logging.debug("FieldCommands", "stopInteractions", "Selected item is part of the interactions group");
        // Only the broad flag is consulted here; no group-specific flag applies to general
        // interactions.
        if(Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_INTERACT)) {
          // Logs both inputs of the decision below, which helps when tracing why a general
          // interaction was or was not stopped.
          Logging.debug("FieldCommands", "stopInteractions", "Has Bypass: " + Boolean.toString(hasBypass) + " | Is Allowed: " + Boolean.toString(isAllowed));
          // This group has only two outcomes. A bypassing player who is not allowed takes the else
          // branch silently, with no notice and no bypass log entry, unlike every group above.
          if (!hasBypass && !isAllowed) {
            ret = true; 
            // Feedback here is a single extinguish effect played at the player's location rather
            // than at the block, with no particles and no sound call.
            player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 10);
            HashMap<String, String> parameters = new HashMap<>();
            // The readable block name is built as in the other groups. For example, NOTE_BLOCK
            // becomes "note block" and fills <%blocktype%>.
            parameters.put("<%blocktype%>", block.getType().name().toLowerCase().replace("_", " ")); 
            SendMessage.toPlayer("default_interact_nonallowed_bypass", "You cannot interact with that <%blocktype%> here", player, true, parameters);
          }
          else { ret = false; }
          // Stops the loop once the flagged match has been handled. If the flag is not set, the
          // loop keeps scanning the remaining materials without changing ret.
          break;
        }
      }
    }
      
    // Reached when no group returned early. The value is true only if the general-interactions
    // branch denied the player, and false otherwise.
    return ret;
  }
}
