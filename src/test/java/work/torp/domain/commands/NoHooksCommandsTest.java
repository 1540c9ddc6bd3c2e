/*
 * Runs the commands with hooks() returning false, so the economy and clan plug-ins are absent.
 */
package work.torp.domain.commands;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** Without Vault the store opens, but a click buys nothing; without Myriad there is no clan command. */
class NoHooksCommandsTest extends CommandsBase {
    @Override
    protected boolean hooks() {
        return false;
    }

    @Test
    void storeAndClansWithoutTheHookPlugins() {
        StandInPlayer bob = join("Bob");
        bob.command("domain buy");
        assertTrue(bob.describeOpenMenu().contains("3: Custom Field (IRON_BLOCK)"), bob.describeOpenMenu());
        // The store menu still opens, but clickSlot returns false and no block is given; clan is
        // refused and left out of tab completion.
        assertFalse(bob.clickSlot(3, LEFT));
        assertFalse(bob.getInventory().contains(Material.IRON_BLOCK));
        bob.closeMenu();
        field(bob, 3, 3);
        refused(bob, "domain clan allow ABC", "The /domain clan command requires Myriad Clans");
        assertEquals(List.of("help", "url", "allow", "buy", "disallow", "display", "list"), server.tabComplete(bob, "domain "));
    }
}
