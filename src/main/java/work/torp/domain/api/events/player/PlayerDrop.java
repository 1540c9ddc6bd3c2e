package work.torp.domain.api.events.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

/**
 * Event called when a player drops an item
 *
 */
public final class PlayerDrop extends BasePlayer implements Cancellable {

    private String cancelReason;

    private boolean cancelled;

    /**
     * A copy of the private base field, read by getDroppedItem.
     */
    private Item item;

    public PlayerDrop(Player player, Item item) {
	super(player, item);

	this.item = item;

	Logging.debug("Domain_PlayerDropEvent", "PlayerDrop", "PlayerDrop called");

	boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
	boolean isAllowed = Check.isAllowed(player, player.getLocation());

	// This fallback label is kept when the item has no display name. A present display name
	// replaces it.
	String itemString = "an item";

	if (item.getItemStack() != null) {
	    ItemMeta meta = item.getItemStack().getItemMeta();

	    if (meta != null && meta.hasDisplayName()) {
		itemString = meta.getDisplayName();
	    }

	    // The stack amount goes in front of the label. For example, 3 items with no meta give "3x
	    // an item".
	    itemString = Integer.toString(item.getItemStack().getAmount()) + "x " + itemString;
	}

	// The flag is checked at the dropped item's location, while isAllowed was checked at the
	// player's location.
	if (Check.hasFlag(item.getLocation(), Flag.Type.PREVENT_DROP_ITEM_BY_NONALLOWED)) {
	    // The event is cancelled only when the player is neither allowed nor bypassing. itemString
	    // is used only in the bypass log.
	    if (!isAllowed && !hasBypass) {
		cancelled = true;
		cancelReason = "Item drop at " + Convert.locationToSimpleString(item.getLocation()) + " is cancelled.";
		SendMessage.toPlayer("prevent_drop_item", "&4You cannot drop items here", player, true, null);
		return;
	    } else if (hasBypass) {
		Logging.debug("PlayerEvents.PlayerDrop", "PlayerDrop", player.getName() + " dropped " + itemString + " at " + Convert.locationToSimpleString(player.getLocation()));
	    }
	}
    }

    /**
     * Gets the item that is being dropped
     *
     * @return The item
     */
    public Item getDroppedItem() {return this.item;}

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

    @Override
    public boolean isCancelled() {
	return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
	this.cancelled = b;
    }

}
