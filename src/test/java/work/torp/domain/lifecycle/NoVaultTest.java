/*
 * Runs the cost paths with hooks() false, so the server starts without the economy hook. A charged
 * merge and renting each fail with a message and leave the field file unchanged.
 */
package work.torp.domain.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** Without Vault: placing is free, a charged merge and renting are refused. */
class NoVaultTest extends LifecycleTest {
    @Override
    protected boolean hooks() {
        return false;
    }

    @Test
    void costsWithoutVault() throws Exception {
        blocks("paid", "base_material: GOLD_BLOCK\ncost_to_place: 50\n");
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        assertTrue(placeField(alice, "paid", 100, 100));
        // Placing the paid block still succeeds at cost 50, while the merge begun here is refused
        // and num_merged stays 0.
        menu(alice, 100, 100, 12, 28);
        console("domain give Alice paid");
        alice.selectSlot(alice.getInventory().first(org.bukkit.Material.GOLD_BLOCK));
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        heard(alice, "Unable to withdraw funds for the domain block.  Unable to merge field");
        assertEquals(0, field(100, 100).getInt("num_merged"));
        // Opening the menu again ends the pending merge before the rent check.
        menu(alice, 100, 100);
        placeField(alice, "custom", 300, 300);
        // The rent fails and no renter is saved.
        bob.command("domain rentconfirm " + uuid(bob) + " " + id(field(300, 300)));
        heard(bob, "Unable to rent field - Unexpected Error");
        assertNull(field(300, 300).getString("renter"));
    }
}
