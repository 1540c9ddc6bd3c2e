package work.torp.domain.api.events.player;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import work.torp.domain.Domain;
import work.torp.domain.api.events.domain.DomainEnterEvent;
import work.torp.domain.api.events.domain.DomainEnterOwnEvent;
import work.torp.domain.api.events.domain.DomainLeaveEvent;
import work.torp.domain.api.events.domain.DomainLeaveOwnEvent;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.open.Teleport;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Permission;
import work.torp.domain.util.StringUtils;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * Event that is used for listener when a player moves
 */
public final class PlayerMove extends BasePlayer implements Cancellable {

    private Location locationFrom;
    private Location locationTo;
    private String cancelReason;
    private boolean cancelled;

    /**
     * Constructor for PlayerMove
     *
     * @param player       Player that is moving
     * @param locationFrom Location the player is moving from
     * @param locationTo   Location the player is moving to
     */
    public PlayerMove(Player player, Location locationFrom, Location locationTo) {
        super(player, locationFrom, locationTo);
        this.locationFrom = locationFrom;
        this.locationTo = locationTo;

        Logging.dev("Domain_PlayerMoveEvent", "PlayerMove", "PlayerMove called");

        // Bypass, allowance and flags are computed once for both endpoints. Every check below
        // reuses these values instead of querying again.
        boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
        boolean isAllowedFrom = Check.isAllowed(player, locationFrom);
        boolean isAllowedTo = Check.isAllowed(player, locationTo);
        HashMap<Flag.Type, Boolean> hmFlagsFrom = Provide.flagsAtLocation(locationFrom);
        HashMap<Flag.Type, Boolean> hmFlagsTo = Provide.flagsAtLocation(locationTo);

        if (Check.hasFlag(Flag.Type.MEMBERS_ONLY, hmFlagsTo)) {
            DomainBlock domainBlock = Provide.currentField(locationTo);
            // The members-only gate applies only when the field defines a permission. A null or
            // empty permission lets anyone in, as do bypass and allowance.
            if (!StringUtils.isNullOrEmpty(domainBlock.membersOnlyPermission()))
                if (!hasBypass && !isAllowedTo)
                    if (!Permission.hasPermission(player, domainBlock.membersOnlyPermission())) {

                        // This attempt is recorded before the count runs, so it counts itself. A
                        // player's first blocked attempt gives cnt 1.
                        Timestamp timestampNow = new Timestamp(System.currentTimeMillis());
                        Domain.getInstance().getLiveData().putNotAllowed(timestampNow, player.getUniqueId());

                        //loop over entire notAlloweds hashmap
                        // check the timestamp for within the last 20 seconds
                        //and compare the player's UUID to the current UUID in the hashmap
                        //calculate the number of entries
                        int cnt = 0;
                        HashMap<Timestamp, UUID> hmNA = Domain.getInstance().getLiveData().getNotAlloweds();
                        if (hmNA != null) {

                            for (Map.Entry<Timestamp, UUID> na : hmNA.entrySet()) {
                                Timestamp ts = na.getKey();
                                if (ts != null) {
                                    long milliseconds = timestampNow.getTime() - ts.getTime();

                                    // The cast binds before the division, and whole seconds are
                                    // compared. For example, 19,999 ms gives 19 and counts, while
                                    // 20,000 ms gives 20 and does not, so the window is just under
                                    // 20 seconds.
                                    int seconds = (int) milliseconds / 1000;
                                    if (seconds < 20)
                                        if (na.getValue().equals(player.getUniqueId()))
                                            ++cnt;
                                }
                            }
                        }

                        //teleport player back to spawn if there are 15 or more violations in a 20 second period
                        if (cnt >= 15) {
                            // Fifteen or more attempts inside the window send the player to the
                            // spawn of the world they are in. Fewer attempts send them back to the
                            // from-location, and 10 to 14 attempts also add a warning.
                            SendMessage.toPlayer("teleported_to_spawn", "&4You have been teleported back to spawn", player, true, null);
                            player.teleport(player.getLocation().getWorld().getSpawnLocation());
                        } else {
                            //simply return player back to previous location
                            SendMessage.actionBar(player, Locale.localeText("members_only", "&cSorry, this area is for members only", null));
                            player.teleport(locationFrom);
                            if (cnt >= 10 && cnt < 15) {
                                SendMessage.actionBar(player, Locale.localeText("no_entry_allowed_tp_warning", "&4CAUTION: Continued attempts to enter this area will return you to spawn", null));
                            }
                        }
                        //play an effect where the player was sent back to
                        player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 10);
                        // The move is not cancelled here; the player is moved by teleport instead.
                        // Returning skips every later step, so a refused entry fires no enter or
                        // leave events and runs no commands.
                        return;
                    }
        }

        //check to see if the player has been deemed not allowed to enter this domain
        // if they are not allowed to enter, teleport them back to their previous location
        // if they have attempted to enter this domain 15 or more times in the past 20 seconds
        // teleport them back to spawn
        if (Check.hasFlag(Flag.Type.PREVENT_ACCESS_BY_NONALLOWED, hmFlagsTo)) {
            // This applies the same penalty as members-only. Both write to the same notAlloweds
            // map, so attempts at either kind of field add to one shared tally.
            Timestamp timestampNow = new Timestamp(System.currentTimeMillis());
            if (!hasBypass && !isAllowedTo) {
                Domain.getInstance().getLiveData().putNotAllowed(timestampNow, player.getUniqueId());

                //loop over entire notAlloweds hashmap
                // check the timestamp for within the last 20 seconds
                //and compare the player's UUID to the current UUID in the hashmap
                //calculate the number of entries
                int cnt = 0;
                HashMap<Timestamp, UUID> hmNA = Domain.getInstance().getLiveData().getNotAlloweds();
                if (hmNA != null) {

                    for (Map.Entry<Timestamp, UUID> na : hmNA.entrySet()) {
                        Timestamp ts = na.getKey();
                        if (ts != null) {
                            long milliseconds = timestampNow.getTime() - ts.getTime();

                            int seconds = (int) milliseconds / 1000;
                            if (seconds < 20)
                                if (na.getValue().equals(player.getUniqueId()))
                                    ++cnt;
                        }
                    }
                }

                //teleport player back to spawn if there are 15 or more violations in a 20 second period
                if (cnt >= 15) {
                    SendMessage.toPlayer("teleported_to_spawn", "&4You have been teleported back to spawn", player, true, null);
                    player.teleport(player.getLocation().getWorld().getSpawnLocation());
                } else {
                    //simply return player back to previous location
                    SendMessage.actionBar(player, Locale.localeText("no_entry_allowed", "&4You are not allowed to enter here", null));
                    player.teleport(locationFrom);
                    if (cnt >= 10 && cnt < 15) {
                        SendMessage.actionBar(player, Locale.localeText("no_entry_allowed_tp_warning", "&4CAUTION: Continued attempts to enter this area will return you to spawn", null));
                    }
                }
                //play an effect where the player was sent back to
                player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 10);

                hmFlagsFrom = null;
                hmFlagsTo = null;

                return;
            }
        }

        DomainBlock blockFrom = Provide.currentField(locationFrom);
        DomainBlock blockTo = Provide.currentField(locationTo);

        // The value -1 means "not in a field", and real fields have ids >= 0. A difference between
        // the two ids covers entering, leaving, and stepping straight from one field into another.
        int blockIDFrom = -1;
        int blockIDTo = -1;

        if (blockFrom != null)
            blockIDFrom = blockFrom.placedId();

        if (blockTo != null)
            blockIDTo = blockTo.placedId();

        //show the current field information to players in bypass mode
        if (hasBypass) {
            if (blockIDTo >= 0) {
                if (blockTo != null) {

                    String name = "Unknown";

                    // An admin block is always shown as Admin, whoever its owner is. "Unknown"
                    // remains when there is no owner.
                    if (blockTo.adminBlock()) {
                        name = "&4Admin&r";
                    } else if (blockTo.owner() != null) {
                        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(blockTo.owner());
                        if (offlinePlayer != null) {
                            name = offlinePlayer.getName();
                        }
                    }

                    SendMessage.actionBar(player, "&0Current Field Owner: &1"
                            + name
                            + " &0Type: &1"
                            + blockTo.config().DisplayName
                            + " &0ID: &1"
                            + Integer.toString(blockTo.placedId()));
                } else
                    SendMessage.actionBar(player, Locale.localeText("move_not_in_field", "&4Not currently in a Domain field", null));
            } else
                SendMessage.actionBar(player, Locale.localeText("move_not_in_field", "&4Not currently in a Domain field", null));

        }

        //check if player has entered or left a field
        if (blockIDFrom != blockIDTo) {
            Logging.dev("PlayerMove", "onPlayerMove", player.getName() + " moved from " + Integer.toString(blockIDFrom) + " to " + Integer.toString(blockIDTo));

            //check to see if player has been deemed as not allowed to leave the field
            if (blockIDFrom >= 0 && Check.hasFlag(Flag.Type.PREVENT_EXIT_BY_NONALLOWED, hmFlagsFrom)) {
                // Exit prevention cancels the move instead of teleporting. Bypass does not
                // exempt a player here; only allowance at the from-location does.
                // It runs before any enter or leave handling, so no events or commands run for
                // such a move.
                if ((!isAllowedFrom)) {
                    //cancel the move so the player stays in the field
                    SendMessage.actionBar(player, Locale.localeText("prevent_exit", "&cYou are not allowed to leave", null));
                    setCancelled(true);
                    setCancelReason("Player is not allowed to leave this field");
                    return;
                }
            }

            //check to see if the domain field to which they are going to has teleport flag
            if ((Check.hasFlag(Flag.Type.TELEPORT_TO, hmFlagsTo))
                    && (blockTo.teleportTo() != null)
                    && (!hasBypass)){

                if (blockTo.teleportTo() != null) {
                    boolean allowTeleport = true;

                    Logging.dev("PlayerEvents", "onPlayerTeleport", "Teleporting " + player.getName() + " to " + WorldFunctions.simpleReadable(blockTo.teleportTo()));

                    // An owner who is sneaking while entering is not redirected, so they can walk
                    // into their own field.
                    if (player.isSneaking() && DomainBlockManager.owner(player, DomainBlockManager.get(blockIDTo))) {
                        Logging.dev("PlayerEvents", "onPlayerTeleport", "Owner is sneaking");
                        allowTeleport = false;
                    }

                    //do not teleport the player while they are setting the teleport location
                    if (Domain.getInstance().getLiveData().openBlocks.containsKey(player.getUniqueId())) {
                        // If the player's open block is a Teleport, they are setting this field's
                        // destination. Redirecting them would move them away from it.
                        if (Domain.getInstance().getLiveData().openBlocks.get(player.getUniqueId()) instanceof Teleport) {
                            Logging.dev("PlayerEvents", "onPlayerTeleport", "Not teleporting as the player is setting the teleport");
                            allowTeleport = false;
                        }
                    }

                    if (allowTeleport) {
                        // The location is cloned so the stored teleport point is not shifted.
                        // Adding 0.5 on x and z centres the player on the block, for example (10,
                        // 64, -3) becomes (10.5, 64, -2.5).
                        Location tpLoc = blockTo.teleportTo().clone().add(0.5, 0.0, 0.5);

                        // Only survival players get the safety check. Every other game mode is
                        // teleported without it.
                        if (player.getGameMode().equals(GameMode.SURVIVAL)) {
                            if (WorldFunctions.safeTeleport(tpLoc)) {
                                player.teleport(tpLoc);
                            } else {
                                SendMessage.toPlayer("teleport_unsafe", "&4Unable to teleport.  Location is unsafe", player, true, null);
                            }
                        } else
                            player.teleport(tpLoc);
                    }
                }
            }

            // Entry handling still runs after a redirect and still uses blockTo. DomainEnterEvent
            // and the welcome message also reach bypass players; only commands, snitch and the
            // gliding stop are skipped for them.
            if (blockIDTo >= 0) {//player has entered
                Bukkit.getServer().getPluginManager().callEvent(new DomainEnterEvent(player, blockTo));

                //entering domain owned by player
                if (blockTo.owner() != null && blockTo.owner().equals(player.getUniqueId())) {
                    Bukkit.getServer().getPluginManager().callEvent(new DomainEnterOwnEvent(player, blockTo));
                }

                if (!hasBypass) {

                    //get flag to run commands
                    if (Check.hasFlag(Flag.Type.RUN_COMMAND, hmFlagsTo)) {
                        Set<String> cmds = blockTo.enterCommands();
                        if (cmds != null) {
                            for (String cmd : cmds) {
                                Logging.debug("PlayerEvents", "PlayerMove", "Run Enter Command (original): " + cmd);
                                //replace @p with the player's name and @u with the player's UUID
                                String runcmd = cmd.replaceAll("@p", player.getName()).replaceAll("@u", player.getUniqueId().toString());
                                Logging.debug("PlayerEvents", "PlayerMove", "Run Enter Command (replaced @p and @u): " + runcmd);
                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), runcmd);
                            }
                        }
                    }

                    // A snitch message is sent only to an owner who is online, since
                    // Bukkit.getPlayer returns null otherwise.
                    if ((!isAllowedTo)
                            && (Check.hasFlag(Flag.Type.SNITCH_ON_ENTER, hmFlagsTo))) {
                        Player owner = Bukkit.getPlayer(blockTo.owner());
                        if (owner != null) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%player%>", player.getDisplayName());
                            parameters.put("<%blocktype%>", blockTo.config().DisplayName);
                            parameters.put("<%location%>", Convert.locationToReadableString(locationTo));
                            SendMessage.toPlayer("snitch_message_enter", "&3[Snitch]&r <%player%> has entered your <%blocktype%> field at <%location%>", owner, true, parameters);
                        }
                    }

                    //If player is Gliding cancel it if PREVENT_ELYTRA_GLIDING flag is set and they are not allowed there
                    if (player.isGliding())
                        if (Check.hasFlag(Flag.Type.PREVENT_ELYTRA_GLIDING, hmFlagsTo))
                            if (!isAllowedTo) {
                                player.setGliding(false);
                            }
                }

                if (Check.hasFlag(Flag.Type.DISPLAY_WELCOME, hmFlagsTo)) {
                    String welcomeMsg = blockTo.welcomeMessage();
                    // An empty welcome message turns the display off even when the flag is set.
                    if (!welcomeMsg.equals("")) {
                        welcomeMsg = welcomeMsg.replaceAll("@p", player.getName());
                        SendMessage.actionBar(player, welcomeMsg);
                    }
                }
            }

            //if the player has left OR if the player has changed locations to another domain field
            if (blockIDFrom >= 0) {

                // On a direct move between two fields, the entry block above has already run
                // before this leave handling.
                Bukkit.getServer().getPluginManager().callEvent(new DomainLeaveEvent(player, blockFrom));

                //leaving domain owned by player
                if (blockFrom.owner() != null && blockFrom.owner().equals(player.getUniqueId())) {
                    Bukkit.getServer().getPluginManager().callEvent(new DomainLeaveOwnEvent(player, blockFrom));
                }

                //get flag to run commands
                if (!hasBypass)
                    if (Check.hasFlag(Flag.Type.RUN_COMMAND, hmFlagsFrom)) {
                        Set<String> cmds = blockFrom.leaveCommands();
                        if (cmds != null) {
                            for (String cmd : cmds) {
                                Logging.debug("PlayerEvents", "PlayerMove", "Run Leave Command (original): " + cmd);
                                //replace @p with the player's name and @u with the player's UUID
                                String runcmd = cmd.replaceAll("@p", player.getName()).replaceAll("@u", player.getUniqueId().toString());
                                Logging.debug("PlayerEvents", "PlayerMove", "Run Enter Command (replaced @p and @u): " + runcmd);
                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), runcmd);
                            }
                        }

                    }

                //check to see if there is a farewell message
                if (Check.hasFlag(Flag.Type.DISPLAY_FAREWELL, hmFlagsFrom)) {
                    String farewellMsg = blockFrom.farewellMessage();
                    if (!farewellMsg.equals("")) {
                        farewellMsg = farewellMsg.replaceAll("@p", player.getName());
                        SendMessage.actionBar(player, farewellMsg);
                    }
                }

                // The leave snitch uses the from-field's owner and location, and only reaches an
                // online owner.
                if ((!isAllowedFrom)
                        && (Check.hasFlag(Flag.Type.SNITCH_ON_LEAVE, hmFlagsFrom))) {
                    Player owner = Bukkit.getPlayer(blockFrom.owner());
                    if (owner != null) {
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("<%player%>", player.getDisplayName());
                        parameters.put("<%blocktype%>", blockFrom.config().DisplayName);
                        parameters.put("<%location%>", Convert.locationToReadableString(locationFrom));
                        SendMessage.toPlayer("snitch_message_leave", "&3[Snitch]&r <%player%> has left your <%blocktype%> field at <%location%>", owner, true, parameters);
                    }
                }
            }
        } else {
            //check to see if allowed players need to be instantly healed in this field
            if (Check.hasFlag(Flag.Type.INSTANT_HEAL_ALLOWED_PLAYER, hmFlagsTo)) {
                // Healing happens only on moves that stay within the same field, or outside any
                // field. An allowed player is set to the max-health attribute value whenever
                // current health differs from it.
                AttributeInstance a = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                double max = a.getValue();
                if (max != player.getHealth()) {
                    if (isAllowedTo) {
                        player.setHealth(a.getValue());
                        Logging.debug("PlayerEvents", "onPlayerMove", "Instantly healing player.  New health:" + Double.toString(player.getHealth()) + " of " + Double.toString(max));
                    }
                }
            }
        }
    }

    /**
     * Returns the location the player is moving from
     *
     * @return Location location from
     */
    public Location getLocationFrom() {
        return locationFrom;
    }

    /**
     * Returns the location the player is moving to
     *
     * @return Location location to
     */
    public Location getLocationTo() {
        return locationTo;
    }

    /**
     * Returns a string reason if the event is cancelled
     *
     * @return String reason why event is cancelled
     */
    public String getCancelReason() {
        return cancelReason;
    }

    /**
     * Sets the string reason why and event is cancelled, if the event is cancelled.
     *
     * @param cancelReason String reason the event was cancelled
     */
    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Returns the current cancellation state of this event.
     *
     * @return `true` if this event is cancelled.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Sets the cancellation state of this event. A cancelled event will not be
     * executed in the server, but will still pass to other plugins.
     *
     * @param cancel `true` if this event is to be cancelled.
     */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
