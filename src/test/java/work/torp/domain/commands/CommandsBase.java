package work.torp.domain.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

import dev.standin.server.v1_16_R3.StandInPlayer;
import work.torp.domain.ServerTest;

/** Helpers for the /domain command tests. */
abstract class CommandsBase extends ServerTest {

    /** Runs the command as the player; gives what the player was told meanwhile. */
    protected static String run(StandInPlayer p, String line) {
        int before = p.messages().size();
        p.command(line);
        return String.join("\n", p.messages().subList(before, p.messages().size()));
    }

    /** Asserts that each command line, run as the player, tells them the text given after it. */
    protected static void refused(StandInPlayer p, String... lineAndText) {
        for (int i = 0; i < lineAndText.length; i += 2) {
            String told = run(p, lineAndText[i]);
            assertTrue(told.contains(lineAndText[i + 1]), lineAndText[i] + " -> " + told);
        }
    }

    /** Joins, leaves and joins again, so the server knows the name (hasPlayedBefore). */
    protected StandInPlayer known(String name) {
        join(name);
        server.quit(name);
        return join(name);
    }

    /** The player places a custom field (radius 5) at x 64 z; gives its Data file name. */
    protected String field(StandInPlayer owner, int x, int z) {
        assertTrue(placeField(owner, "custom", x, z), said(owner));
        for (String name : data("Data").list()) {
            if (("world," + x + ",64," + z).equals(yaml("Data/" + name).getString("location"))) {
                return "Data/" + name;
            }
        }
        throw new AssertionError("no field saved at " + x + " " + z);
    }

    protected void tp(StandInPlayer p, double x, double z) {
        p.teleport(new Location(server.world("world"), x, 64, z), TeleportCause.COMMAND);
    }

    /** The materials of the fake blocks the player is shown that differ from the real blocks. */
    protected Set<String> shown(StandInPlayer p) {
        Set<String> kinds = new TreeSet<>();
        p.blockChanges().forEach((at, data) -> {
            if (at.getBlock().getType() != data.getMaterial()) {
                kinds.add(data.getMaterial().name());
            }
        });
        return kinds;
    }
}
