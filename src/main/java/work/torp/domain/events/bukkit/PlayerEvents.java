/*
 * Turns Bukkit player events into the plugin's own events and applies field rules to them. Most
 * handlers follow one path: skip an event that is already cancelled, require a player and a
 * location inside a field, fire the matching plugin event through the plugin manager, and cancel
 * the Bukkit event (logging the reason) when any listener cancels the plugin event. The portal and
 * teleport handlers look up the field at the origin and at the destination. They fire enter and
 * leave events when the two fields differ, then enforce flag-based restrictions. The chat handler
 * reads the message as input for a pending edit session and applies it to a DomainBlock. State is
 * shared through Domain.getInstance().getLiveData(): the plugin-teleport allowance written by
 * onPlayerInteract and read by onPlayerTeleport, the move switch, PVP timestamps and the open edit
 * sessions.
 */
package work.torp.domain.events.bukkit;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.event.Event.Result;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

import work.torp.domain.Domain;
import work.torp.domain.api.events.domain.DomainEnterEvent;
import work.torp.domain.api.events.domain.DomainEnterOwnEvent;
import work.torp.domain.api.events.domain.DomainLeaveEvent;
import work.torp.domain.api.events.domain.DomainLeaveOwnEvent;
import work.torp.domain.api.events.player.BucketEmpty;
import work.torp.domain.api.events.player.BucketFill;
import work.torp.domain.api.events.player.CommandPreprocess;
import work.torp.domain.api.events.player.PlayerDrop;
import work.torp.domain.api.events.player.PlayerInteract;
import work.torp.domain.api.events.player.PlayerInteractAtEntity;
import work.torp.domain.api.events.player.PlayerInteractEntity;
import work.torp.domain.api.events.player.PlayerJoin;
import work.torp.domain.api.events.player.PlayerMove;
import work.torp.domain.api.events.player.PlayerQuit;
import work.torp.domain.api.events.player.PlayerShear;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.OpenDomainBlock;
import work.torp.domain.domainblock.open.IOpenDomainBlock;
import work.torp.domain.domainblock.open.TypedValue;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.BlockCommands;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.PlayerFunctions;

/**
 * Holds no fields; every piece of state these handlers share is read from or written to the
 * plugin's live data.
 */
public class PlayerEvents implements Listener {

    /**
     * The checks are nested in a fixed order: not cancelled, block present, actor is a player,
     * block inside a field. Only when all of them pass is a BucketEmpty event fired. If any
     * listener cancels BucketEmpty, the Bukkit event is cancelled and the bucket is not emptied.
     */
    @EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
        if (!event.isCancelled()) {
            if (event.getBlock() != null) {
                if (Check.isEntityPlayer(event.getPlayer())) {
                    if (Check.inField(event.getBlock().getLocation())) {
                        BucketEmpty bucketEmptyEvent = new BucketEmpty(event.getPlayer(), event.getBlock(), event.getBucket());
                        Bukkit.getServer().getPluginManager().callEvent(bucketEmptyEvent);
                        if (bucketEmptyEvent.isCancelled()) {
                            Logging.debug("PlayerEvents", "onBucketEmpty", bucketEmptyEvent.getCancelReason());
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerBucketFill(PlayerBucketFillEvent event) {
        Logging.debug("PlayerEvents", "onBucketFill", event.getBlock().getType().name());
        if (!event.isCancelled()) {
            // Only lava, water and bubble column blocks are considered, so any other fill is left
            // to Bukkit untouched; the plugin event receives the block's material rather than the
            // bucket item.
            if (event.getBlock() != null && (event.getBlock().getType() == Material.LAVA || event.getBlock().getType() == Material.WATER || event.getBlock().getType() == Material.BUBBLE_COLUMN)) {
                if (Check.isEntityPlayer(event.getPlayer())) {
                    if (Check.inField(event.getBlock().getLocation())) {
                        BucketFill bucketFillEvent = new BucketFill(event.getPlayer(), event.getBlock(), event.getBlock().getType());
                        Bukkit.getServer().getPluginManager().callEvent(bucketFillEvent);
                        if (bucketFillEvent.isCancelled()) {
                            Logging.debug("PlayerEvents", "onBucketFill", bucketFillEvent.getCancelReason());
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        if (!event.isCancelled()) {
            if (Check.isEntityPlayer(event.getPlayer())) {
                // Commands have no target block, so field membership is judged by where the player
                // stands. The whole message text is handed to CommandPreprocess.
                if (Check.inField(event.getPlayer().getLocation())) {
                    CommandPreprocess commandPreprocessEvent = new CommandPreprocess(event.getPlayer(), event.getMessage());
                    Bukkit.getServer().getPluginManager().callEvent(commandPreprocessEvent);
                    if (commandPreprocessEvent.isCancelled()) {
                        Logging.debug("PlayerEvents", "onCommandPreprocess", commandPreprocessEvent.getCancelReason());
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        if (!event.isCancelled()) {
            if (Check.isEntityPlayer(event.getPlayer())) {
                // Membership is judged by the player's position, not by where the dropped item
                // entity lands.
                if (Check.inField(event.getPlayer().getLocation())) {
                    PlayerDrop playerDropEvent = new PlayerDrop(event.getPlayer(), event.getItemDrop());
                    Bukkit.getServer().getPluginManager().callEvent(playerDropEvent);
                    if (playerDropEvent.isCancelled()){
                        Logging.debug("PlayerEvents", "onPlayerDrop", playerDropEvent.getCancelReason());
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Works in two stages. A right-click on a sign that RentManager resolves to a DomainBlock is
     * consumed as a rent confirmation, and nothing else runs. Otherwise any interaction with a
     * block fires PlayerInteract. If that event is cancelled, block and item use are both denied
     * and the player is put back where they stood.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        // Captured before any listener runs, so a denied interaction can return the player to this
        // exact spot if something moved them meanwhile.
        Location preInteractLocation = event.getPlayer().getLocation();
        // Instead of isCancelled, both use results are tested; an interaction that an earlier
        // handler already denied on either side is ignored entirely.
        if (event.useInteractedBlock() != Result.DENY && event.useItemInHand() != Result.DENY) {

            if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                if (event.getClickedBlock() != null) {
                    BlockData blockData = event.getClickedBlock().getBlockData();
                    // Standing signs and wall signs are both accepted as possible rent signs.
                    if (blockData instanceof Sign || blockData instanceof WallSign) {
                        // A null result means the sign is not tied to a rentable block, and
                        // processing continues with the generic interaction path below.
                        DomainBlock domainBlock = RentManager.domainBlockFromSign(event.getClickedBlock());
                        if (domainBlock != null) {
                            Logging.debug("PlayerEvents", "onPlayerInteract", "Valid rent sign - placedId: " + domainBlock.placedId());
                            RentManager.rentConfirm(event.getPlayer(), domainBlock.placedId());
                            // Denying both uses and cancelling keeps the click from also acting on
                            // the sign or the held item. The return ensures one click yields only
                            // the rent prompt, never a PlayerInteract as well.
                            event.setUseInteractedBlock(Result.DENY);
                            event.setUseItemInHand(Result.DENY);
                            event.setCancelled(true);

                            return;
                        }else {
                            Logging.debug("PlayerEvents", "onPlayerInteract", "Not a valid rent sign");
                        }
                    }
                }
            }


            // Clicks at air carry no block and never reach the plugin event. No inField test is
            // made here, so PlayerInteract listeners see block clicks anywhere.
            if (event.getClickedBlock() != null) {
                PlayerInteract playerInteractEvent = new PlayerInteract(event.getPlayer(), event.getHand(), event.getAction(), event.getClickedBlock());
                Bukkit.getServer().getPluginManager().callEvent(playerInteractEvent);
                if (playerInteractEvent.isCancelled()) {
                    Logging.debug("PlayerEvents", "onPlayerInteract", "Cancelled: " + playerInteractEvent.getCancelReason());
                    event.setCancelled(true);
                    event.setUseInteractedBlock(Result.DENY);
                    event.setUseItemInHand(Result.DENY);
                    // Lets the teleport back to the pre-interact location pass onPlayerTeleport's checks
                    Domain.getInstance().getLiveData().addPluginTPPlayer(event.getPlayer().getUniqueId());
                    // The teleport happens only when Check.locationMatch reports that the current
                    // location differs from the captured one; it uses cause PLUGIN.
                    if (!Check.locationMatch(preInteractLocation, event.getPlayer().getLocation())) {
                        Logging.debug("PlayerEvents", "onPlayerInteract", "Player has moved, teleporting back");
                        event.getPlayer().teleport(preInteractLocation, TeleportCause.PLUGIN);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Field membership is judged by the clicked entity's location. Unlike onPlayerInteractEntity,
     * this handler does not check whether the Bukkit event is already cancelled, so it runs for
     * cancelled events too. The clicked position is forwarded as Bukkit reports it, relative to
     * the entity.
     */
    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        if (event.getRightClicked() != null) {
            if (Check.inField(event.getRightClicked().getLocation())) {
                PlayerInteractAtEntity playerInteractAtEntityEvent = new PlayerInteractAtEntity(event.getPlayer(), event.getHand(), event.getClickedPosition(), event.getRightClicked());
                Bukkit.getServer().getPluginManager().callEvent(playerInteractAtEntityEvent);
                if (playerInteractAtEntityEvent.isCancelled()) {
                    Logging.debug("PlayerEvents", "onPlayerInteract", "Cancelled: " + playerInteractAtEntityEvent.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        if (!event.isCancelled()) {
            // Here membership is judged by the player's location rather than the entity's, so a
            // player standing outside a field who clicks an entity inside one raises no plugin
            // event.
            if (Check.inField(event.getPlayer().getLocation())) {
                PlayerInteractEntity playerInteractEntityEvent = new PlayerInteractEntity(event.getPlayer(), event.getHand(), event.getRightClicked());
                Bukkit.getServer().getPluginManager().callEvent(playerInteractEntityEvent);
                if (playerInteractEntityEvent.isCancelled()) {
                    Logging.debug("PlayerEvents", "onPlayerInteractEntity", playerInteractEntityEvent.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * Forwarded for every join with no field check; the Bukkit join event cannot be cancelled, so
     * no result is read back.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        PlayerJoin playerJoinEvent = new PlayerJoin(event.getPlayer());
        Bukkit.getServer().getPluginManager().callEvent(playerJoinEvent);
    }

    /**
     * Bukkit fires this for every small movement and head turn. The block-coordinate comparison
     * reduces it to one PlayerMove per block boundary crossed.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // A global switch in live data; while it is false, no movement is examined at all.
        if (!Domain.getInstance().getLiveData().moveEventStatus) {
            return;
        }

        if (event.isCancelled()){return;}

        // getBlockX floors, so moving from x=10.2 to x=10.9 stays in block 10 and is ignored,
        // while reaching x=11.05 enters block 11 and is reported. Likewise x=-0.5 counts as block
        // -1, not 0.
        if ((event.getFrom().getBlockX() == event.getTo().getBlockX()) && (event.getFrom().getBlockY() == event.getTo().getBlockY()) && (event.getFrom().getBlockZ() == event.getTo().getBlockZ())) {
            return;
        }
        PlayerMove playerMoveEvent = new PlayerMove(event.getPlayer(), event.getFrom(), event.getTo());
        Bukkit.getServer().getPluginManager().callEvent(playerMoveEvent);
        if (playerMoveEvent.isCancelled()) {
            Logging.debug("PlayerEvents", "onPlayerMove", playerMoveEvent.getCancelReason());
            // Cancelling a Bukkit move event keeps the player at the "from" location, which is how
            // a listener can stop a player at a field edge.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onShear(PlayerShearEntityEvent event) {
        if (!event.isCancelled()) {
            // Membership is judged by the sheared entity's location.
            if (Check.inField(event.getEntity().getLocation())) {
                PlayerShear playerShearEvent = new PlayerShear(event.getPlayer(), event.getEntity());
                Bukkit.getServer().getPluginManager().callEvent(playerShearEvent);
                if (playerShearEvent.isCancelled()){
                    Logging.debug("PlayerEvents", "onPlayerShear", playerShearEvent.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        PlayerQuit playerQuitEvent = new PlayerQuit(event.getPlayer());
        Bukkit.getServer().getPluginManager().callEvent(playerQuitEvent);
    }

    /**
     * First, the portal flags may cancel the event. Then enter and leave events fire whether or
     * not it was cancelled. Finally, a cancelled portal use moves the player to a free block
     * nearby.
     */
    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent evt){
        Logging.debug("PlayerEvents", "onPlayerPortal", "onPlayerPortal called");
        // A portal already cancelled elsewhere is left alone entirely, including the relocation at
        // the end.
        if (evt.isCancelled()){
            Logging.debug("PlayerEvents", "onPlayerPortal", "Event was cancelled");
            return;
        }

        if (evt.getPlayer() != null){
            // Both values are computed once for both portal checks. isAllowed is judged at the
            // origin, the field holding the portal, whereas onPlayerTeleport judges it at the
            // destination.
            boolean hasBypass = Check.hasBypass(evt.getPlayer());
            boolean isAllowed = Check.isAllowed(evt.getPlayer(), evt.getFrom());

            // The flag is read at the origin and applies only when the cause is a Nether portal,
            // so an End portal in the same field is governed only by the next check.
            if (Check.hasFlag(evt.getFrom(), Flag.Type.PREVENT_NETHER_PORTAL_BY_NONALLOWED)
            && evt.getCause() == TeleportCause.NETHER_PORTAL){
                if (!hasBypass && !isAllowed){
                    SendMessage.toPlayer("deny_nether_portal", "&4You cannot use this Nether Portal", evt.getPlayer(), true, null);
                    evt.setCancelled(true);
                }
            }
            if (Check.hasFlag(evt.getFrom(), Flag.Type.PREVENT_END_PORTAL_BY_NONALLOWED)
            && evt.getCause() == TeleportCause.END_PORTAL){
                if (!hasBypass && !isAllowed){
                    SendMessage.toPlayer("deny_end_portal", "&4You cannot use this End Portal", evt.getPlayer(), true, null);
                    evt.setCancelled(true);
                }
            }

            DomainBlock pbFrom = Provide.currentField(evt.getFrom());
            DomainBlock pbTo = Provide.currentField(evt.getTo());

            // -1 stands for "not in a field", so comparing the two ids detects any boundary
            // crossing.
            int iFrom = -1;
            int iTo = -1;

            if (pbFrom != null) {
                Logging.debug("PlayerEvents", "onPlayerTeleport", evt.getPlayer().getName() + " has teleported from " + pbFrom.fieldName());
                iFrom = pbFrom.placedId();
            }

            if (pbTo != null) {
                Logging.debug("PlayerEvents", "onPlayerTeleport", evt.getPlayer().getName() + " has teleported to " + pbTo.fieldName());
                iTo = pbTo.placedId();
            }

            // Example: field 7 to open ground gives 7 vs -1, so only leave events for 7 fire.
            // Field 7 to field 9 fires enter for 9 first, then leave for 7. Field 7 to field 7
            // fires nothing.
            if (iFrom != iTo) {
                if (iTo >= 0) {
                    Bukkit.getServer().getPluginManager().callEvent(new DomainEnterEvent(evt.getPlayer(), pbTo));
                    // Fields can have no owner, so the null test must come before equals; the
                    // "own" variant is fired in addition to the plain enter event, not instead of
                    // it.
                    if (pbTo.owner() != null && pbTo.owner().equals(evt.getPlayer().getUniqueId())) {
                        Bukkit.getServer().getPluginManager().callEvent(new DomainEnterOwnEvent(evt.getPlayer(), pbTo));
                    }
                }

                if (iFrom >= 0) {
                    Bukkit.getServer().getPluginManager().callEvent(new DomainLeaveEvent(evt.getPlayer(), pbFrom));
                    if (pbFrom.owner() != null && pbFrom.owner().equals(evt.getPlayer().getUniqueId())) {
                        Bukkit.getServer().getPluginManager().callEvent(new DomainLeaveOwnEvent(evt.getPlayer(), pbFrom));
                    }
                }
            }

        }

        // Reached only when one of the two portal flags above cancelled the event. The player is
        // moved to the block Check.getNearestEmptySpace finds from their current block with the
        // value 5; if it returns null, the player stays put.
        if (evt.isCancelled()){
            Block b = Check.getNearestEmptySpace(evt.getPlayer().getLocation().getBlock(), 5);
            if (b != null) {
                evt.getPlayer().teleport(b.getLocation());
            }
        }

    }

    /**
     * Runs in a fixed order. Players allowed a plugin teleport return early. Otherwise enter and
     * leave events fire before any restriction is checked, so they fire even for a teleport
     * cancelled afterwards. Then come the TELEPORT_TO redirect, PREVENT_TELEPORT_TO, the PVP
     * cooldown, the ender pearl and chorus fruit flags, and the welcome and farewell messages,
     * which are shown only when nothing cancelled the teleport.
     */
    @EventHandler
    public void onPlayerTeleport(final PlayerTeleportEvent evt) {

        if (evt.getCause() != null){
            Logging.debug("PlayerEvents", "onTeleport", "Event: " + evt.getCause().name());
        }


        Logging.debug("PlayerEvents", "onPlayerTeleport", "Teleport cause: " + evt.getCause().name());
        // Players registered by onPlayerInteract skip every check here, including the enter and
        // leave events.
        if (Domain.getInstance().getLiveData().isAllowPluginTPPlayer(evt.getPlayer().getUniqueId())) {
            Logging.debug("PlayerEvents", "onPlayerTeleport", "Not blocking PLUGIN teleport as player is being blocked from interaction");
            return;
        }

        if (evt.getPlayer() == null || evt.getFrom() == null || evt.getTo() == null){
            return;
        }

        Logging.debug("PlayerEvents", "onPlayerTeleport", "Teleport From: " + Convert.locationToReadableString(evt.getFrom()));
        Logging.debug("PlayerEvents", "onPlayerTeleport", "Teleport To: " + Convert.locationToReadableString(evt.getTo()));

        boolean hasBypass = Check.hasBypass(evt.getPlayer());
        boolean isAllowed = false;

        // Access is judged at the destination, because each restriction below concerns where the
        // player arrives, apart from the PVP "from" flag, which reuses this same value.
        if (evt.getPlayer() != null && evt.getTo() != null) {
            isAllowed = Check.isAllowed(evt.getPlayer(), evt.getTo());
        }

        DomainBlock pbFrom = Provide.currentField(evt.getFrom());
        DomainBlock pbTo = Provide.currentField(evt.getTo());

        int iFrom = -1;
        int iTo = -1;

        if (pbFrom != null) {
            Logging.debug("PlayerEvents", "onPlayerTeleport", evt.getPlayer().getName() + " has teleported from " + pbFrom.fieldName());
            iFrom = pbFrom.placedId();
        }

        if (pbTo != null) {
            Logging.debug("PlayerEvents", "onPlayerTeleport", evt.getPlayer().getName() + " has teleported to " + pbTo.fieldName());
            iTo = pbTo.placedId();
        }

        // Same crossing logic as in onPlayerPortal: with different ids, enter fires for the
        // destination, then leave for the origin.
        if (iFrom != iTo){
            if (iTo >= 0){
                Bukkit.getServer().getPluginManager().callEvent(new DomainEnterEvent(evt.getPlayer(), pbTo));
                if (pbTo.owner() != null) {
                    if (pbTo.owner().equals(evt.getPlayer().getUniqueId())) {
                        Bukkit.getServer().getPluginManager().callEvent(new DomainEnterOwnEvent(evt.getPlayer(), pbTo));
                    }
                }
            }

            if (iFrom >= 0){
                Bukkit.getServer().getPluginManager().callEvent(new DomainLeaveEvent(evt.getPlayer(), pbFrom));
                if (pbFrom.owner() != null) {
                    if (pbFrom.owner().equals(evt.getPlayer().getUniqueId())) {
                        Bukkit.getServer().getPluginManager().callEvent(new DomainLeaveOwnEvent(evt.getPlayer(), pbFrom));
                    }
                }
            }
        }

        Logging.debug("PlayerEvents", "onPlayerTeleport", "Checking TELEPORT_TO");
        // When the destination carries TELEPORT_TO and its field has a target, a player without
        // bypass is sent there 20 ticks later, one second at the normal 20 ticks per second. The
        // return skips every later check, including the welcome message, for this teleport.
        if (Check.hasFlag(evt.getTo(), Flag.Type.TELEPORT_TO)) {
            Logging.debug("PlayerEvents", "onPlayerTeleport", "TELEPORT_TO exists here");
            if (pbTo.teleportTo() != null) {
                Logging.debug("PlayerEvents", "onPlayerTeleport", "Teleport location exists");
                if (!hasBypass) {
                    // runTaskLater runs the task on the main server thread. The redirect is itself
                    // a teleport with cause COMMAND, so it passes through this handler again.
                    Bukkit.getScheduler().runTaskLater(Domain.getInstance(), new Runnable() {
                        @Override
                        public void run() {

                            Logging.debug("PlayerEvents", "onPlayerTeleport", "Teleporting");
                            evt.getPlayer().teleport(pbTo.teleportTo(), TeleportCause.COMMAND);
                        }
                    }, 20);
                    return;
                }
            }
        }

        Logging.debug("PlayerEvents", "onPlayerTeleport", "Checking PREVENT_TELEPORT_TO");
        if (Check.hasFlag(evt.getTo(), Flag.Type.PREVENT_TELEPORT_TO)) {
            Logging.debug("PlayerEvents", "onPlayerTeleport", "PREVENT_TELEPORT_TO exists here");
            // Bypass or field access lets the player through. Otherwise the event is cancelled and
            // the return skips the PVP and message stages.
            if (!hasBypass && !isAllowed) {
                Logging.debug("PlayerEvents", "onPlayerTeleport", "Player is not allowed to teleport to here");
                SendMessage.toPlayer("deny_teleport_to", "&4You cannot teleport to this location", evt.getPlayer(), true, null);
                evt.setCancelled(true);
                return;
            } else {
                Logging.debug("PlayerEvents", "onPlayerTeleport", "Player has access or bypass");
            }
        }

        Logging.debug("PlayerEvents", "onPlayerTeleport", "Checking PVP TELEPORT CHECKS");
        if (!evt.isCancelled()) {
            // A null timestamp means the player has no PVP entry, and no cooldown applies.
            Timestamp ts = Domain.getInstance().getLiveData().getPVPListTimestamp(evt.getPlayer());
            if (ts != null) {
                long milliseconds = new Timestamp(System.currentTimeMillis()).getTime() - ts.getTime();
                // Integer division truncates. Example: PVP 12.7 s ago with a configured time of 30
                // gives seconds=12; since 12 < 30, the player is blocked and the message shows 18
                // seconds remaining.
                int seconds = (int) (milliseconds / 1000);
                if (seconds < Domain.getInstance().getDomainConfig().getPvpNoTeleportTime()) {
                    HashMap<String, String> parameters = new HashMap<>();
                    // SendMessage substitutes this key in the message text, so the map key must
                    // match the placeholder spelled in both PVP messages.
                    parameters.put("<%pvpseconds%>", Integer.toString(Domain.getInstance().getDomainConfig().getPvpNoTeleportTime() - seconds));
                    // The origin flag is checked before the destination flag. Both use the same
                    // remaining time and the same destination-based isAllowed.
                    if (Check.hasFlag(evt.getFrom(), Flag.Type.PREVENT_PVP_TELEPORT_FROM)) {
                        if (!hasBypass && !isAllowed) {
                            SendMessage.toPlayer("deny_pvp_teleport_from", "&4You cannot teleport from this area after engaging in PVP.  Time remaining: <%pvpseconds%>", evt.getPlayer(), true, parameters);
                            evt.setCancelled(true);
                            return;
                        }
                    }
                    if (Check.hasFlag(evt.getTo(), Flag.Type.PREVENT_PVP_TELEPORT_TO)) {
                        if (!hasBypass && !isAllowed) {
                            SendMessage.toPlayer("deny_pvp_teleport_to", "&4You cannot teleport to this area after engaging in PVP.  Time remaining: <%pvpseconds%>", evt.getPlayer(), true, parameters);
                            evt.setCancelled(true);
                            return;
                        }
                    }
                }
            }
        }

        // Cancellation in this stage does not return; the final isCancelled test is what keeps the
        // welcome and farewell messages from showing.
        if (!evt.isCancelled()) {
            if (evt.getCause() == TeleportCause.ENDER_PEARL) {
                if (Check.hasFlag(evt.getTo(), Flag.Type.PREVENT_ENDERPEARL_TO)) {
                    Logging.debug("PlayerEvents", "onPlayerTeleport", "PREVENT_ENDERPEARL_TO exists here");
                    if (!hasBypass && !isAllowed) {
                        Logging.debug("PlayerEvents", "onPlayerTeleport", "Player is not allowed to enderpearl teleport to here");
                        SendMessage.toPlayer("deny_enderpearl_to", "&4You cannot Enderpearl teleport to this location", evt.getPlayer(), true, null);
                        evt.setCancelled(true);
                    }else{
                        Logging.debug("PlayerEvents", "onPlayerTeleport", "Player has access or bypass");
                    }
                }
            }

            // Independent of the ender pearl branch; a given teleport has only one cause, so at
            // most one of the two can apply.
            if (evt.getCause() == TeleportCause.CHORUS_FRUIT) {
                if (Check.hasFlag(evt.getTo(), Flag.Type.PREVENT_CHORUSFRUIT_TO)) {
                    Logging.debug("PlayerEvents", "onPlayerTeleport", "PREVENT_CHORUSFRUIT_TO exists here");
                    if (!hasBypass && !isAllowed) {
                        Logging.debug("PlayerEvents", "onPlayerTeleport", "Player is not allowed to Chorus Fruit teleport to here");
                        SendMessage.toPlayer("deny_chorusfruit_to", "&4You cannot Chorus Fruit teleport to this location", evt.getPlayer(), true, null);
                        evt.setCancelled(true);
                    }else{
                        Logging.debug("PlayerEvents", "onPlayerTeleport", "Player has access or bypass");
                    }
                }
            }
        }

        // Messages appear only for a teleport that survived every check and actually changed
        // fields.
        if (!evt.isCancelled()){
            if (iFrom != iTo) {

                if (pbFrom != null) {
                    // The farewell flag is read at the origin and the welcome flag at the
                    // destination, so each field controls only its own message. The farewell is
                    // sent first.
                    if (Check.hasFlag(evt.getFrom(), Flag.Type.DISPLAY_FAREWELL)) {
                        String farewellMsg = pbFrom.farewellMessage();
                        if (!farewellMsg.equals("")) {
                            // Every "@p" in the stored text becomes the player's name; this is how
                            // the @p typed into a WELCOME or FAREWELL session in onPlayerChat is
                            // expanded.
                            farewellMsg = farewellMsg.replaceAll("@p", evt.getPlayer().getName());
                            SendMessage.actionBar(evt.getPlayer(), farewellMsg);
                        }
                    }
                }

                if (pbTo != null) {
                    if (Check.hasFlag(evt.getTo(), Flag.Type.DISPLAY_WELCOME)) {
                        String welcomeMsg = pbTo.welcomeMessage();
                        if (!welcomeMsg.equals("")) {
                            welcomeMsg = welcomeMsg.replaceAll("@p", evt.getPlayer().getName());
                            SendMessage.actionBar(evt.getPlayer(), welcomeMsg);
                        }
                    }
                }
            }


        }

    }

    /**
     * Two kinds of pending input are checked in turn. First comes an IOpenDomainBlock in the
     * openBlocks map, which is consumed only when it is a TypedValue. Second comes an open domain
     * block session that edits a field property. With neither pending, the message goes to chat
     * normally.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event){
        // Entries in openBlocks of any type other than TypedValue fall through to the second
        // mechanism below.
        if (Domain.getInstance().getLiveData().openBlocks.containsKey(event.getPlayer().getUniqueId())) {
            IOpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openBlocks.get(event.getPlayer().getUniqueId());

            if (openDomainBlock instanceof TypedValue){
                TypedValue typedValue = (TypedValue) openDomainBlock;
                // This chat event normally arrives off the main thread; runTaskLater hands the
                // value to TypedValue.set on the main server thread two ticks later, with the
                // message captured now.
                Bukkit.getScheduler().runTaskLater(Domain.getInstance(), () -> typedValue.set(event.getMessage()), 2);
                // Cancelling keeps the typed value out of public chat.
                event.setCancelled(true);
                return;
            }
        }

        if (Domain.getInstance().getLiveData().openDomainBlockExists(event.getPlayer().getUniqueId())){
            OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(event.getPlayer().getUniqueId());

            if (openDomainBlock != null) {
                // The session stores only the placed id. If no block has that id, the switch is
                // skipped, nothing is saved, the session stays open and the message is shown in
                // chat.
                DomainBlock domainBlock = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                boolean updateBlock = false;
                HashMap<String, String> placeHolders = new HashMap<>();

                if (domainBlock != null) {
                    switch (openDomainBlock.getOpenDomainBlockType()) {
                        // The message is read as a player name. A player known to the server who
                        // has never joined ends the session with an error. When the name lookup
                        // returns null, nothing changes, the session stays open and the message
                        // goes to chat.
                        case ALLOW_PLAYER:
                            boolean foundPlayer = false;
                            UUID playerUUID = null;
                            OfflinePlayer allowOfflinePlayer = PlayerFunctions.offlinePlayerFromName(event.getMessage());

                            if (allowOfflinePlayer != null) {
                                if (allowOfflinePlayer.hasPlayedBefore()) {
                                    playerUUID = allowOfflinePlayer.getUniqueId();
                                } else {
                                    SendMessage.toPlayer("allow_player_not_found", "&4Unable to allow player.  Player not found", event.getPlayer(), true, null);
                                    SendMessage.toPlayer("allow_player_not_found1", "&4Player add cancelled.  You are now returned to chat.", event.getPlayer(), true, null);
                                    Domain.getInstance().getLiveData().openDomainBlockRemove(event.getPlayer().getUniqueId());
                                    event.setCancelled(true);
                                    return;
                                }
                            }

                            if (playerUUID != null) {
                                // A player already on the list ends the session without saving, so
                                // the add step has to be started again.
                                if (domainBlock.allowed().contains(playerUUID)) {
                                    SendMessage.toPlayer("allow_player_already_in", "&4Player is already allowed into this field", event.getPlayer(), true, null);
                                    SendMessage.toPlayer("allow_player_not_found1", "&4Player add cancelled.  You are now returned to chat.", event.getPlayer(), true, null);
                                    Domain.getInstance().getLiveData().openDomainBlockRemove(event.getPlayer().getUniqueId());
                                    event.setCancelled(true);
                                    return;
                                } else {
                                    domainBlock.addAllowed(playerUUID);
                                    // The block is marked dirty here and is also saved by the
                                    // common step after the switch.
                                    domainBlock.dirty(true);
                                    SendMessage.toPlayer("allow_player_found", "&2SUCCESS - Player has been added to the field", event.getPlayer(), true, null);
                                    updateBlock = true;
                                }
                            }
                            break;
                        case NAME:
                            String oldname = domainBlock.fieldName();
                            // The whole message becomes the new name exactly as typed; the old
                            // name is read first so the reply can show both.
                            domainBlock.fieldName(event.getMessage());
                            placeHolders.put("<%oldname%>", oldname);
                            placeHolders.put("<%newname%>", event.getMessage());
                            SendMessage.toPlayer("command_name_success", "Field renamed from '<%oldname%>' to '<%newname%>'", event.getPlayer(), true, placeHolders);
                            Domain.getInstance().getLiveData().openDomainBlockRemove(event.getPlayer().getUniqueId());

                            updateBlock = true;
                            break;

                        case OWNER:
                            // Cancelled before anything else so that every reply, wrong ones
                            // included, stays out of public chat.
                            event.setCancelled(true);

                            if (openDomainBlock.getNewOwnerName() != null) {
                                if (!openDomainBlock.getNewOwnerName().equals("")) {
                                    // Color codes are stripped from both sides and case is
                                    // ignored. Example: for a pending owner "Steve", typing
                                    // "CONFIRM steve" passes, while "confirm Steven" fails. A
                                    // failed attempt leaves the session open so the player can
                                    // retry.
                                    if (ChatColor.stripColor(event.getMessage()).equalsIgnoreCase("confirm " + ChatColor.stripColor(openDomainBlock.getNewOwnerName()))) {
                                        // The new owner's UUID comes from the session, not from
                                        // the chat text; the text only confirms the choice.
                                        BlockCommands.changeOwner(openDomainBlock.getNewOwnerUUID(), domainBlock);
                                        updateBlock = true;
                                    } else {
                                        SendMessage.toPlayer("change_owner_fail_confirm", "Your confirmation text was not correct.  Please try again", event.getPlayer(), true, null);
                                    }
                                }  else {
                                    SendMessage.toPlayer("change_owner_fail_confirm_blank", "Your confirmation text is missing.  Please try again", event.getPlayer(), true, null);
                                }
                            }  else {
                                SendMessage.toPlayer("change_owner_fail_confirm_blank", "Your confirmation text is missing.  Please try again", event.getPlayer(), true, null);
                            }

                            break;
                        case WELCOME:
                            // Stored as typed; any "@p" is expanded only when the message is
                            // displayed in onPlayerTeleport.
                            domainBlock.welcomeMessage(event.getMessage());
                            placeHolders.put("<%newmessage%>", event.getMessage());
                            SendMessage.toPlayer("command_welcome_success", "Welcome message changed to '<%newmessage%>'", event.getPlayer(), true, placeHolders);

                            updateBlock = true;
                            break;
                        case FAREWELL:
                            domainBlock.farewellMessage(event.getMessage());
                            placeHolders.put("<%newmessage%>", event.getMessage());
                            SendMessage.toPlayer("command_farewell_success", "Farewell message changed to '<%newmessage%>'", event.getPlayer(), true, placeHolders);

                            updateBlock = true;
                            break;
                        case COMMAND_ENTER:
                            // Cleared first, so the field keeps exactly one enter command, the one
                            // just typed.
                            domainBlock.clearEnterCommands();
                            domainBlock.addEnterCommand(event.getMessage());
                            placeHolders.put("<%command%>", event.getMessage());
                            SendMessage.toPlayer("command_onenter_success", "&aSUCCESS &f- Enter Command Set: '&d<%command%>&f'", event.getPlayer(), true, placeHolders);

                            updateBlock = true;
                            break;
                        case COMMAND_LEAVE:
                            // Cleared first, so the field keeps exactly one leave command, the one
                            // just typed.
                            domainBlock.clearLeaveCommands();
                            domainBlock.addLeaveCommand(event.getMessage());
                            placeHolders.put("<%command%>", event.getMessage());
                            SendMessage.toPlayer("command_onleave_success", "&aSUCCESS &f- Leave Command Set: '&d<%command%>&f'", event.getPlayer(), true, placeHolders);

                            updateBlock = true;
                            break;

                    }
                }

                // Only a successful change sets updateBlock. It then saves the block, hides the
                // message from chat and closes the session. Failed owner confirmations and null
                // name lookups leave the session open.
                if (updateBlock) {
                    domainBlock.save();
                    event.setCancelled(true);
                    Domain.getInstance().getLiveData().openDomainBlockRemove(event.getPlayer().getUniqueId());
                }

            }
        }
    }
}
