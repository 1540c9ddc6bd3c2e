/*
 * Checks the /domain subcommands a field owner uses, each through chat replies plus the saved Data
 * YAML or the blocks a player is shown. Fields come from field(), which places a custom field of
 * radius 5 around x, 64, z and returns its Data path, and tp moves players out so the
 * not-in-a-field branches run. listMeAndSearch also reaches the plugin's API by reflection through
 * call and search to test the search other plug-ins use, while count tallies literal occurrences
 * in a reply.
 */
package work.torp.domain.commands;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** list/me/search, open, allow/disallow, clan, display, back, who_in_kick. */
class FieldCommandsTest extends CommandsBase {

    @Test
    void listMeAndSearch() throws Exception {
        StandInPlayer ann = known("Ann");
        StandInPlayer bob = join("Bob");
        StandInPlayer op = op("Op");
        field(ann, 3, 3);
        field(ann, 100, 100);
        field(op, 200, 200);
        tp(op, 200, 200);
        // Slot 8 and the menu clicks 12, 30, 12 on the operator's own block are what set
        // admin_block in that field's file.
        op.selectSlot(8);
        op.clickBlock(Action.RIGHT_CLICK_BLOCK, 200, 64, 200);
        for (int slot : new int[] {12, 30, 12}) {
            op.clickSlot(slot, ClickType.LEFT);
        }
        assertTrue(yaml("Data/5.yml").getBoolean("admin_block"));
        // Ann stands in her field at 3,3 and sees it listed; Bob at his join spot gets only the
        // header, unlike at 50,50 below where he is told he is in no field.
        assertEquals("[Domain] Domain Fields at this location:\n* Anns Custom Field field - Custom Field  [Open]", run(ann, "domain list"));
        assertEquals("[Domain] Domain Fields at this location:", run(bob, "domain list"));
        // me lists both of Ann's fields and none for Bob.
        assertEquals("[Domain] Your Domain Fields\n [Open] Anns Custom Field field\n [Open] Anns Custom Field field", run(ann, "domain me"));
        assertEquals("[Domain] No Domain fields found", run(bob, "domain me"));
        // Three custom fields match by type, Ann's two match by owner, and all three match by
        // world.
        assertEquals(3, count(run(op, "domain search type CUSTOM"), "[Open] [TP] [Disable] [Delete] "));
        assertEquals(2, count(run(op, "domain search owner ann"), "[Delete] Anns Custom Field field"));
        assertEquals(3, count(run(op, "domain search world world"), "[Delete]"));
        // A world with no fields, an owner with none (though the operator placed the field at
        // 200,200), a missing value and an unknown filter name are each refused.
        refused(op, "domain search world world_nether", "No Domain fields found that match your search criteria",
                "domain search owner Op", "No Domain fields found",
                "domain search type", "Usage: /domain search owner|type|world",
                "domain search name Ann", "Usage: /domain search");
        refused(bob, "domain search type custom", "You do not have permission to do that");
        // The negated node takes domain.field away, so me is refused.
        bob.grants().add("-domain.field");
        refused(bob, "domain me", "You do not have permission to do that");
        tp(bob, 50, 50);
        refused(bob, "domain list", "You are not currently in a Domain field");

        // The search other plug-ins call needs every filter given to hold, and skips the admin field's owner.
        Object fields = call(call(server.plugin("Domain"), "getAPI"), "fieldFunctions");
        // Ann plus custom plus world gives her two fields and city gives none; empty owner and
        // world leave only the type filter, giving all three.
        assertEquals(2, search(fields, "Ann", "custom", "world"));
        assertEquals(0, search(fields, "Ann", "city", "world"));
        assertEquals(3, search(fields, "", "custom", ""));
    }

    /**
     * Pattern.quote makes the part literal and limit -1 keeps trailing empty pieces, so a match at
     * the very end still counts: "aXbX" split on X gives [a, b, ""], three pieces, two matches.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * getMethod finds only a public method, here one with no parameters, and invoke runs it on the
     * object.
     */
    private static Object call(Object on, String method) throws Exception {
        return on.getClass().getMethod(method).invoke(on);
    }

    /**
     * Looks up the search taking three Strings by name and returns how many entries its list
     * holds.
     */
    private static int search(Object fields, String owner, String key, String world) throws Exception {
        return ((List<?>) fields.getClass().getMethod("getPlacedDomainBlocksSearch", String.class, String.class, String.class)
                .invoke(fields, owner, key, world)).size();
    }

    @Test
    void openTheFieldMenu() {
        StandInPlayer ann = join("Ann");
        StandInPlayer bob = join("Bob");
        field(ann, 3, 3);
        ann.command("domain open");
        assertTrue(ann.describeOpenMenu().startsWith("Anns Custom Field field Field\n"), ann.describeOpenMenu());
        ann.closeMenu();
        tp(ann, 50, 50);
        // open works from inside the field, while open_gui with an ID works from anywhere, here
        // 50,50.
        ann.command("domain open_gui 1");
        assertTrue(ann.describeOpenMenu().startsWith("Anns Custom Field field Field\n"), ann.describeOpenMenu());
        ann.closeMenu();
        // ID 99 gets the permission message rather than a not-found one.
        refused(ann, "domain open", "No Domain field found", "domain open_gui", "Invalid Domain block ID",
                "domain open_gui one", "Invalid Domain block ID", "domain open_gui 99", "You do not have permission to do that");
        refused(bob, "domain open", "You do not have permission to do that", "domain open_gui 1", "You do not have permission to do that");
        // None of Bob's refusals opened a menu.
        assertEquals("(no menu open)", bob.describeOpenMenu());
    }

    @Test
    void allowAndDisallowAPlayer() {
        StandInPlayer ann = join("Ann");
        // Bob is made known so allow and disallow can find him by name; the lower-case bob
        // resolves the same.
        StandInPlayer bob = known("Bob");
        String file = field(ann, 3, 3);
        String bobId = bob.getUniqueId().toString();
        assertEquals("[Domain] SUCCESS - Player has been added to the field", run(ann, "domain allow bob"));
        assertTrue(said(bob).contains("You have been given access to the Anns Custom Field field field by Ann"));
        // allowed stores player UUIDs as strings.
        assertTrue(yaml(file).getStringList("allowed").contains(bobId));
        refused(ann, "domain allow Bob", "Player is already allowed into this field");
        assertEquals("[Domain] SUCCESS - Bob has been removed from access to this field", run(ann, "domain disallow Bob"));
        assertTrue(said(bob).contains("You have been removed from access to the Anns Custom Field field field by Ann"));
        assertFalse(yaml(file).getStringList("allowed").contains(bobId));
        refused(ann, "domain disallow Bob", "Unable to remove player, they are not allowed to the field",
                "domain allow", "Usage: /domain allow <player name>", "domain disallow", "Usage: /domain disallow",
                "domain allow Zed", "Unable to allow player.  Player not found",
                "domain disallow Zed", "Unable to disallow player.  Player not found");
        refused(bob, "domain allow Bob", "You do not have permission to do that", "domain disallow Bob", "You do not have permission to do that");
        tp(ann, 50, 50);
        refused(ann, "domain allow Bob", "You are not currently in a Domain field", "domain disallow Bob", "You are not currently in a Domain field");
        // After all the changes, only the owner's UUID stays in allowed.
        assertEquals(List.of(ann.getUniqueId().toString()), yaml(file).getStringList("allowed"));
    }

    @Test
    void allowAndDisallowAClan() {
        StandInPlayer ann = join("Ann");
        StandInPlayer bob = join("Bob");
        String file = field(ann, 3, 3);
        // Defines clan ABC with Bob in it; the lower-case tag abc is stored as ABC.
        server.defineClan("ABC", "Bob");
        assertEquals("[Domain] Clan ABC has been allowed to this field", run(ann, "domain clan allow abc"));
        assertEquals(List.of("ABC"), yaml(file).getStringList("allowed_clans"));
        refused(ann, "domain clan allow ABC", "Unable to add ABC to this field, as it is already allowed");
        assertEquals("[Domain] Clan ABC has been removed from access to this field", run(ann, "domain clan disallow ABC"));
        assertEquals(List.of(), yaml(file).getStringList("allowed_clans"));
        // A clan not allowed, an unknown tag, a missing tag and an unknown action are each
        // refused.
        refused(ann, "domain clan disallow ABC", "Unable to remove ABC from this field, it is not currently allowed",
                "domain clan allow XYZ", "Unable to add clan to field - Invalid clan tag",
                "domain clan allow", "Usage: /domain clan allow|disallow| <clan>",
                "domain clan join ABC", "Usage: /domain clan");
        refused(bob, "domain clan allow ABC", "You do not have permission to do that");
        tp(ann, 50, 50);
        refused(ann, "domain clan allow ABC", "You are not currently in a Domain field");
    }

    @Test
    void displayModes() {
        StandInPlayer ann = join("Ann");
        StandInPlayer bob = join("Bob");
        field(ann, 3, 3);
        ann.command("domain display");
        // Plain display shows red stained glass.
        assertEquals(Set.of("RED_STAINED_GLASS"), shown(ann));
        ann.command("domain display corners");
        assertEquals(Set.of("LIME_CONCRETE", "SEA_LANTERN"), shown(ann));
        ann.command("domain display ring");
        assertEquals(Set.of("RED_STAINED_GLASS"), shown(ann));
        // In ring mode every block that differs from the world lies on y 64.
        ann.blockChanges().forEach((at, data) -> assertTrue(at.getBlock().getType() == data.getMaterial() || at.getBlockY() == 64, "ring at " + at));
        ann.command("domain display clear");
        assertEquals(Set.of(), shown(ann));
        ann.command("domain display cube");
        assertEquals(Set.of("RED_STAINED_GLASS"), shown(ann));
        // After 31 seconds, 620 ticks, the cube display has been taken down.
        server.tick(20 * 31);
        assertEquals(Set.of(), shown(ann));
        // Bob is not the owner: display tells him nothing and shows nothing, while outside any
        // field he is told so.
        assertEquals("", run(bob, "domain display"));
        assertEquals(Set.of(), shown(bob));
        tp(bob, 50, 50);
        refused(bob, "domain display", "You are not currently in a Domain field", "domain display cube", "You are not currently in a Domain field");
    }

    @Test
    void kickAVisitorAndBack() {
        StandInPlayer ann = join("Ann");
        StandInPlayer bob = join("Bob");
        field(ann, 3, 3);
        // Bob stands at 3.5, 6.5, inside the radius 5 field around 3,3.
        tp(bob, 3.5, 6.5);
        String bobId = bob.getUniqueId().toString();
        // Bob cannot kick from Ann's field, and a missing target, a non-numeric or unknown ID, or
        // a name in place of a UUID are each refused.
        refused(bob, "domain who_in_kick 1 " + ann.getUniqueId(), "You do not have permission to do that",
                "domain who_in_kick 1", "Invalid usage", "domain who_in_kick one " + bobId, "Invalid domain block",
                "domain who_in_kick 99 " + bobId, "Invalid domain block", "domain who_in_kick 1 Bob", "Invalid player");
        // The refusals left Bob where he was.
        assertEquals(6, bob.getLocation().getBlockZ());
        ann.command("domain who_in_kick 1 " + bobId);
        assertTrue(said(bob).endsWith("You have been kicked from the Domain field"));
        // After the kick Bob is more than 5 blocks from the centre on x or z, so outside the
        // field.
        assertTrue(Math.abs(bob.getLocation().getBlockX() - 3) > 5 || Math.abs(bob.getLocation().getBlockZ() - 3) > 5, bob.getLocation().toString());

        // Back without an idle kick; the full return is with the idle-kick timer.
        refused(bob, "domain back", "No prior idle location found");
        // The negated node removes domain.idle.back, so back is refused outright.
        bob.grants().add("-domain.idle.back");
        refused(bob, "domain back", "You do not have permission to do that");
    }
}
