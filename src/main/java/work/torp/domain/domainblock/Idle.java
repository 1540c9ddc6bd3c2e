/*
 * Tracks how long one player has stayed still and acts on it inside fields flagged for idle kicks.
 * A periodic caller runs updateLocation to grow or reset the unmoved counter, and can then use
 * inIdleField, fieldOldEnough, warnPlayer and kickPlayer to decide and act. kickPlayer can
 * remember where the player stood, and back later returns them there once.
 */
package work.torp.domain.domainblock;

import java.sql.Timestamp;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.TimestampFunctions;
import work.torp.domain.util.functions.WorldFunctions;

public class Idle {
	
	private Player player = null;
	private Location location = null;
	/**
	 * Count of consecutive updateLocation calls without real movement; reset to 0 whenever the
	 * player moves.
	 */
	int unmoved = 0;
	/**
	 * Set only by kickPlayer when allowBack is true and cleared only by a successful back.
	 */
	private Location lastKickedFrom = null;
	
	public static enum BackResult {
		SUCCESS,
		NO_PRIOR_LOCATION,
		TOO_FAR_FROM_KICKED_TO,
		LOCATION_NOT_SAFE
	}
	
	public Idle(Player player) {
		this.player = player;
		this.location = player.getLocation();
		unmoved = 0;
	}
	
	public void updateLocation() {
		// A position match with the stored location counts as idle, and the stored location is
		// left as it is.
		if(WorldFunctions.simpleLocationMatch(this.player.getLocation().clone(),this.location.clone())){
			Logging.debug("Idle","updateLocation","Player is unmoved! - Location updated\nPlayer:" + this.player.getName() + "\nLocation: " + WorldFunctions.simpleReadable(this.player.getLocation()) + "\nUnmoved: " + unmoved);
			unmoved++;
		} else if(this.player.isInsideVehicle() && this.player.getLocation().distance(this.location) < 5) {
			unmoved++;
		} else {
			// Any other move stores a copy of the new position and restarts the count.
			this.location = this.player.getLocation().clone();
			unmoved = 0;
		}
		Logging.debug("Idle", "updateLocation", "Location updated\nPlayer:" + this.player.getName() + "\nLocation: " + WorldFunctions.simpleReadable(this.player.getLocation()) + "\nUnmoved: " + unmoved);
	}
	
	public int getUnmoved() {
		return this.unmoved;
	}
	
	public boolean inIdleField() {
		HashMap<Flag.Type,Boolean> hmFlags = Provide.flagsAtLocation(this.player.getLocation());
		// A null map or a missing KICK_OUT_IDLE_NONALLOWED entry gives false; otherwise the flag's
		// own value is returned.
		if(hmFlags != null && hmFlags.containsKey(Flag.Type.KICK_OUT_IDLE_NONALLOWED)) {
			return hmFlags.get(Flag.Type.KICK_OUT_IDLE_NONALLOWED);
		}
		return false;
	}
	
	public boolean fieldOldEnough() {
		DomainBlock domainBlock = Provide.currentField(this.player);
		if(domainBlock != null) {
			Timestamp placed = TimestampFunctions.fromLong(domainBlock.placed());
			// With a cooldown of 20 minutes, a field placed at minute 0 counts as old enough only
			// once now is after minute 20; with no current field the result is false.
			Timestamp placed20 = TimestampFunctions.addMinutes(placed,  Domain.getInstance().getDomainConfig().getNewFieldKickCooldown());
			if(TimestampFunctions.after(TimestampFunctions.now(), placed20)) return true;
		}
		return false;
	}
	
	public void warnPlayer() {
		DomainBlock domainBlock = Provide.currentField(this.player);
		if(domainBlock == null) return;
		// Players with access to the field are never warned; kickPlayer applies the same test.
		if(!domainBlock.hasAccess(this.player)) {
			SendMessage.toPlayer("idle_kick_warning", "&4You have been idle in this Domain field for too long and will be kicked out of it shortly.  To avoid this, move away from your current location", this.player, true, null);
		}
	}
	
	public void kickPlayer(boolean allowBack) {
		DomainBlock domainBlock = Provide.currentField(this.player);
		if(domainBlock == null) return;
		if(!domainBlock.hasAccess(this.player)) {
			// The spot is recorded before kickFromField moves the player, so it is the point
			// inside the field, and it is kept even if the kick reports failure.
			if(allowBack) this.lastKickedFrom = this.player.getLocation().clone();
			if(domainBlock.kickFromField(this.player)) {
				SendMessage.toPlayer("idle_kick", "&4You have been kicked out of the Domain field for idling", this.player, true, null);
			}
		}
	}
	
	public Idle.BackResult back() {
		if(this.lastKickedFrom != null) {
			// Outcomes in order: no recorded spot, recorded spot not safe, player more than 5
			// blocks from their world's spawn, then success; only success clears the spot, so
			// failed attempts can be retried.
			if(WorldFunctions.safeTeleport(this.lastKickedFrom)) {
				if(this.player.getLocation().getWorld().getSpawnLocation().distance(this.player.getLocation()) < 5) {
					this.player.teleport(this.lastKickedFrom);
					this.lastKickedFrom = null;
					return BackResult.SUCCESS;
				} else {
					return BackResult.TOO_FAR_FROM_KICKED_TO;
				}
			}
			return BackResult.LOCATION_NOT_SAFE;
		} else {
			return BackResult.NO_PRIOR_LOCATION;
		}
	}
}
