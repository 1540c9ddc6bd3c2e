package work.torp.domain.lifecycle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;

import dev.standin.server.v1_16_R3.StandInPlayer;
import work.torp.domain.ServerTest;

/** Helpers for the domain-block life-cycle tests: extra block types, menus, the field files. */
abstract class LifecycleTest extends ServerTest {

    /** Writes Blocks/KEY.yml for each key and yaml pair (plain defaults for the keys it leaves out), then restarts. */
    protected void blocks(String... keyAndYaml) throws IOException {
        for (int i = 0; i < keyAndYaml.length; i += 2) {
            StringBuilder yaml = new StringBuilder("block_key: " + keyAndYaml[i] + "\ndisplay_name: " + keyAndYaml[i] + "\n");
            for (String line : new String[] {"volume: 100000", "default_radius: 5", "max_blocks: 5", "max_merge: 5",
                    "prevent_resize: false", "one_time_use: false", "ignore_y_axis: false", "default_height_up: 5",
                    "default_height_down: 5"}) {
                if (!keyAndYaml[i + 1].contains(line.split(":")[0] + ":")) {
                    yaml.append(line).append('\n');
                }
            }
            Files.writeString(data("Blocks/" + keyAndYaml[i] + ".yml").toPath(), yaml + keyAndYaml[i + 1]);
        }
        restart();
    }

    /** Right-clicks the domain block at x 64 z with an empty hand, then clicks the menu slots in turn. */
    protected static void menu(StandInPlayer p, int x, int z, int... slots) {
        p.selectSlot(8);
        p.clickBlock(Action.RIGHT_CLICK_BLOCK, x, 64, z);
        for (int slot : slots) {
            p.clickSlot(slot, ClickType.LEFT);
        }
    }

    /** The raw slot of the first item in the open menu whose description contains the text, or -1. */
    protected static int slotOf(StandInPlayer p, String text) {
        for (String line : p.describeOpenMenu().split("\n")) {
            if (line.contains(": ") && line.contains(text)) {
                return Integer.parseInt(line.substring(0, line.indexOf(':')));
            }
        }
        return -1;
    }

    /** Left-clicks the first menu item whose description contains the text. */
    protected static void click(StandInPlayer p, String text) {
        p.clickSlot(slotOf(p, text), ClickType.LEFT);
    }

    protected static void heard(StandInPlayer p, String text) {
        assertTrue(said(p).contains(text), said(p));
    }

    /** The saved field whose domain block is at x 64 z, or null. */
    protected YamlConfiguration field(int x, int z) {
        File[] files = data("Data").listFiles();
        for (File f : files == null ? new File[0] : files) {
            YamlConfiguration y = YamlConfiguration.loadConfiguration(f);
            if (("world," + x + ",64," + z).equals(y.getString("location"))) {
                return y;
            }
        }
        return null;
    }

    protected static int id(YamlConfiguration field) {
        return field.getInt("placed_id");
    }

    /** Joins, leaves and joins again, so the name is known to the server. */
    protected StandInPlayer known(String name) {
        join(name);
        server.quit(name);
        return join(name);
    }

    protected static String uuid(StandInPlayer p) {
        return p.getUniqueId().toString();
    }
}
