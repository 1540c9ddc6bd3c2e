package work.torp.domain.domainblock.actions;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagManager;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * This class handles player actions at a location
 */
public class PlayerAction {
    private Player player;
    private Location location;
    private HashMap<String,String> placeHolder = new HashMap<>();
    private boolean hasBypass = false;
    private boolean isAllowed = false; // Allowed to act at the location

    /**
     * With a null player, hasBypass and isAllowed stay false. interact uses location without
     * checking, so it must be non-null.
     */
    public PlayerAction(Player player, Location location) {
        if (player != null) {
            this.player = player;
            placeHolder.put("%player%", player.getName());
            placeHolder.put("%uuid%", player.getUniqueId().toString());

            hasBypass = Check.hasBypass(player);
            isAllowed = Check.isAllowed(player, location);
        }
        if (location != null) {
            this.location = location;
            placeHolder.put("%location%", WorldFunctions.simpleReadable(location));
            placeHolder.put("%blocktype%", location.getBlock().getType().name().toLowerCase().replace("_"," "));
        }
    }


    /* All forms of player movements */
    public boolean move() {
        // This method and the other action methods up to use() return false for every caller.
        return false; // not allowed
    }

    /**
     * Attempt to allow teleporting
     * @return whether it is allowed or not
     */
    public boolean teleport() {
        return false; // not allowed
    }

    /**
     * Attempt to allow eating
     * @return whether it is allowed or not
     */
    public boolean eat() {
        return false; // not allowed
    }

    /**
     * Attempt to allow drinking
     * @return whether it is allowed or not
     */
    public boolean drink() {
        return false; // not allowed
    }

    /**
     * Attempt to allow hitting player/entities
     * @return whether it is allowed or not
     */
    public boolean hit() {
        return false; // not allowed
    }

    /**
     * Attempt to allow shearing
     * @return whether it is allowed or not
     */
    public boolean shear() {
        return false; // not allowed
    }

    /**
     * Attempt to allow filling buckets/bottles
     * @return whether it is allowed or not
     */
    public boolean fill() {
        return false; // not allowed
    }

    /**
     * Attempt to allow emptying buckets/bottles
     * @return whether it is allowed or not
     */
    public boolean empty() {
        return false; // not allowed
    }

    /**
     * Attempt to allow usage of specific item
     * @return whether it is allowed or not
     */
    public boolean use() {
        return false; // not allowed
    }

    /**
     * Attempt to allow interacting with block. NOTE: the PREVENT_INTERACT flag is always checked as well
     * @param flag the flag to check if allowed, in addition to PREVENT_INTERACT
     * @param denyMessageCode the message code to send back to player if interaction is not allowed
     * @param denyMessage the message to send back to player if interaction is not allowed
     * @return whether it is allowed or not
     */
    public boolean interact(Flag.Type flag, String denyMessageCode, String denyMessage) {
        boolean preventInteract = false;
        // PREVENT_INTERACT denies interaction whatever flag is passed in.
        if (FlagManager.hasFlag(Flag.Type.PREVENT_INTERACT, location)) preventInteract = true; // Prevent all interaction?
        if (FlagManager.hasFlag(flag, location)||preventInteract) {
            // Bypass or access lets the interaction through. Bypass without access is also
            // messaged and logged.
            if (hasBypass||isAllowed) {
                if (hasBypass && isAllowed==false) {
                    // Notify about bypass interaction
                    placeHolder.put("%blocktype%", location.getBlock().getType().name().toLowerCase().replace("_"," "));
                    placeHolder.put("%location%", Convert.locationToReadableString(location));
                    SendMessage.toPlayer("interact_nonallowed_bypass", "Access to %blocktype% at %location% allowed due to bypass mode", player,true, placeHolder);
                    Logging.bypass(player, "Accessed " + location.getBlock().getType().name().toLowerCase().replace("_"," ") + " at " + Convert.locationToReadableString(location.getBlock().getLocation()));
                }
                // Allowed
                return true;
            } else {
                // denyMessage
                float volume = 0.2f;
                player.getWorld().playSound(location.getBlock().getLocation(), Sound.ENTITY_VILLAGER_NO, volume, 1.0f);
                // Spawns 15 particles with offsets -1, 1.5 and -1 and an extra value of 5.
                player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, location.getBlock().getLocation(), 15, -1d, 1.5d, -1d, 5d);
                SendMessage.toPlayer(denyMessageCode, denyMessage, player,true, placeHolder);

                return false;
            }
        }

        // With neither flag at the location, interaction is allowed without checking access.
        return true;
    }


}
