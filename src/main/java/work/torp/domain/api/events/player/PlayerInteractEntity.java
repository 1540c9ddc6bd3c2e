package work.torp.domain.api.events.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.OpenDomainBlock;
import work.torp.domain.domainblock.OpenDomainBlockType;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Particles;

/**
 * Event that is used for listener when a player right clicks an entity
 */
public final class PlayerInteractEntity extends BasePlayer implements Cancellable {

    private EquipmentSlot equipmentSlot;
    private String cancelReason;
    private boolean cancelled;
    private Entity entity;

    /**
     * constructor for PlayerInteractEntity
     *
     * @param player   Player right-clicking the entity
     * @param hand     Hand used to right-click the entity
     * @param entity Entity being right-clicked
     */
    public PlayerInteractEntity(Player player, EquipmentSlot hand, Entity entity) {
        super(player, hand, entity);
        this.equipmentSlot = hand;
        this.entity = entity;

        Logging.debug("Domain_PlayerInteractEntityEvent", "PlayerInteractEntity", "PlayerInteractEntity called");

        // Bypass and allowance are checked once, at the clicking player's own location. The item
        // frame and villager checks below read their flags at the entity's location instead.
        boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
        boolean isAllowed = Check.isAllowed(player, player.getLocation());

        // The allow-player flow runs only for a main-hand click on another player, and only while
        // the clicker has an open domain block of type ALLOW_PLAYER. Bukkit fires this interaction
        // once per hand, so the HAND check keeps the grant from running twice.
        if (entity.getType() == EntityType.PLAYER) {
            //check if the player has an open domain block and right-clicked another player with their main hand
            if (hand == EquipmentSlot.HAND)
                if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {

                    //get the open domain information from the player
                    OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());

                    if (openDomainBlock != null) {

                        //get the domainblock from placedID in the block
                        DomainBlock domainBlock = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                        if (domainBlock != null)
                            if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.ALLOW_PLAYER))
                                if (entity instanceof Player) {
                                    Player clickedPlayer = (Player) entity;
                                    // The membership check keeps the same UUID from being added
                                    // twice. The event is cancelled in both branches, so the click
                                    // goes no further once it has been used to grant access.
                                    if (domainBlock.allowed().contains(entity.getUniqueId())) {
                                        SendMessage.toPlayer("allow_player_already_in","&4Player is already allowed into this field", player, true, null);
                                        setCancelled(true);
                                        setCancelReason("Player is already allowed into this field");
                                    } else {
                                        // The new member is added, the block is marked dirty, and
                                        // it is saved before the open block is removed. A failure
                                        // before the removal leaves the player's ALLOW_PLAYER
                                        // selection open.
                                        domainBlock.addAllowed(entity.getUniqueId());
                                        domainBlock.dirty(true);
                                        domainBlock.save();
                                        setCancelled(true);
                                        setCancelReason("Player has been allowed into this field - Cancelling the event to prevent further code");

                                        //remove open domain block information from the player for future use
                                        Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());

                                        //send messages to respective players of success
                                        SendMessage.toPlayer("allow_player_found","&2SUCCESS - Player has been added to the field", player, true, null);
                                        SendMessage.toPlayer("allow_player_allowed","&2You are now allowed into this field", clickedPlayer, true, null);
                                    }
                                }
                    }
                }
        }

        // An item frame is denied only when the frame's location has the flag and the player has
        // neither bypass nor allowance. A PLAYER entity never reaches this branch, so it cannot
        // undo the grant above.
        if (entity.getType() == EntityType.ITEM_FRAME &&
                Check.hasFlag(entity.getLocation(), Flag.Type.PREVENT_ITEM_FRAME_ACCESS_BY_NONALLOWED) &&
                !hasBypass && !isAllowed) {
            Logging.debug("PlayerEvents", "onPlayerInteractEntity", "Item frame interaction not allowed");
            SendMessage.toPlayer("item_frame_place", "&4You cannot place items in Item Frames here", player, true, null);
            setCancelled(true);
            setCancelReason("Player cannot place item frames here");
        } else if (entity.getType() == EntityType.VILLAGER) {
            // BY_ALL is tested first and denies even allowed players, so only bypass exempts them.
            // The NONALLOWED branch is reached only when BY_ALL does not deny, and it also exempts
            // allowed players.
            if (Check.hasFlag(entity.getLocation(), Flag.Type.PREVENT_VILLAGER_TRADE_BY_ALL) && !hasBypass) {
                Particles.denyAccess(entity.getLocation(), player);
                Logging.debug("PlayerEvents", "onPlayerInteractEntity", "Villager right click interaction cancelled");
                SendMessage.toPlayer("prevent_villager_trade", "&4You cannot trade with a villager here", player, true, null);
                setCancelled(true);
                setCancelReason("Player cannot trade with a villager here");

            } else if (Check.hasFlag(entity.getLocation(), Flag.Type.PREVENT_VILLAGER_TRADE_BY_NONALLOWED) && !hasBypass && !isAllowed) {
                Particles.denyAccess(entity.getLocation(), player);
                Logging.debug("PlayerEvents", "onPlayerInteractEntity", "Villager right click interaction cancelled");
                SendMessage.toPlayer("prevent_villager_trade", "&4You cannot trade with a villager here", player, true, null);
                setCancelled(true);
                setCancelReason("Player cannot trade with a villager here");
            }
        }
    }

    /**
     * Returns the Hand involved
     *
     * @return EquipmentSlot.Hand
     */
    public EquipmentSlot getHand() {
        return equipmentSlot;
    }

    /**
     * Gets the Entity clicked on
     *
     * @return Entity right-clicked
     */
    public Entity getRightClicked() {
        return entity;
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
