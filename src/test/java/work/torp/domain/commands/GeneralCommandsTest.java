/*
 * Covers the /domain subcommands not tied to one field: help text, tab completion, bypass, the
 * admin toggles with reload, and glow. Replies come through run and refused from CommandsBase, and
 * tab lists through server.tabComplete, so their order is checked exactly. adminTogglesAndReload
 * checks each toggle by its effect: whether a zombie spawned inside a city field survives, whether
 * entering the field shows an action bar, and whether debug.log appears.
 */
package work.torp.domain.commands;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** help/url/version, tab completion, bypass, reload/debug/spawnevent/playermove, glow. */
class GeneralCommandsTest extends CommandsBase {

    @Test
    void helpUrlVersionAndUnknownCommand() {
        StandInPlayer bob = join("Bob");
        String help = run(bob, "domain");
        // Plain players get help without the admin section; ? gives the same text, and an
        // operator's help also lists admin commands.
        assertTrue(help.contains("/domain allow <player name> - Allows a player") && !help.contains("Admin Commands"), help);
        assertEquals(help, run(bob, "domain ?"));
        assertTrue(run(op("Op"), "domain help").contains("/domain purge_list - Lists the Domain Blocks"));
        assertEquals("[Domain] Domain URL: https://docs.example/domain_docs/", run(bob, "domain url"));
        assertEquals("[Domain] Domain - Version 1.0.0", run(bob, "domain version"));
        // Subcommands match case-sensitively, so Help is not help.
        assertEquals("[Domain] Invalid command. Type in /domain for options", run(bob, "domain Help"));
    }

    @Test
    void tabCompletionFollowsPermissionsAndBypass() {
        StandInPlayer bob = join("Bob");
        StandInPlayer op = op("Op");
        // Bob's suggestions follow his permissions; allow suggests online player names and give
        // suggests none.
        assertEquals(List.of("help", "url", "clan", "allow", "buy", "disallow", "display", "list"), server.tabComplete(bob, "domain "));
        assertEquals(List.of("Bob", "Op"), server.tabComplete(bob, "domain allow "));
        assertEquals(List.of(), server.tabComplete(bob, "domain give "));
        bob.grants().add("-domain.field");
        // Negating domain.field leaves only help and url.
        assertEquals(List.of("help", "url"), server.tabComplete(bob, "domain "));
        assertEquals(List.of("help", "url", "clan", "allow", "buy", "disallow", "display", "list", "bypass", "debug", "reload",
                "version", "purge_list"), server.tabComplete(op, "domain "));
        op.command("domain bypass");
        // Bypass adds get, give and search at indices 9 to 11 of the operator's list.
        assertEquals(List.of("get", "give", "search"), server.tabComplete(op, "domain ").subList(9, 12));
        assertEquals(List.of("clear", "corners", "cube", "ring"), server.tabComplete(op, "domain display "));
        assertEquals(List.of("owner", "type", "world"), server.tabComplete(op, "domain search "));
        assertTrue(server.tabComplete(op, "domain give Bob ").containsAll(List.of("custom", "city", "nopvp")));
        assertEquals(List.of("world"), server.tabComplete(op, "domain search world "));
        // The console gets no suggestions.
        assertEquals(List.of(), server.tabComplete(server.getConsoleSender(), "domain "));
    }

    @Test
    void bypassLetsAnAdminOpenAnyField() {
        field(join("Ann"), 3, 3);
        StandInPlayer op = op("Op");
        StandInPlayer bob = join("Bob");
        // Without bypass the operator cannot open Ann's field, and a second bypass turns it back
        // off.
        assertTrue(run(op, "domain open").contains("You do not have permission to do that"));
        assertEquals("[Domain] Domain Bypass - Active", run(op, "domain bypass"));
        op.command("domain open");
        assertTrue(op.describeOpenMenu().startsWith("Anns Custom Field field"), op.describeOpenMenu());
        op.closeMenu();
        assertEquals("[Domain] Domain Bypass - Inactive", run(op, "domain bypass"));
        assertTrue(run(op, "domain open").contains("You do not have permission to do that"));
        // Bob is told he cannot use bypass itself.
        assertEquals("[Domain] You do not have permission to use this command", run(bob, "domain bypass"));
        assertTrue(run(bob, "domain open").contains("You do not have permission to do that"));
    }

    @Test
    void adminTogglesAndReload() {
        StandInPlayer op = op("Op");
        StandInPlayer bob = join("Bob");
        placeField(op, "city", 200, 200);
        Location in = new Location(server.world("world"), 201, 64, 201);
        // A natural zombie spawned inside the city field is removed, so isValid is false, until
        // spawnevent turns that off.
        assertFalse(server.world("world").spawn(in, EntityType.ZOMBIE, SpawnReason.NATURAL).isValid());
        assertEquals("[Domain] Spawn event is disabled", run(op, "domain spawnevent"));
        assertTrue(server.world("world").spawn(in, EntityType.ZOMBIE, SpawnReason.NATURAL).isValid());
        assertEquals("[Domain] Spawn event is enabled", run(op, "domain spawnevent"));
        assertFalse(server.world("world").spawn(in, EntityType.ZOMBIE, SpawnReason.NATURAL).isValid());

        assertEquals("[Domain] Player Move event is disabled", run(op, "domain playermove"));
        // With the move event off, walking into the field shows nothing; Bob steps back out to
        // 150,150 so the later move is a fresh entry.
        bob.moveTo(200.5, 64, 190.5);
        assertNull(bob.lastActionBar());
        bob.moveTo(150, 64, 150);
        assertEquals("[Domain] Player Move event is enabled", run(op, "domain playermove"));
        bob.moveTo(200.5, 64, 190.5);
        assertEquals("Entering Op's Field", bob.lastActionBar());

        assertTrue(run(op, "domain debug").contains("Enabling debug mode"));
        assertTrue(data("debug.log").exists());
        assertTrue(run(op, "domain debug").contains("Disabling debug mode"));

        op.command("domain bypass");
        // Reload clears bypass, so get leaves tab completion, while the field survives the reload.
        assertEquals("[Domain] Reloading Domain", run(op, "domain reload"));
        assertFalse(server.tabComplete(op, "domain ").contains("get"));
        tp(op, 200, 200);
        assertTrue(run(op, "domain list").contains("Ops City field - City"));
        op.command("domain bypass");
        String names = run(op, "domain get castle");
        // After the reload the unknown-block reply lists each block name only once.
        assertTrue(names.contains("city") && names.indexOf("city") == names.lastIndexOf("city"), "block names listed once: " + names);

        refused(bob, "domain spawnevent", "You do not have permission to do that",
                "domain playermove", "You do not have permission to do that",
                "domain debug", "You do not have permission to use this command");
        // Bob's reload gets no reply, and the spawn check is still on.
        assertEquals("", run(bob, "domain reload"));
        assertFalse(server.world("world").spawn(in, EntityType.ZOMBIE, SpawnReason.NATURAL).isValid());
    }

    @Test
    void glowTogglesAPlayer() {
        StandInPlayer op = op("Op");
        StandInPlayer bob = join("Bob");
        // Glow toggles by player name, with the name matched regardless of case.
        assertEquals("[Domain] Glow enabled for Bob", run(op, "domain glow bob"));
        assertTrue(bob.isGlowing());
        assertEquals("[Domain] Glow disabled for Bob", run(op, "domain glow Bob"));
        assertFalse(bob.isGlowing());
        refused(op, "domain glow", "Invalid Player", "domain glow Zed", "Invalid Player");
        refused(bob, "domain glow Op", "You do not have permission to do that");
        // Bob's refused glow leaves the operator unchanged.
        assertFalse(op.isGlowing());
    }
}
