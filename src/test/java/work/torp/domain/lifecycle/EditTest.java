/*
 * Exercises field edits that go through menus and chat prompts. A menu click opens a prompt, and
 * the player's next chat line is taken as input and kept out of chat, so chat returns false. Later
 * lines are ordinary chat again and return true. Each test checks both the reply messages and the
 * field's saved YAML, using a second or third player for what others see. The merge test also
 * registers MergeVeto, so sneaking decides whether a merge goes through.
 */
package work.torp.domain.lifecycle;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** Merge, chat edits and the permissions menu, name and messages, enable/disable, info. */
class EditTest extends LifecycleTest {

    /** DomainMergeEvent can be cancelled, and the charge is reported. */
    @Test
    void mergeRaisesTheVolumeForAFee() throws Exception {
        // max_merge 1 allows a single merge. Alice's 50 goes on placing the block, so her first
        // merge attempt cannot be afforded.
        blocks("paid", "base_material: GOLD_BLOCK\ncost_to_place: 50\nmax_merge: 1\n");
        StandInPlayer alice = join("Alice");
        server.setBalance("Alice", 50);
        assertTrue(placeField(alice, "paid", 100, 100));
        // While the merge is pending, placing held stone elsewhere is refused, and clicking the
        // block with something other than a paid block is refused too.
        menu(alice, 100, 100, 12, 28);
        heard(alice, "You can now merge another Domain block");
        alice.getInventory().setItem(8, new ItemStack(Material.STONE));
        assertFalse(alice.placeHeld(110, 65, 110));
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        heard(alice, "You must be holding a paid domain block");
        alice.getInventory().setItem(8, null);
        console("domain give Alice paid");
        // first finds the slot holding the gold block, and selecting it makes the paid block the
        // held item for the merge click.
        alice.selectSlot(alice.getInventory().first(Material.GOLD_BLOCK));
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        heard(alice, "You cannot afford to merge");
        server.setBalance("Alice", 60);
        listen(MergeVeto.class);
        // With MergeVeto listening, sneaking cancels the merge, and the unchanged 60 shows nothing
        // was charged.
        alice.setSneaking(true);
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        alice.setSneaking(false);
        assertEquals(60, server.balance("Alice"));
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        // 60 minus the 50 charge leaves 10.0, and the merged block leaves the inventory.
        heard(alice, "You have been charged $50 - new balance: $10.0");
        // Starting from the blocks helper's default volume of 100000, one merge gives 200000.
        heard(alice, "your new max volume is: 200000");
        assertEquals(1, field(100, 100).getInt("num_merged"));
        assertFalse(alice.getInventory().contains(Material.GOLD_BLOCK));
        menu(alice, 100, 100, 12, 28);
        console("domain give Alice paid");
        alice.selectSlot(alice.getInventory().first(Material.GOLD_BLOCK));
        // A second merge is refused because num_merged already equals max_merge 1.
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        heard(alice, "reached your maximum number of field merges");
        // Opening the menu again with no slot clicked ends the pending merge.
        menu(alice, 100, 100);
        heard(alice, "Domain block merging cancelled");
    }

    /** The typed name is saved, hidden from chat and ends the prompt. */
    @Test
    void allowAPlayerByChat() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = known("Bob");
        StandInPlayer carol = join("Carol");
        placeField(alice, "custom", 100, 100);
        menu(alice, 100, 100, 16, 48);
        // Bob was made known through a join, quit and rejoin, and the name he is added under is
        // kept out of chat.
        assertFalse(alice.chat("Bob"));
        heard(alice, "Player has been added to the field");
        assertTrue(field(100, 100).getStringList("allowed").contains(uuid(bob)));
        assertTrue(alice.chat("hello"));
        // Only the last line Bob has seen is compared, so earlier messages do not matter.
        assertEquals("<Alice> hello", said(bob).substring(said(bob).lastIndexOf('\n') + 1));
        menu(alice, 100, 100, 16, 48);
        assertFalse(alice.chat("Bob"));
        heard(alice, "Player is already allowed into this field");
        menu(alice, 100, 100, 16, 48);
        // Here the first line after the prompt reaches chat (true), and the next line, Carol, is
        // taken as the name.
        assertTrue(alice.chat("Nobody"));
        // Carol joined only once, unlike Bob, and she is reported as not found and left out of
        // allowed; the prompt then ends, so "bye" is plain chat.
        assertFalse(alice.chat("Carol"));
        heard(alice, "Unable to allow player.  Player not found");
        assertFalse(field(100, 100).getStringList("allowed").contains(uuid(carol)));
        assertTrue(alice.chat("bye"));
    }

    /** The permissions menu: remove a player (not oneself), make another the owner by typing the confirmation. */
    @Test
    void permissionsMenuRemovesAndChangesOwner() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = known("Bob");
        StandInPlayer carol = known("Carol");
        placeField(alice, "custom", 100, 100);
        // Both names go through the same prompt, with one menu opening per name.
        for (String name : new String[] {"Bob", "Carol"}) {
            menu(alice, 100, 100, 16, 48);
            alice.chat(name);
        }
        menu(alice, 100, 100, 16);
        click(alice, "Alice");
        // Slot 47 removes the selected player, and removing oneself is refused.
        alice.clickSlot(47, LEFT);
        heard(alice, "You cannot remove yourself from the field");
        menu(alice, 100, 100, 16);
        click(alice, "Carol");
        alice.clickSlot(47, LEFT);
        heard(carol, "You have been removed from access to the Custom Field field by Alice");
        assertFalse(field(100, 100).getStringList("allowed").contains(uuid(carol)));
        menu(alice, 100, 100, 16);
        click(alice, "Bob");
        // Slot 49 starts the owner change. A confirmation naming the wrong player leaves Alice as
        // owner. "CONFIRM bob" is accepted for Bob, so the name's case does not matter.
        alice.clickSlot(49, LEFT);
        assertFalse(alice.chat("confirm Carol"));
        heard(alice, "Your confirmation text was not correct");
        assertEquals(uuid(alice), field(100, 100).getString("owner"));
        assertFalse(alice.chat("CONFIRM bob"));
        assertEquals(uuid(bob), field(100, 100).getString("owner"));
        heard(bob, "You are now the owner of Custom Field field");
    }

    @Test
    void nameAndMessagesAreShownOnEntry() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        placeField(alice, "custom", 100, 100);
        // The rename, welcome and farewell prompts open in turn, and each takes the chat line that
        // follows it.
        menu(alice, 100, 100, 12, 10);
        assertFalse(alice.chat("Castle"));
        menu(alice, 100, 100, 12, 12);
        alice.chat("Hi @p");
        menu(alice, 100, 100, 12, 14);
        alice.chat("Bye @p");
        heard(alice, "Field renamed from 'Alices Custom Field field' to 'Castle'");
        assertEquals("Castle", field(100, 100).getString("field_name"));
        assertEquals("Bye @p", field(100, 100).getString("farewell_msg"));
        // Entering shows the welcome and leaving shows the farewell in the action bar, with @p
        // replaced by the player's name.
        bob.moveTo(100.5, 65, 101.5);
        assertEquals("Hi Bob", bob.lastActionBar());
        bob.moveTo(130, 65, 130);
        assertEquals("Bye Bob", bob.lastActionBar());
    }

    /** Field information and who is here; a disabled field says so and shows no welcome. */
    @Test
    void infoWhoIsHereAndDisabling() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        placeField(alice, "custom", 100, 100);
        menu(alice, 100, 100, 14, 12);
        heard(alice, "No other players in this field");
        menu(alice, 100, 100, 14, 10);
        heard(alice, "Block ID: 1\n[Domain] Block Type: Custom Field\n[Domain] Block Name: Alices Custom Field field\n"
                + "[Domain] Block Owner: Alice\n[Domain] Used blocks: 1000 of 2000");
        // The same slot path toggles the field: the first click disables it and the second, at the
        // end, enables it again.
        menu(alice, 100, 100, 12, 34);
        heard(alice, "This field is now disabled");
        assertFalse(field(100, 100).getBoolean("active"));
        bob.moveTo(101.5, 65, 101.5);
        // A disabled field shows no welcome, yet Bob is still listed as present below.
        assertNull(bob.lastActionBar());
        menu(alice, 100, 100, 14, 12);
        heard(alice, "Players in Field: Bob");
        menu(alice, 100, 100, 14, 10);
        heard(alice, "FIELD IS DISABLED");
        menu(alice, 100, 100, 12, 34);
        assertTrue(field(100, 100).getBoolean("active"));
    }
}
