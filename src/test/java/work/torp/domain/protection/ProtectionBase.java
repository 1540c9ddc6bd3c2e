package work.torp.domain.protection;

import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;

import dev.standin.server.v1_16_R3.StandInPlayer;
import work.torp.domain.ServerTest;

/**
 * Protection tests: field types written as Blocks/*.yml with the flags under test, a field of them placed by
 * "Owner" (op), and "Stranger" who is neither allowed nor in bypass.
 */
abstract class ProtectionBase extends ServerTest {
    protected StandInPlayer owner;
    protected StandInPlayer stranger;

    /** Writes field type key (radius 5, every height) with the flags: NAME sets it true, NAME=false false. */
    protected void type(String key, int order, String... flags) throws IOException {
        StringBuilder yml = new StringBuilder("block_key: " + key + "\ndisplay_name: \"" + key + "\"\nbase_material: EMERALD_BLOCK\n"
                + "volume: 100000\ndefault_radius: 5\nignore_y_axis: true\nfield_order: " + order
                + "\nmax_blocks: 9\nprevent_resize: false\none_time_use: false\nflags:\n");
        for (String flag : flags) {
            String[] kv = flag.split("=");
            yml.append("  ").append(kv[0]).append(": ").append(kv.length > 1 ? kv[1] : "true").append('\n');
        }
        Files.writeString(data("Blocks/" + key + ".yml").toPath(), yml);
    }

    /** Replaces text in config.yml (read at the next start). */
    protected void config(String text, String replacement) throws IOException {
        Files.writeString(data("config.yml").toPath(), read("config.yml").replace(text, replacement));
    }

    /** Restarts so the written types and config load, then Owner (op) and Stranger join. */
    protected void start() {
        restart();
        server.tick(1);
        owner = op("Owner");
        stranger = join("Stranger");
    }

    /** Owner places a field of the type at x 64 z. */
    protected void field(String key, int x, int z) {
        if (!placeField(owner, key, x, z)) {
            throw new IllegalStateException("not placed: " + said(owner));
        }
    }

    /** Sets a value in a field's data file and restarts (players join again). */
    protected void edit(int placedId, String key, Object value) throws IOException {
        server.stop();
        YamlConfiguration yml = yaml("Data/" + placedId + ".yml");
        yml.set(key, value);
        yml.save(data("Data/" + placedId + ".yml"));
        start();
    }

    protected Block block(int x, int y, int z) {
        return server.world("world").getBlockAt(x, y, z);
    }

    protected Location at(double x, double z) {
        return new Location(server.world("world"), x, 64, z);
    }

    /** Fires the event and tells whether it ended cancelled. */
    protected boolean cancelled(Event event) {
        server.callEvent(event);
        return ((org.bukkit.event.Cancellable) event).isCancelled();
    }
}
