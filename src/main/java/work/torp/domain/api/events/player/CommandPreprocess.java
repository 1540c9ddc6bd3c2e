/*
 * Cancels a player's command when it appears in the configured blocked-command lists and the flag
 * tied to that list is set at the player's location. The constructor takes the first word of the
 * message, then walks each CommandsToBlock entry and each of its commands. The first match whose
 * flag is set decides: allowed or bypassing players pass, and others are told and the event is
 * cancelled. Matches whose flag is not set are only logged, and the search goes on.
 */
package work.torp.domain.api.events.player;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.CommandsToBlock;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

/**
 * Event called when a player a Player issues a command
 *
 */
public final class CommandPreprocess extends BasePlayer implements Cancellable {

    private String message;
    private String cancelReason;
    private boolean cancelled;

    public CommandPreprocess(Player player, String message) {
	super(player, message);

	this.message = message;

	Logging.debug("Domain_CommandPreprocessEvent", "CommandPreprocess", "CommandPreprocess called");

	// Splits at the first space only, so index 0 is the command word. Example: "/home set 1" gives
	// "/home" and "set 1"; an empty message gives a single empty string.
	String[] result = message.split(" ", 2);
	String commandtext = result[0];
	boolean hasBypass = false;
	boolean isAllowed = false;

	hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
	isAllowed = Check.isAllowed(player, player.getLocation());

	Logging.debug("PlayerEvents.CommandPreprocess", "CommandPreProcess", player.getName() + " ran the command " + commandtext + " at " + Convert.locationToSimpleString(player.getLocation()) + "\nHas Bypass: " + hasBypass + "\nIs Allowed: " + isAllowed);

	// A null or empty list leaves the event uncancelled with no cancel reason.
	List<CommandsToBlock> commands = Domain.getInstance().getLiveData().getCommandsToBlock();

	if (commands != null && commands.size() > 0) {
	    for (work.torp.domain.domainblock.CommandsToBlock cb : commands) {
		if (cb.Commands != null) {
		    for (String cmd : cb.Commands) {
			// The match is exact but ignores case: "/HOME" matches "/home", but "/home2" does not.
			if (cmd.equalsIgnoreCase(commandtext)) {
			    // Each entry carries its own flag type, checked at where the player stands.
			    if (Check.hasFlag(player.getLocation(), cb.FlagType)) {
				// Being allowed in the region is enough to pass, even without bypass; the return
				// also stops later entries from cancelling the same command.
				if (hasBypass || isAllowed) {
				    if (hasBypass) {
					Logging.debug("PlayerEvents.CommandPreprocess", "CommandPreProcess", player.getName() + " ran the command " + commandtext + " at " + Convert.locationToSimpleString(player.getLocation()));
				    }
				    commands = null;
				    commandtext = null;
				    result = null;
				    return;
				} else {
				    Logging.debug("PlayerEvents.CommandPreprocess", "CommandPreProcess", player.getName() + " ran the command " + commandtext + " at " + Convert.locationToSimpleString(player.getLocation()) + "\nFlag Type: " + cb.FlagType);
				    // Supplies the value for the <%command%> placeholder in the default message,
				    // so the player sees the typed command word.
				    HashMap<String, String> parameters = new HashMap<>();
				    parameters.put("<%command%>", commandtext);
				    SendMessage.toPlayer("prevent_command", "&4You cannot use the <%command%> command here", player, true, parameters);
				    // Sets state through the overridable setters, so the cancel flag and reason
				    // are stored together before returning.
				    this.setCancelled(true);
				    this.setCancelReason("That command cannot be used here.  Command is cancelled.");
				    Logging.debug("PlayerEvents.CommandPreprocess", "CommandPreProcess", player.getName() + " ran the command " + commandtext + " at " + Convert.locationToSimpleString(player.getLocation()) + "\nCOMMAND WAS CANCELLED");
				    parameters = null;
				    result = null;
				    commandtext = null;
				    commands = null;
				    return;
				}
			    } else {
				Logging.debug("PlayerEvents.CommandPreprocess", "CommandPreProcess", player.getName() + " ran the command " + commandtext + " at " + Convert.locationToSimpleString(player.getLocation()) + "\nFlag: " + cb.FlagType + " is not enabled");
			    }
			}
		    }
		}
	    }
	}

    }

    /**
     * Gets the command being processed.
     *
     * @return the command
     */
    public String getCommand() {
	// Returns the whole message with its arguments, not just the command word used for matching.
	return this.message;
    }

    /**
     * Gets the reason why this Event was cancelled
     *
     * @return cancel reason
     */
    public String getCancelReason() {
	return cancelReason;
    }

    /**
     * Sets the reason why this Event is cancelled
     *
     * @param cancelReason The reason
     */
    public void setCancelReason(String cancelReason) {this.cancelReason = cancelReason;}


    /**
     * Is the event cancelled?
     *
     * @return true if the event is cancelled
     */
    @Override
    public boolean isCancelled() {
	return cancelled;
    }

    /**
     * Sets the Event to being cancelled.
     *
     * @param b The cancel value
     */
    @Override
    public void setCancelled(boolean b) {
	this.cancelled = b;
    }

}
