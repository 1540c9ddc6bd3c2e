/*
 * Checks the rules many flags share rather than single flags: which field wins where two overlap,
 * exit and members-only entry, custom command lists from config, arrows and item frames, PvP glow
 * timing, hanging entities, listener overrides, portal events and multi-block piston pushes. Each
 * test writes types and config before start, then places fields through the base class. The edit
 * helper restarts the server, so owner and stranger refer to newly joined players after each edit.
 */
package work.torp.domain.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;
import work.torp.domain.api.events.player.PlayerInteract;

/** The rules the protection jobs rest on: precedence of overlapping fields, entry and exit, and the rules that projectiles, glow, listeners, portals and pistons follow. */
class ProtectionRulesTest extends ProtectionBase {

    /**
     * Gives one stone and places it at y 64, the layer above each field's ground, returning
     * whether the placement went through.
     */
    private boolean place(StandInPlayer player, int x, int z) {
        player.give(new ItemStack(Material.STONE));
        player.selectSlot(player.getInventory().first(Material.STONE));
        return player.placeHeld(x, 64, z);
    }

    /**
     * low spans x 5 to 15 and high, centred at x 18, spans x 13 to 23, so x 14 lies in both. There
     * the order-10 field must win over order 9; compared as text, "10" would sort before "9".
     */
    @Test
    void laterFieldOrderDecidesWhereFieldsOverlap() throws Exception {
        type("low", 9, "PREVENT_BUILD");
        type("high", 10, "PREVENT_BUILD=false");
        start();
        field("low", 10, 10);
        field("high", 18, 10);
        assertFalse(place(stranger, 7, 10), "only the order-9 field");
        assertTrue(place(stranger, 14, 10), "order 10 overrides order 9 (numbers, not text)");
        assertTrue(place(stranger, 20, 12), "only the order-10 field");
    }

    @Test
    void exitAndMembersOnlyEntry() throws Exception {
        type("pen", 1, "PREVENT_EXIT_BY_NONALLOWED", "RUN_COMMAND");
        type("club", 1, "MEMBERS_ONLY");
        start();
        field("pen", 10, 10);
        field("club", 40, 10);
        // The pen is field 1, and the club, the second field placed, gets id 3, as its edit shows.
        // Each edit restarts the server.
        edit(1, "run_commands.on_leave", List.of("domain give @p club"));
        edit(3, "members_only_perm", "club.member");
        assertTrue(stranger.moveTo(10.5, 64, 10.5));
        assertFalse(stranger.moveTo(0.5, 64, 0.5));
        assertTrue(stranger.lastActionBar().contains("You are not allowed to leave"), stranger.lastActionBar());
        assertFalse(stranger.getInventory().contains(Material.EMERALD_BLOCK), "a held player runs no leave command");
        assertTrue(owner.moveTo(10.5, 64, 10.5) && owner.moveTo(0.5, 64, 0.5), "Owner may leave");
        // Owner's leave runs the command, which gives a club block. The club type's base material
        // is emerald, and Stranger's missing emerald shows that no leave command ran for Stranger.
        assertTrue(owner.getInventory().contains(Material.EMERALD_BLOCK));

        StandInPlayer guest = join("Guest");
        // Guest starts at x 30.5, outside the club field, which spans x 35 to 45.
        guest.teleport(at(30.5, 10.5));
        assertFalse(guest.moveTo(40.5, 64, 10.5));
        assertTrue(guest.lastActionBar().contains("this area is for members only"), guest.lastActionBar());
        // After the first refusal, fifteen more refused attempts send Guest back to spawn.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(2); // attempts are counted by their time stamp; a tick apart on a real server
            guest.moveTo(40.5, 64, 10.5);
        }
        assertTrue(said(guest).contains("You have been teleported back to spawn"), said(guest));
        // Granting the permission stored on field 3 lets the same move through.
        guest.grants().add("club.member");
        assertTrue(guest.moveTo(40.5, 64, 10.5), "the field's permission lets members in");
    }

    @Test
    void customBlockedCommandsUseTheirOwnFlags() throws Exception {
        // Config is rewritten before start because it is read only at startup. custom2 becomes
        // /spawn and custom3 becomes /kit.
        config("custom2: []", "custom2: [\"/spawn\"]");
        config("custom3: []", "custom3: [\"/kit\"]");
        type("hush", 1, "PREVENT_COMMAND_CUSTOM2_BY_NONALLOWED");
        start();
        field("hush", 10, 10);
        stranger.moveTo(11.5, 64, 11.5);
        assertFalse(stranger.command("spawn"));
        assertTrue(said(stranger).contains("You cannot use the /spawn command here"), said(stranger));
        // Only the custom2 flag is set, so /kit, listed under custom3, and /warp, in neither list,
        // are not refused.
        stranger.command("kit");
        stranger.command("warp");
        assertFalse(said(stranger).contains("/kit") || said(stranger).contains("/warp"), "custom3 and custom1 flags are not set");
    }

    @Test
    void projectilesKeepAllowedArrowsAndSpareItemFrames() throws Exception {
        type("range", 1, "REMOVE_FIRED_ARROWS_BY_NONALLOWED", "PREVENT_PROJECTILE_ITEM_FRAME");
        start();
        field("range", 10, 10);
        // Owner stands inside when the owner's arrow hits the ground there, and the arrow stays.
        owner.moveTo(11.5, 64, 11.5);
        Arrow arrow = (Arrow) server.world("world").spawn(at(12, 12), EntityType.ARROW, SpawnReason.CUSTOM);
        arrow.setShooter(owner);
        server.callEvent(new ProjectileHitEvent(arrow, null, block(12, 63, 12)));
        assertTrue(arrow.isValid(), "the allowed Owner's arrow stays");

        Entity frame = server.world("world").spawn(at(13, 13), EntityType.ITEM_FRAME, SpawnReason.CUSTOM);
        Entity outside = server.world("world").spawn(at(30, 30), EntityType.ITEM_FRAME, SpawnReason.CUSTOM);
        // These two arrows have no shooter. One hits a frame inside at 13, 13 and the other a
        // frame outside at 30, 30, and only the one inside is removed.
        Arrow hit = (Arrow) server.world("world").spawn(at(13, 13), EntityType.ARROW, SpawnReason.CUSTOM);
        Arrow miss = (Arrow) server.world("world").spawn(at(30, 30), EntityType.ARROW, SpawnReason.CUSTOM);
        server.callEvent(new ProjectileHitEvent(hit, frame, null));
        server.callEvent(new ProjectileHitEvent(miss, outside, null));
        assertFalse(hit.isValid(), "the arrow that hits a framed item in the field is removed");
        assertTrue(miss.isValid());
    }

    /** The cleanup ends the damager's glow after pvp_glow_time; the PvP entry stays for pvp_no_teleport_time. */
    @Test
    void glowingDamagerStopsGlowingAfterCleanup() throws Exception {
        // With the glow time at 0, the glow can end at the first cleanup the test waits for with
        // 41 ticks.
        config("pvp_glow_time: 30", "pvp_glow_time: 0");
        type("arena", 1, "GLOW_NONALLOWED_PLAYER_ON_PVP", "PREVENT_PVP_TELEPORT_FROM");
        start();
        field("arena", 10, 10);
        owner.moveTo(11.5, 64, 11.5);
        stranger.moveTo(12.5, 64, 12.5);
        assertTrue(stranger.attack(owner));
        assertTrue(stranger.isGlowing());
        assertTrue(said(stranger).contains("You will glow for 0 seconds"), said(stranger));
        server.tick(41);
        assertFalse(stranger.isGlowing(), "the cleanup timer ends the damager's glow");
        // The glow is over, but the PvP record still blocks the command teleport out of the field.
        assertFalse(stranger.teleport(at(40, 40), TeleportCause.COMMAND));
        assertTrue(said(stranger).contains("You cannot teleport from this area after engaging in PVP"), said(stranger));
    }

    /** A player's hit on an item frame or lead hitch reaches both hanging listeners: the owner may take hers down, a stranger may not. */
    @Test
    void onlyAllowedPlayersBreakItemFramesAndLeads() throws Exception {
        type("gallery", 1, "PREVENT_BREAK_ITEM_FRAME_BY_NONALLOWED", "PREVENT_LEAD_BY_NONALLOWED");
        start();
        field("gallery", 10, 10);
        Entity frame = server.world("world").spawn(at(12, 12), EntityType.ITEM_FRAME, SpawnReason.CUSTOM);
        assertFalse(stranger.attack(frame));
        assertTrue(said(stranger).contains("You cannot break that here"), said(stranger));
        // Owner's hit goes through and removes the frame from the world; the lead hitch then
        // follows the same rule.
        assertTrue(owner.attack(frame));
        assertFalse(frame.isValid());
        Entity hitch = server.world("world").spawn(at(13, 13), EntityType.LEASH_HITCH, SpawnReason.CUSTOM);
        assertFalse(stranger.attack(hitch));
        assertTrue(owner.attack(hitch));
    }

    /** A listening plug-in that lets every interaction the plug-in denies go through. */
    public static class UnDeny implements Listener {
        /**
         * Clearing both flags on the plug-in's PlayerInteract event is what lets the chest click
         * below go through despite the chest flag.
         */
        @EventHandler
        public void on(PlayerInteract event) {
            event.setBlockInteraction(false);
            event.setHandInteraction(false);
        }
    }

    @Test
    void listenerCanUndenyAnInteraction() throws Exception {
        type("store", 1, "PREVENT_INTERACT_CHEST_BY_NONALLOWED");
        start();
        field("store", 10, 10);
        server.world("world").setType(12, 64, 12, Material.CHEST);
        listen(UnDeny.class);
        assertTrue(stranger.clickBlock(Action.RIGHT_CLICK_BLOCK, 12, 64, 12));
    }

    /**
     * Both fields use the flagless home type, so the outcome follows from the admin setting on
     * field 3 alone.
     */
    @Test
    void portalIntoAnAdminField() throws Exception {
        type("home", 1);
        start();
        field("home", 10, 10);
        field("home", 40, 10);
        edit(3, "admin_block", true);
        listen(ProtectionJobsTest.Reporter.class);
        owner.moveTo(10.5, 64, 10.5);
        // The portal from field 1 into admin field 3 reports enter 3 before leave 1.
        assertTrue(owner.usePortal(at(40.5, 12.5)));
        assertTrue(said(owner).endsWith("(listener) enter 3\n(listener) leave 1"), said(owner));
        // The portal to 0.5, 0.5 lands outside both fields and reports only leave 3.
        assertTrue(owner.usePortal(at(0.5, 0.5)));
        assertTrue(said(owner).endsWith("(listener) leave 3"), said(owner));
    }

    @Test
    void pistonChecksEveryPushedBlock() throws Exception {
        type("wall", 1, "PREVENT_PISTON_MOVE_OUT_FIELD");
        start();
        field("wall", 10, 10);
        // Blocks 13 and 15 pushed east end at 14 and 16, and 16 lies past the edge at 15, so the
        // push is cancelled although the first block stays inside.
        assertTrue(cancelled(new BlockPistonExtendEvent(block(12, 64, 12), List.of(block(13, 64, 12), block(15, 64, 12)), BlockFace.EAST)),
                "the second block leaves the field");
        // Blocks 12 and 13 end at 13 and 14, both inside the field, so this push goes through.
        assertFalse(cancelled(new BlockPistonExtendEvent(block(11, 64, 12), List.of(block(12, 64, 12), block(13, 64, 12)), BlockFace.EAST)));
    }
}
