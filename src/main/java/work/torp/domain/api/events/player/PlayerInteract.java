/*
 * Builds a cancellable interaction event for a player's click and settles its outcome inside the
 * constructor by running checks in a fixed order. A click on a domain block while holding a sign
 * first tries to turn the sign into a rent sign. Then a player in an open-block mode (merge,
 * teleport or resize) is handled; a player with no open mode either has a stray wand removed or,
 * with an empty hand, opens the clicked domain block. Last, inside a field, flag checks run for
 * the click type. Each deciding branch records DENY results and a reason and returns, and callers
 * read the outcome through isCancelled, useBlockInteraction and useHandInteraction.
 */
package work.torp.domain.api.events.player;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.open.IOpenDomainBlock;
import work.torp.domain.domainblock.open.Merge;
import work.torp.domain.domainblock.open.Resize;
import work.torp.domain.domainblock.open.Teleport;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.block.Flora;
import work.torp.domain.flag.entity.living.Spawn;
import work.torp.domain.flag.entity.nonliving.ArmorStand;
import work.torp.domain.flag.entity.nonliving.Vehicle;
import work.torp.domain.flag.player.Interact;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.FieldCommands;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Particles;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.Sounds;

/**
 * Called when a player interacts with a block or air
 */
public final class PlayerInteract extends BasePlayer implements Cancellable {

    /**
     * The cancel reason
     */
    private String cancelReason;

    /**
     * Whether to cancel the block interaction
     */
    private Event.Result useBlockInteract;

    /**
     * Whether to cancel the hand interaction
     */
    private Event.Result useHandInteract;

    /**
     * Uses BasePlayer and hands the player to it
     *
     * @param player The player
     */
    public PlayerInteract(Player player, EquipmentSlot equipmentSlot, Action action, Block clickedBlock) {
        // The outcome is settled once the constructor finishes; the setters further down are the
        // only way to change it afterwards.
        super(player, equipmentSlot, action, clickedBlock);

        Logging.debug("Domain_PlayerInteractEvent", "PlayerInteract", "PlayerInteract called.  Action = "
                + action.toString());

        // Every decision needs a clicked block; a click on air skips all of this and leaves both
        // results null, which isCancelled reads as not cancelled.
        if (clickedBlock != null) {
            // A non-null result means the block is a placed domain block; this lookup only feeds
            // the rent-sign step, and later steps look the block up again.
            DomainBlock clickedDomainBlock = DomainBlockManager.getFromBlock(clickedBlock);
            if (clickedDomainBlock != null) {
                // Check to see if player has rent signs
                if (equipmentSlot == EquipmentSlot.HAND) {
                    ItemStack inHand = player.getInventory().getItemInMainHand();
                    // Only item types that are blocks can produce block data, and the block data
                    // lets the code test whether the held item is a standing or wall sign.
                    if (inHand != null && inHand.getType().isBlock()) {
                        BlockData blockData = inHand.getType().createBlockData();
                        if (blockData instanceof org.bukkit.block.data.type.Sign || blockData 
                                instanceof org.bukkit.block.data.type.WallSign) {
                            // This is a sign - make sure the domain can be rented
                            if (!(clickedDomainBlock.config().RentCost > 0) || !(clickedDomainBlock.config().RentDays > 0)) {
                                // Cannot be rented
                                SendMessage.toPlayer("rent_not_available", "&4This field is not available for rent",
                                        player, true, null);
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);
                                setCancelled(true);
                                cancelReason = "Item is a rent sign";
                                return;
                            }
                            // A non-owner hears the refusal sound but gets no chat message before
                            // the event is cancelled.
                            if (!DomainBlockManager.owner(player, clickedDomainBlock)) {
                                // Player does not own the block
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);
                                setCancelled(true);
                                cancelReason = "Player is not the owner";
                                return;
                            }
                            // The player has a sign to rent
                            // It has the domain block and rent price on it
                            ItemStack rentSign = RentManager.rentSign(inHand.clone(), clickedDomainBlock.placedId());
                            if (rentSign != null) {
                                player.getInventory().setItemInMainHand(rentSign);
                                setCancelled(true);
                                cancelReason = "Item is a rent sign";
                                return;
                            }
                        }
                    }
                }
            }
            // Open-block modes and wand handling react only to main-hand events, so off-hand
            // events skip straight to the field checks.
            if (equipmentSlot != null) {
                if (equipmentSlot.equals(EquipmentSlot.HAND)) {
                    ItemStack inHand = player.getInventory().getItemInMainHand();
                    // Check if the player is in an open block mode first
                    if (Domain.getInstance().getLiveData().openBlocks.containsKey(player.getUniqueId())) {
                        Logging.debug("PlayerEvents", "onPlayerInteract", "Player has an open block");
                        IOpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openBlocks
                                .get(player.getUniqueId());

                        // A key mapped to null skips all mode handling and falls through to the
                        // field checks.
                        if (openDomainBlock != null) {
                            boolean teleportResult = false;
                            if (openDomainBlock instanceof Merge) {
                                // Only continue for right click block
                                Merge merge = (Merge) openDomainBlock;
                                // Merge acts only on a right click on a block; any other action
                                // goes on to the teleport and wand checks without being denied.
                                if (action.equals(Action.RIGHT_CLICK_BLOCK)) {
                                    merge.merge(player);
                                    this.useHandInteract = Event.Result.DENY;
                                    this.useBlockInteract = Event.Result.DENY;
                                    this.cancelReason = "Merge event";
                                    return;
                                }
                            }
                            if (openDomainBlock instanceof Teleport) {
                                Teleport teleport = (Teleport) openDomainBlock;
                                // Left click calls set and right click calls cancel, but the event
                                // is denied only when that call returns true, so a false result
                                // lets the click carry on to the wand checks.
                                if (action.equals(Action.LEFT_CLICK_BLOCK)) {
                                    teleportResult = teleport.set(player, clickedBlock);
                                }
                                if (action.equals(Action.RIGHT_CLICK_BLOCK)) {
                                    teleportResult = teleport.cancel(player, clickedBlock);
                                }
                                if (teleportResult) {
                                    this.useHandInteract = Event.Result.DENY;
                                    this.useBlockInteract = Event.Result.DENY;
                                    this.cancelReason = "Teleport set event";
                                    return;
                                }

                            }

                            // For the resize wand, we can right click a block to set the second corner
                            if (inHand != null) {
                                // Any item carrying the domain_wand string denies the event while
                                // a mode is open, even when its value is not resize or the open
                                // mode is not a Resize.
                                if (PersistentData.hasString(inHand, "domain_wand")) {
                                    // Check for resize wand
                                    Logging.debug("PlayerEvents", "onPlayerInteract", "It was a wand");
                                    if (PersistentData.getString(inHand, "domain_wand", "").equalsIgnoreCase("resize")
                                    && openDomainBlock instanceof Resize) {
                                        Resize resize = (Resize) openDomainBlock;
                                        // Resize is a two-corner selection: left click on any
                                        // block sets corner 1, right click on a non-domain block
                                        // sets corner 2, and right click on the domain block being
                                        // resized commits; each corner change redraws the
                                        // selection for the player.
                                        switch (action) {
                                        case LEFT_CLICK_BLOCK:
                                                Logging.debug("PlayerEvents", "onPlayerInteract", "Left click");
                                                resize.corner1(clickedBlock.getLocation());
                                                Logging.debug("PlayerEvents", "onPlayerInteract", "Corner 1 set");
                                                resize.display(player);
                                                Logging.debug("PlayerEvents", "onPlayerInteract", 
                                                    "Displaying after corner 1 set");
                                                break;
                                            case RIGHT_CLICK_BLOCK:
                                                Logging.debug("PlayerEvents", "onPlayerInteract", "Right click");
                                                // Looked up again because the result decides between
                                                // setting corner 2 and trying to finish the resize.
                                                DomainBlock domainBlock = DomainBlockManager.getFromBlock(clickedBlock);
                                                if (domainBlock == null) {
                                                    Logging.debug("PlayerEvents", "onPlayerInteract", "Not a domain block");
                                                    // If it is a block other than the domain block, use it for second corner
                                                    resize.corner2(clickedBlock.getLocation());
                                                    Logging.debug("PlayerEvents", "onPlayerInteract", "Corner 2 set");
                                                    resize.display(player);
                                                    Logging.debug("PlayerEvents", "onPlayerInteract", 
                                                        "Displaying after corner 2 set");
                                                } else {
                                                    Logging.debug("PlayerEvents", "onPlayerInteract", "Is a domain block");
                                                    // If it is the domain block, save the resize borders
                                                    if (domainBlock.placedId() == resize.placedId()) {
                                                        Logging.debug("PlayerEvents", "onPlayerInteract", "Finishing");
                                                        // An invalid selection is left as it is, so the
                                                        // player can keep moving the corners and right click
                                                        // the block again.
                                                        if (resize.valid(player)) {
                                                            Logging.debug("PlayerEvents", "onPlayerInteract", "Valid");
                                                            resize.finish(player);
                                                        } else {
                                                            Logging.debug("PlayerEvents", "onPlayerInteract", "Not valid");
                                                        }
                                                    }

                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // Cancel the event
                                    this.useHandInteract = Event.Result.DENY;
                                    this.useBlockInteract = Event.Result.DENY;
                                    this.cancelReason = "Resize event";
                                    return;
                                } else {
                                    Logging.debug("PlayerEvents", "onPlayerInteract", "Not a wand");
                                }

                            }
                        }
                    } else {
                        Logging.debug("PlayerEvents", "onPlayerInteract", "&cChecking if we should open the block");
                        Logging.debug("PlayerEvents", "onPlayerInteract", "&cPlayer = " + player.getName());
                        Logging.debug("PlayerEvents", "onPlayerInteract", "&cPlayer UID = " + player.getUniqueId().toString());
                        Logging.debug("PlayerEvents", "onPlayerInteract", "&cInHand = " + inHand.getType().name());

                        // A wand held while no block is open is removed from the hand
                        if (inHand.getType().equals(Material.STICK) && PersistentData.hasString(inHand, "domain_wand")) {
                            // If it has the domain_wand tag, remove it
                            inHand = new ItemStack(Material.AIR, 1);
                            player.getInventory().setItemInMainHand(inHand);
                            SendMessage.toPlayer("remove_wand", "&cWand not in use, removing it from inventory", player,
                                    true, null);
                            // Cancel the event
                            this.useHandInteract = Event.Result.DENY;
                            this.useBlockInteract = Event.Result.DENY;
                            this.cancelReason = "Removing Wand";
                            return;
                        }

                        // Opening a domain block needs an empty main hand and a right click on a
                        // block; any other combination falls through to the field checks.
                        if (inHand.getType() == Material.AIR) {
                            Logging.debug("PlayerEvents", "onPlayerInteract", "&cEmpty hand (AIR)");
                            // We may be trying to open a block - carry out that operation
                            if (action.equals(Action.RIGHT_CLICK_BLOCK)) {
                                Logging.debug("PlayerEvents", "onPlayerInteract", "&cAction is right click");
                                DomainBlock domainBlock = DomainBlockManager.getFromBlock(clickedBlock);
                                if (domainBlock != null) {
                                    Logging.debug("PlayerEvents", "onPlayerInteract", "&cBlock is a domain block - opening");
                                    DomainBlockManager.openBlock(player, domainBlock);
                                    Logging.debug("PlayerEvents", "onPlayerInteract", "&cExiting out of player interact");
                                    // Cancel the event
                                    this.useHandInteract = Event.Result.DENY;
                                    this.useBlockInteract = Event.Result.DENY;
                                    this.cancelReason = "Open block event";
                                    return;
                                }
                                // A right click on an ordinary block with an empty hand only logs
                                // this and continues into the field checks.
                                Logging.debug("PlayerEvents", "onPlayerInteract", "&cDomainBlock from block returned null");
                            }
                        }
                    }
                }
            }
            
            // Everything from here applies only to blocks inside a field; outside any field the
            // results stay unset, since every earlier branch that sets them also returns.
            if (Check.inField(clickedBlock.getLocation())) {
                if (equipmentSlot != null) {
                    // The field's command rules are checked for main-hand clicks and for physical
                    // actions, but only when the slot is non-null; when they stop the interaction,
                    // both uses are denied before any flag check runs.
                    if (equipmentSlot.equals(EquipmentSlot.HAND) || action.equals(Action.PHYSICAL)) {
                        if (FieldCommands.stopInteractions(player, clickedBlock, action)) {
                            // Don't allow any other command to be processed
                            this.useHandInteract = Event.Result.DENY;
                            this.useBlockInteract = Event.Result.DENY;
                            this.cancelReason = "Hand interaction has been cancelled";
                            return;
                        }
                    }
                }         
                ItemStack istack;
                ItemMeta imeta;
                // Actions without a case here leave the event undecided.
                switch (action) {
                case LEFT_CLICK_BLOCK:
                    if (equipmentSlot != null) {
                        if (equipmentSlot.equals(EquipmentSlot.HAND)) {
                            if (clickedBlock != null) {
                                if (Check.isDomainBlock(clickedBlock)) {
                                    if (Provide.materialInMainHand(player) != Material.AIR) {
                                        boolean exitEvent = false;
                                        istack = Provide.itemStackInMainHand(player);
                                        if (istack != null) {
                                            imeta = istack.getItemMeta();
                                            if (imeta != null) {
                                                switch (imeta.getDisplayName().toLowerCase()) {
                                                    case "domain owner wand":
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        if (exitEvent) {
                                            return;
                                        }
                                    }
                                } else {
                                    if (Provide.materialInMainHand(player) != Material.AIR) {
                                        boolean exitEvent = false;
                                        istack = Provide.itemStackInMainHand(player);
                                        if (istack != null) {
                                            imeta = istack.getItemMeta();
                                            if (imeta != null) {
                                                switch (imeta.getDisplayName().toLowerCase()) {
                                                    case "domain owner wand":
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        if (exitEvent) {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case RIGHT_CLICK_BLOCK:
                    Logging.debug("PlayerEvents", "onPlayerInteract", "Right click captured");
                    if (player != null) {
                        // Starts as a single AIR item so that a slot other than the two hands
                        // makes every material check below miss.
                        ItemStack iThat = new ItemStack(Material.AIR, 1);
                        // MAIN_HAND (Which is correct), or OFF_HAND
                        // Change based on what is being used in the event
                        if (equipmentSlot == EquipmentSlot.HAND) {
                            iThat = player.getInventory().getItemInMainHand();
                        }
                        if (equipmentSlot == EquipmentSlot.OFF_HAND) {
                            iThat = player.getInventory().getItemInOffHand();
                        }
                        // Determine which material it is
                        boolean isVehicle = false;
                        boolean isArmorStand = false;
                        // Boats and minecarts are grouped as vehicles for the vehicle placement
                        // flag, and an armor stand item gets its own flag; other materials set
                        // neither.
                        switch (iThat.getType()) {
                            case MINECART:
                            case CHEST_MINECART:
                            case FURNACE_MINECART:
                            case HOPPER_MINECART:
                            case COMMAND_BLOCK_MINECART:
                            case TNT_MINECART:
                            case ACACIA_BOAT:
                            case BIRCH_BOAT:
                            case DARK_OAK_BOAT:
                            case JUNGLE_BOAT:
                            case OAK_BOAT:
                            case SPRUCE_BOAT:
                                isVehicle = true;
                            break;
                            case ARMOR_STAND:
                                isArmorStand = true;
                            break;
                            default:
                        }
                        // Spawn eggs and fish buckets are matched by scanning their group lists; a
                        // match that the flag allows lets the scan finish and the later checks
                        // run.
                        for (Material material : MaterialGroups.spawnEggs()) {
                            if (iThat.getType() == material) {
                                // Player using spawn eggs
                                if (Spawn.SpawnEgg.prevent(player, clickedBlock)) {
                                    // Deny the event
                                    this.useBlockInteract = Event.Result.DENY;
                                    this.cancelReason = "Spawn eggs are not allowed here.  Event has been cancelled";
                                    // Spawn-egg and fish-bucket refusals set only the block
                                    // result, yet isCancelled still returns true because a single
                                    // DENY is enough.
                                    Particles.denyAccessSmall(clickedBlock.getLocation(), player);
                                    return;
                                }
                            }
                        }
                        for (Material material : MaterialGroups.fishBuckets()) {
                            if (iThat.getType() == material) {
                                if (Spawn.Bucket.preventNonAllowed(player, clickedBlock)) {
                                    // Deny the event
                                    this.useBlockInteract = Event.Result.DENY;
                                    this.cancelReason = "Fish spawning has been cancelled";
                                    Particles.denyAccessSmall(clickedBlock.getLocation(), player);
                                    return;
                                }
                            }
                        }
                        // Vehicle refusals tell the player in chat, while the other item refusals
                        // in this branch show deny particles instead.
                        if (isVehicle) {
                            if (Vehicle.Place.preventNonAllowed(player, clickedBlock)) {
                                this.useBlockInteract = Event.Result.DENY;
                                this.cancelReason = "Block interaction has been cancelled";
                                SendMessage.toPlayer("vehicle_place_deny", "&cYou cannot place vehicles here", player, true,
                                        null);
                                return;
                            }
                        }
                        if (isArmorStand) {
                            if (ArmorStand.Place.preventNonAllowed(player, clickedBlock)) {
                                this.useBlockInteract = Event.Result.DENY;
                                this.cancelReason = "Block interaction has been cancelled";
                                Particles.denyAccessSmall(clickedBlock.getLocation(), player);
                                return;
                            }
                        }
                    }
                    // Unlike the checks above, the spawner-egg flag reads the main hand even when
                    // the off hand fired the event. The firework flag also reads the off hand then.
                    if (Check.hasFlag(clickedBlock.getLocation(), Flag.Type.PREVENT_FIREWORK_LAUNCH_BY_NONALLOWED)) {
                        Material m = Provide.materialInMainHand(player);
                            if ((m.equals(Material.FIREWORK_ROCKET) || (equipmentSlot == EquipmentSlot.OFF_HAND
                                    && player.getInventory().getItemInOffHand().getType() == Material.FIREWORK_ROCKET))
                                    && !Check.isAllowed(player, clickedBlock.getLocation())) {
                                if (!Check.hasBypass(player)) {
                                    SendMessage.toPlayer("firework_launch_deny", "&4You cannot launch fireworks here",
                                            player, true, null);
                                    this.useHandInteract = Event.Result.DENY;
                                    this.cancelReason = "Hand interaction has been cancelled";
                                    return;
                                } else {
                                    SendMessage.toPlayer("firework_launch_deny_bypass", 
                                    "&4You cannot launch fireworks here, but have bypass mode enabled", 
                                            player, true, null);
                                }
                            }
                    }
                    // Unlike the firework check, a bypass holder gets no message here; the loop
                    // simply finds no reason to stop and moves on to the lava check.
                    if (Check.hasFlag(clickedBlock.getLocation(), Flag.Type.PREVENT_SPAWNER_EGG)) {
                        Material m = Provide.materialInMainHand(player);
                        List<Material> eggs = MaterialGroups.spawnEggs();
                        // A null group list means no egg can match, so the check is skipped.
                        if (eggs != null) {
                            // This will search through all types of spawn eggs to see if it matches the one being used
                            for (Material megg: eggs) {
                                if (megg == m) {
                                    // It's a spawn egg and it's not allowed - cancel it
                                    if (!Check.hasBypass(player)) {
                                        SendMessage.toPlayer("prevent_spawn_eggs", "&4You cannot use spawn eggs here", player, 
                                            true, null);
                                        this.useHandInteract = Event.Result.DENY;
                                        this.cancelReason = "Hand interaction has been cancelled - Spawn eggs cannot be used here";
                                        return;
                                    }
                                    // Player with bypass
                                }
                            }
                        }
                    }
                    // Lava in either hand is judged by the lava placement flag; a denial here does
                    // not return, but the break that follows ends the branch anyway.
                    if (Provide.materialInMainHand(player) == Material.LAVA_BUCKET || (equipmentSlot == EquipmentSlot.OFF_HAND
                            && player.getInventory().getItemInOffHand().getType() == Material.LAVA_BUCKET)) {
                        if (Interact.Lava.Place.preventNonAllowed(player, clickedBlock)) {
                            this.useHandInteract = Event.Result.DENY;
                            this.cancelReason = "Hand interaction has been cancelled - Lava cannot be placed here";
                        } 
                    }
                break;
                case PHYSICAL:
                // Physical actions check farmland damage first, and a refusal returns before the
                // field's command rules are consulted.
                if (Flora.FarmLand.Damage.preventNonAllowed(player, clickedBlock)) {
                    // Deny event if damage prevented
                    this.useBlockInteract = Event.Result.DENY;
                    this.cancelReason = "Block interaction has been cancelled";
                    return;
                }
                // Only the block result is set here, unlike the main-hand stopInteractions check
                // that denies both uses.
                if (FieldCommands.stopInteractions(player, clickedBlock, action)) {
                    // Don't allow any other command to be processed
                    this.useBlockInteract = Event.Result.DENY;
                    this.cancelReason = "Block interaction has been cancelled";
                }
                break;
                }
            } 
        }
    }

    /**
     * Returns the cancel reason
     *
     * @return Returns the cancel reason
     */
    public String getCancelReason() {
        // Null until a branch records a reason or a caller sets one.
        return cancelReason;
    }

    /**
     * Sets the cancel reason
     *
     * @param cancelReason The cancel reason
     */
    public void setCancelReason(String cancelReason) {
        // Changing the reason does not change either result; the setters below do that.
        this.cancelReason = cancelReason;
    }

    /**
     * Returns whether the block interaction should be used
     *
     * @return Whether the block interaction should be used
     */
    public Event.Result useBlockInteraction() {
        // Returns null when no check decided, which is neither ALLOW nor DENY.
        return useBlockInteract;
    }

    /**
     * Set whether the block interaction is used
     *
     * @param cancel The cancel value
     */
    public void setBlockInteraction(boolean cancel) {
        // The parameter means deny: true gives DENY and false gives ALLOW, so passing false
        // explicitly allows rather than leaving the result unset.
        this.useBlockInteract = cancel ? Event.Result.DENY : Event.Result.ALLOW;
    }

    /**
     * Returns whether the hand interaction should be used
     *
     * @return Whether the hand interaction should be used
     */
    public Event.Result useHandInteraction() {
        // Returns null when no check decided, which is neither ALLOW nor DENY.
        return useHandInteract;
    }

    /**
     * Sets whether the hand interaction is used
     *
     * @param cancel The cancel value
     */
    public void setHandInteraction(boolean cancel) {
        // Same mapping as setBlockInteraction: true gives DENY and false gives ALLOW.
        this.useHandInteract = cancel ? Event.Result.DENY : Event.Result.ALLOW;
    }

    /**
     * Returns whether the event is cancelled
     *
     * @return Whether the event is cancelled
     */
    public boolean isCancelled() {
        // The event is cancelled if either the hand or the block interaction is denied
        return this.useBlockInteract == Event.Result.DENY || this.useHandInteract == Event.Result.DENY;
    }

    /**
     * Sets whether the event is cancelled
     *
     * @param cancel The cancel value
     */
    public void setCancelled(boolean cancel) {
        // Cancelling denies both uses; un-cancelling sets both to ALLOW, replacing any earlier
        // partial denial such as a block-only refusal.
        if (cancel) {
            this.useBlockInteract = Event.Result.DENY;
            this.useHandInteract = Event.Result.DENY;
        } else {
            this.useBlockInteract = Event.Result.ALLOW;
            this.useHandInteract = Event.Result.ALLOW;
        }
    }
}
