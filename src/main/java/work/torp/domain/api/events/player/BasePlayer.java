/*
 * Defines the shared base for the player events in this package, holding every value a player
 * event might carry and one handler list for dispatch. Each constructor fills the player plus one
 * subset of fields, leaving the rest null, and subclasses pick the constructor matching their
 * event. logBaseValues then writes only the fields that are set as one debug line. getHandlers and
 * the static getHandlerList both return the same static list, which is how event dispatch finds
 * the listeners.
 */
package work.torp.domain.api.events.player;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;

import work.torp.domain.helper.Logging;
import work.torp.domain.util.Serialize;

/**
 * Base Class to extend Player Events. Provides a list that event handlers can be registered in.
 *
 */
public abstract class BasePlayer extends Event {

    /**
     * Static, so one list is shared by this class and by the subclasses shown here, which declare
     * no list of their own; a listener registered through one of them lands in this same list.
     */
    private static final HandlerList handlers = new HandlerList();

    /**
     * Only the player is set by every constructor; each other field stays null unless the chosen
     * constructor takes it, and logBaseValues relies on those nulls to skip absent values.
     */
    private Player player;
    private Block block;
    private Material material;
    private String message;
    private Item item;
    private Entity entity;
    private EquipmentSlot equipmentSlot;
    private Location locationFrom;
    private Location locationTo;
    private Action action;
    private Vector vector;


    public BasePlayer(Player player) {
	this.player = player;
    }

    /**
     * Fills the fields of a click on a block: the hand's equipment slot, the click action and the
     * clicked block.
     */
    public BasePlayer(Player player, EquipmentSlot equipmentSlot, Action action, Block block) {
	this.player = player;
	this.equipmentSlot = equipmentSlot;
	this.action = action;
	this.block = block;
    }

    public BasePlayer(Player player, EquipmentSlot equipmentSlot, Vector vector, Entity entity) {
	this.player = player;
	this.equipmentSlot = equipmentSlot;
	this.vector = vector;
	this.entity = entity;
    }

    public BasePlayer(Player player, EquipmentSlot equipmentSlot, Entity entity) {
	this.player = player;
	this.equipmentSlot = equipmentSlot;
	this.entity = entity;
    }

    public BasePlayer(Player player, Entity entity) {
	this.player = player;
	this.entity = entity;
    }

    /**
     * Fills only the start and end locations of a move.
     */
    public BasePlayer(Player player, Location locationFrom, Location locationTo) {
	this.player = player;
	this.locationFrom = locationFrom;
	this.locationTo = locationTo;
    }

    public BasePlayer(Player player, Block block, Material material) {
	this.player = player;
	this.block = block;
	this.material = material;
    }

    public BasePlayer(Player player, String message) {
	this.player = player;
	this.message = message;
    }

    public BasePlayer(Player player, Item item) {
	this.player = player;
	this.item = item;
    }

    /**
     * Returns the Player
     *
     * @return Player - The Player
     */
    public Player getPlayer() {
	return player;
    }

    /**
     * Returns the list of handlers
     *
     * @return HandlerList
     */
    public static HandlerList getHandlerList() {
	return handlers;
    }

    /**
     * Returns the list of handlers registered for this event.
     *
     * @return HandlerList
     */
    public HandlerList getHandlers() {
	return handlers;
    }


    /**
     * Logs the base values of the event. For testing and debugging.
     */
    public void logBaseValues() {
	// Builds one "Label: value | " segment for each non-null field, in a fixed order, so the log
	// shows only what this event carries.
	StringBuilder stringBuilder = new StringBuilder();

	if (player != null) {
	    stringBuilder.append("Player: ");
	    stringBuilder.append(player.getName());
	    stringBuilder.append(" | ");
	}
	if (block != null) {
	    stringBuilder.append("Block Type: ");
	    stringBuilder.append(block.getType().name());
	    stringBuilder.append(" | ");
	    stringBuilder.append("Block Location: ");
	    stringBuilder.append(Serialize.getLiteStringFromLocation(block.getLocation()));
	    stringBuilder.append(" | ");
	}
	if (material != null) {
	    stringBuilder.append("Material: ");
	    stringBuilder.append(material.name());
	    stringBuilder.append(" | ");
	}
	if (message != null){
	    stringBuilder.append("Message: ");
	    stringBuilder.append(message);
	    stringBuilder.append(" | ");
	}
	// An item whose stack is null is left out, so the stack is never passed to the serializer as
	// null.
	if (item != null && item.getItemStack() != null) {
	    stringBuilder.append("ItemStack: ");
	    stringBuilder.append(Serialize.getFriendlyStringFromItemStack(item.getItemStack()));
	    stringBuilder.append(" | ");
	}
	if (entity != null) {
	    stringBuilder.append("Entity Type: ");
	    stringBuilder.append(entity.getType().name());
	    stringBuilder.append(" | ");
	    stringBuilder.append("Entity Location: ");
	    stringBuilder.append(Serialize.getLiteStringFromLocation(entity.getLocation()));
	    stringBuilder.append(" | ");

	}
	if (equipmentSlot != null) {
	    stringBuilder.append("Equipment Slot: ");
	    stringBuilder.append(equipmentSlot.name());
	    stringBuilder.append(" | ");
	}
	if (action != null) {
	    stringBuilder.append("Action: ");
	    stringBuilder.append(action.name());
	    stringBuilder.append(" | ");
	}
	if (locationFrom != null) {
	    stringBuilder.append("Location From: ");
	    stringBuilder.append(Serialize.getLiteStringFromLocation(locationFrom));
	    stringBuilder.append(" | ");
	}
	if (locationTo != null) {
	    stringBuilder.append("Location To: ");
	    stringBuilder.append(Serialize.getLiteStringFromLocation(locationTo));
	    stringBuilder.append(" | ");
	}

	// Appends "#" only when at least one segment exists, so the trailing " | #" can be cut as one
	// token below; when every field is null nothing is marked and an empty string is logged.
	if (stringBuilder.toString().length() > 0) {
	    stringBuilder.append("#");
	}

	// The vector is appended after the marker, so it never ends with a separator.
	if (vector != null) {
	    stringBuilder.append("Vector: " + vector.toString());
	}

	// Example: with only a player named Steve, the builder holds "Player: Steve | #", and the
	// replace leaves "Player: Steve".
	String values = stringBuilder.toString().replace(" | #", "");
	Logging.log("Player Event Base Values:", values);
    }
}
