/*
 * Holds one player's open edit session on a placed domain block: its id, the kind of edit, when it
 * was opened, and optional corners, new owner and teleport target. The static helpers play the
 * open and close sounds and manage the field drawing. setCorner and validResize test the proposed
 * corners against the field's volume, block placement, rent and overlap rules before the box is
 * drawn as valid or invalid.
 */
package work.torp.domain.domainblock;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import work.torp.domain.Domain;
import work.torp.domain.helper.Calculate;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.TimestampFunctions;

public class OpenDomainBlock {
	private int placedID;
	private OpenDomainBlockType openDomainBlockType;
	private Location corner1;
	private Location corner2;
	private java.util.UUID newOwnerUUID;
	private String newOwnerName;
	private Location tpTo;
	/**
	 * Milliseconds taken from TimestampFunctions.now() when the session is created.
	 */
	private long opened;
	
	public OpenDomainBlock(int placedDomainBlockID, OpenDomainBlockType openDomainBlockType) {
		this.placedID = placedDomainBlockID;
		this.openDomainBlockType = openDomainBlockType;
		this.opened = TimestampFunctions.now().getTime();
	}
	
	public Integer getPlacedID() {
		// Stored as int, boxed to Integer on return.
		return this.placedID;
	}
	
	public OpenDomainBlockType getOpenDomainBlockType() {
		return this.openDomainBlockType;
	}
	
	public Location getCorner1() {
		return corner1;
	}
	
	public Location getCorner2() {
		return corner2;
	}
	
	public void setCorner1(Location loc) {
		this.corner1 = loc;
	}
	
	public void setCorner2(Location loc) {
		this.corner2 = loc;
	}
	
	public UUID getNewOwnerUUID() {
		return this.newOwnerUUID;
	}
	
	public void setNewOwnerUUID(UUID NewOwnerUUID) {
		this.newOwnerUUID = NewOwnerUUID;
	}
	
	public String getNewOwnerName() {
		return this.newOwnerName;
	}
	
	public void setNewOwnerName(String NewOwnerName) {
		this.newOwnerName = NewOwnerName;
	}
	
	/**
	 * The sound and mask run at once. Only the field drawing is handed to a task on the next
	 * tick.
	 */
	public static void openEffects(final Player player, final DomainBlock domainBlock) {
		player.getWorld().playEffect(player.getLocation(), Effect.CLICK1, 10);
		// Old drawing is cleared before the block is masked so the two do not mix.
		Visualize.clearVisualization(player);
		Visualize.maskBlock(domainBlock.placedId(), player, Material.BEACON);
		
		new BukkitRunnable() {
			@Override
			public void run() {
				Visualize.displayField(player, domainBlock, -1, true, true, true);
			}
		}.runTask(Domain.getInstance());
	}
	
	public static void openEffectsWithoutVisualization(final Player player, final DomainBlock domainBlock) {
		// Same sound, clear and mask as openEffects, minus the scheduled field drawing.
		player.getWorld().playEffect(player.getLocation(), Effect.CLICK1, 10);
		Visualize.clearVisualization(player);
		Visualize.maskBlock(domainBlock.placedId(), player, Material.BEACON);
	}
	
	public static void closeEffects(Player player, DomainBlock domainBlock) {
		// Plays CLICK2 and clears the drawing; no masking is done on close.
		player.getWorld().playEffect(player.getLocation(), Effect.CLICK2, 10);
		Visualize.clearVisualization(player);
	}
	
	/**
	 * Does nothing until both corners are set. Validity is computed before scheduling, so the
	 * drawing task only receives the result.
	 */
	public void setCorner(final Player player, final DomainBlock domainBlock, Boolean hasBypass) {
		if(this.corner1 == null || this.corner2 == null) return;
		
		final boolean validField = validResize(player, domainBlock, hasBypass);
		
		new BukkitRunnable() {
			@Override
			public void run() {
				Visualize.displayField(player, domainBlock, -1, true, true, validField);
			}
		}.runTask(Domain.getInstance());
		
		// The sound plays at once, before the scheduled drawing task runs.
		player.getWorld().playEffect(player.getLocation(), Effect.IRON_TRAPDOOR_CLOSE, 10);
	}
	
	public boolean validResize(final Player player, final DomainBlock domainBlock, boolean hasBypass) {
		// Checks run in a fixed order and the first failure messages the player and returns false.
		boolean returnValue = true;
		
		if(this.corner1 == null || this.corner2 == null) {
			SendMessage.toPlayer("valid_resize_corners", "&4Field invalid.  You must set both corners", player, true, null);
			return false;
		}
		
		int blocksInField = Calculate.blockCount(this.corner1, this.corner2);
    	// Volume equal to the maximum passes. With 1200 blocks and a max of 1000, a bypass returns
    	// true at once and skips the placement, rent and overlap checks; without one the player
    	// sees "1200 of 1000" and gets false.
    	if(blocksInField > domainBlock.maxVolume()) {
    		if(hasBypass) {
    			HashMap<String, String> resizecountparameters = new HashMap<String, String>();
    			resizecountparameters.put("<%used%>",Integer.toString(blocksInField));
    			resizecountparameters.put("<%maxvolume%>",""+ domainBlock.maxVolume());
    			SendMessage.toPlayer("valid_resize_size_bypass", "&2Oversized field allowed due to Domain Bypass.  Field size: &2<%used%> of <%maxvolume%>", player, true, resizecountparameters);
    			return true;
    		} else {
    			HashMap<String, String> resizecountparameters = new HashMap<String, String>();
    			resizecountparameters.put("<%used%>",Integer.toString(blocksInField));
    			resizecountparameters.put("<%maxvolume%>",""+ domainBlock.maxVolume());
    			SendMessage.toPlayer("valid_resize_size", "&4Field invalid.  Field size: &2<%used%> of <%maxvolume%>", player, true, resizecountparameters);
    			return false;
    		}
    	}

		
		if(domainBlock.config().BlockInField) {
			// The domain block itself must lie inside the new box when the config demands it.
			if(!Check.isInside(domainBlock.blockLocation(), this.corner1, this.corner2)) {
				SendMessage.toPlayer("valid_resize_in_field", "&4Field invalid.  Domain block must be within the field", player, true, null);
				return false;
			}
		}
		
		// Runs only when both rent cost and rent days are positive; each corner of the box is
		// checked for another placed block of the same config key, and blocks of other keys are
		// let through here.
		if(domainBlock.config().RentCost > 0 && domainBlock.config().RentDays > 0) {
			List<Location> lstCorners = Calculate.getCorners(this.corner1, this.corner2);
			if(lstCorners != null && lstCorners.size() > 0) {
				for(Location l : lstCorners) {
					List<DomainBlock> pbAtLoc = Provide.playerDomainBlocks(l);
					if(pbAtLoc != null && pbAtLoc.size() > 0) {
						for(DomainBlock pbLoc : pbAtLoc) {
							if(pbLoc.placedId() != domainBlock.placedId() && pbLoc.config().Key.equals(domainBlock.config().Key)) {
								SendMessage.toPlayer("valid_resize_rent_overlap", "&4Field invalid.  Rentable fields cannot overlap", player, true, null);
								return false;
							}
						}
					}
				}
			}
		}
		
		// A copy with the same id, so the live field keeps its corners while they are tested.
		DomainBlock testDomainBlock = new DomainBlock(domainBlock.placedId(), domainBlock.config().Key);
		testDomainBlock.corner1(this.corner1);
		testDomainBlock.corner2(this.corner2);
		// An overlap fails the resize unless the player has the bypass.
		boolean cancelOverlap = Check.overlap(player, testDomainBlock);
		if(cancelOverlap && !hasBypass) return false;
		
		// Reaching here means every check passed.
		return returnValue;
	}
	
	public void setTPTo(Location tpTo) {
		// Teleport target stored for the session; nothing here reads it besides getTpTo.
		this.tpTo = tpTo;
	}
	
	public Location getTpTo() {
		return this.tpTo;
	}
}
