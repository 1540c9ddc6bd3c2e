/*
 * Runs the plug-in without its hook plug-ins and checks that a clan written by hand into a field's
 * data file grants no building, yet survives when the field is saved again after an unrelated
 * change.
 */
package work.torp.domain.timers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Without the hook plug-ins: no WorldGuard check, and a field's clans are kept through saves but grant nothing. */
class NoHooksTest extends TimersBase {
    @Override
    protected boolean hooks() {
        // Returning false makes the base start the server without the hook plug-ins, per the class
        // comment.
        return false;
    }

    @Test
    void clansAreKeptButGrantNothing() throws Exception {
        type("home", "", "PREVENT_BUILD");
        start();
        field("home", 10, 10);
        // The server is stopped before the data file is edited, so the next start reads the
        // hand-written clan list.
        server.stop();
        YamlConfiguration saved = yaml("Data/1.yml");
        saved.set("allowed_clans", List.of("ABC"));
        saved.save(data("Data/1.yml"));
        start();
        stranger.getInventory().setItemInMainHand(new ItemStack(Material.STONE));
        stranger.placeHeld(12, 64, 12);
        // Block 12,64,12 lies inside the radius-5 field at 10,10, so PREVENT_BUILD leaves it air.
        assertEquals(Material.AIR, server.world("world").getBlockAt(12, 64, 12).getType());
        server.quit("Stranger");
        join("Stranger");
        owner.moveTo(12.5, 64, 10.5);
        // Owner stands inside the field, which picks the field the command acts on.
        owner.command("domain allow Stranger");
        assertTrue(said(owner).endsWith("SUCCESS - Player has been added to the field"), said(owner));
        restart();
        // The restart saves and reloads the field, and the clan list written by hand is still
        // there word for word.
        assertEquals(List.of("ABC"), yaml("Data/1.yml").getStringList("allowed_clans"));
        assertEquals(2, yaml("Data/1.yml").getStringList("allowed").size());
    }
}
