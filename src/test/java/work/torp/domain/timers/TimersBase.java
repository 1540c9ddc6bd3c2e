package work.torp.domain.timers;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

import dev.standin.server.v1_16_R3.StandInPlayer;
import work.torp.domain.ServerTest;

/** Timers, API and hooks tests: field types written as Blocks/*.yml, config edits, "Owner" and "Stranger". */
abstract class TimersBase extends ServerTest {
    protected StandInPlayer owner;
    protected StandInPlayer stranger;

    /** Writes field type key: radius 5 at every height (unless the yaml says otherwise), the yaml lines, then the flags set true. */
    protected void type(String key, String yaml, String... flags) throws IOException {
        StringBuilder b = new StringBuilder("block_key: " + key + "\ndisplay_name: \"" + key + "\"\n");
        for (String line : new String[] {"base_material: EMERALD_BLOCK", "volume: 100000", "default_radius: 5", "max_blocks: 9"}) {
            if (!yaml.contains(line.split(":")[0] + ":")) {
                b.append(line).append('\n');
            }
        }
        b.append(yaml).append("\nflags:\n");
        Arrays.stream(flags).forEach(f -> b.append("  ").append(f).append(": true\n"));
        Files.writeString(data("Blocks/" + key + ".yml").toPath(), b);
    }

    /** Sets config.yml keys (read at the next start): key, value, key, value ... */
    protected void config(Object... keyValues) throws IOException {
        YamlConfiguration config = yaml("config.yml");
        for (int i = 0; i < keyValues.length; i += 2) {
            config.set((String) keyValues[i], keyValues[i + 1]);
        }
        config.save(data("config.yml"));
    }

    /** Restarts so the written types and config load, then Owner and Stranger join. */
    protected void start() {
        restart();
        owner = join("Owner");
        stranger = join("Stranger");
    }

    /** Owner places a field of the type at x 64 z. */
    protected void field(String key, int x, int z) {
        if (!placeField(owner, key, x, z)) {
            throw new IllegalStateException("not placed: " + said(owner));
        }
    }

    protected Location at(double x, double z) {
        return new Location(server.world("world"), x, 64, z);
    }
}
