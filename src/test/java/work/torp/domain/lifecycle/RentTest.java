/*
 * Covers renting a field: setting its terms by menu and chat prompt, turning a held sign into a
 * rent sign, and renting through the rentconfirm command. It also covers a lease that has expired
 * by the next start-up. Results are read from the field's saved YAML, the players' balances and
 * the sign's text after some ticks. The expiry test stops the server, edits the field file and
 * starts a new server on the same folder.
 */
package work.torp.domain.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInServer;
import dev.standin.server.v1_16_R3.StandInPlayer;

/** Rent terms, rent signs, renting, expiry. */
class RentTest extends LifecycleTest {

    /**
     * Reads the sign at x 64 z and joins its four lines with |, colours stripped, so an empty last
     * line leaves a trailing |.
     */
    private String sign(int x, int z) {
        Sign sign = (Sign) server.world("world").getBlockAt(x, 64, z).getState();
        return ChatColor.stripColor(String.join("|", sign.getLines()));
    }

    @Test
    void rentTerms() {
        StandInPlayer alice = join("Alice");
        placeField(alice, "custom", 100, 100);
        placeField(alice, "nopvp", 300, 300);
        // The nopvp field is refused for rent; on the custom field, slot 13 then takes the cost
        // and slot 15 the days.
        menu(alice, 300, 300, 14, 16);
        heard(alice, "This field is not available for rent");
        menu(alice, 100, 100, 14, 16, 13);
        alice.chat("250");
        server.tick(3);
        menu(alice, 100, 100, 14, 16, 15);
        // A non-number is rejected, but the prompt stays open and takes the next line (false), so
        // 3 then sets the days.
        alice.chat("abc");
        server.tick(3);
        assertFalse(alice.chat("still waiting"));
        alice.chat("3");
        server.tick(3);
        heard(alice, "Unable to set rent days to abc");
        heard(alice, "Number of days in the rent period for this Custom Field field has been set to 3");
        assertEquals(250.0, field(100, 100).getDouble("rent_cost"));
        assertEquals(3, field(100, 100).getInt("rent_days"));
        assertTrue(alice.chat("hello"));
        menu(alice, 100, 100, 14, 16, 11);
        // The summary reads back both saved values.
        heard(alice, "Not currently rented out\nCost $250.0 for 3 days");
    }

    /** A rent sign is made and placed, and a player rents the field from it. */
    @Test
    void rentSignsAndRenting() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        placeField(alice, "custom", 100, 100);
        placeField(alice, "city", 300, 300);
        // Right-clicking a field that cannot be rented, sign in hand, only gives a refusal; Bob,
        // who does not own the custom field, gets no named sign either.
        alice.getInventory().setItem(8, new ItemStack(Material.OAK_SIGN, 2));
        alice.selectSlot(8);
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 300, 64, 300);
        heard(alice, "This field is not available for rent");
        bob.getInventory().setItemInMainHand(new ItemStack(Material.OAK_SIGN));
        bob.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        assertFalse(bob.getInventory().getItemInMainHand().getItemMeta().hasDisplayName());
        // The owner's click turns the held sign into a Rent Sign.
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        assertEquals("Rent Sign", ChatColor.stripColor(alice.getInventory().getItemInMainHand().getItemMeta().getDisplayName()));
        // After 25 ticks the placed sign shows the default terms, $100.0 for 7 days, and is listed
        // in rent_signs.
        alice.placeHeld(102, 64, 98);
        server.tick(25);
        assertEquals("[Rent]|Cost: $100.0|Days: 7|", sign(102, 98));
        assertEquals(1, field(100, 100).getList("rent_signs").size());
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 102, 64, 98);
        heard(alice, "You cannot rent your own field");
        bob.getInventory().setItemInMainHand(null);
        bob.clickBlock(Action.RIGHT_CLICK_BLOCK, 102, 64, 98);
        heard(bob, "Are you sure you want to rent this field? It costs $100.0 for 7 days");
        String confirm = "domain rentconfirm " + uuid(bob) + " " + id(field(100, 100));
        bob.command(confirm);
        // The first confirm fails for lack of money. With 150, Bob pays 100, leaving 50, and Alice
        // receives 100.
        heard(bob, "You cannot afford to rent this field");
        server.setBalance("Bob", 150);
        bob.command(confirm);
        assertEquals(50, server.balance("Bob"));
        assertEquals(100, server.balance("Alice"));
        assertEquals(uuid(bob), field(100, 100).getString("renter"));
        server.tick(25);
        // The sign now reads Rented with the renter's name, and Bob's menu title carries his name.
        assertTrue(sign(102, 98).startsWith("[Rented]|Bob|"), sign(102, 98));
        menu(bob, 100, 100);
        assertTrue(bob.describeOpenMenu().startsWith("Bobs Custom Field field"), bob.describeOpenMenu());
        StandInPlayer carol = join("Carol");
        carol.clickBlock(Action.RIGHT_CLICK_BLOCK, 102, 64, 98);
        heard(carol, "This field is already rented by another player");
    }

    /** A lease that has run out ends at start-up, is saved so, and the next lease allows only its own renter. */
    @Test
    void expiredRentIsEvictedForGood() throws Exception {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        placeField(alice, "custom", 100, 100);
        server.setBalance("Bob", 100);
        bob.command("domain rentconfirm " + uuid(bob) + " " + id(field(100, 100)));
        assertEquals(uuid(bob), field(100, 100).getString("renter"));
        // The server is stopped before its data file is edited. rent_until is set to 1000, and the
        // server is started again on the same folder with the same hooks.
        server.stop();
        var file = data("Data/" + id(field(100, 100)) + ".yml").toPath();
        Files.writeString(file, Files.readString(file).replaceAll("rent_until: \\d+", "rent_until: 1000"));
        server = StandInServer.start(folder, hooks(), PLUGIN);
        server.tick(5);
        // The field file, not the running server, is read, so the cleared renter shows the
        // eviction was written.
        assertNull(field(100, 100).getString("renter"), "the eviction is saved");
        StandInPlayer carol = join("Carol");
        server.setBalance("Carol", 100);
        carol.command("domain rentconfirm " + uuid(carol) + " " + id(field(100, 100)));
        // Only Carol is in rent_allowed, so Bob's entry went with his lease.
        assertEquals(List.of(uuid(carol)), field(100, 100).getStringList("rent_allowed"), "Bob's lease ended with him");
    }
}
