/*
 * Checks placing domain blocks and what that writes. A placed block becomes a saved field with
 * owner, allowed list and corners, and it survives a restart. Each place rule is tried in turn:
 * limits, locked_to, overlaps, cost, regions and worlds. Refused places must leave no field file
 * and no charge. Overlapping fields are settled by field_order. The extra block types come from
 * the blocks helper, which restarts the server before players join.
 */
package work.torp.domain.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** Placing a domain block and its place checks, the placement display, field order. */
class PlaceTest extends LifecycleTest {

    @Test
    void placingCreatesAFieldThatOutlivesARestart() {
        StandInPlayer alice = join("Alice");
        assertTrue(placeField(alice, "custom", 100, 100));
        heard(alice, "SUCCESS - Your Custom Field field has been placed");
        var f = field(100, 100);
        assertEquals(uuid(alice), f.getString("owner"));
        assertEquals(List.of(uuid(alice)), f.getStringList("allowed"));
        // The corners lie 5 blocks from the block at 100,64,100 on each axis: 95,59,95 and
        // 105,69,105.
        assertEquals("world,95,59,95", f.getString("corner1"));
        assertEquals("world,105,69,105", f.getString("corner2"));
        assertEquals(Material.IRON_BLOCK, server.world("world").getBlockAt(100, 64, 100).getType());
        // After a few ticks Alice is shown a beacon at the block's spot, while the world block
        // itself is still iron.
        server.tick(5);
        assertEquals(Material.BEACON, alice.blockChanges().get(new Location(server.world("world"), 100, 64, 100)).getMaterial());
        // After the restart the field is loaded again, and the menu title still carries the
        // default name.
        restart();
        alice = join("Alice");
        menu(alice, 100, 100);
        assertTrue(alice.describeOpenMenu().startsWith("Alices Custom Field field Field"), alice.describeOpenMenu());
    }

    /** Limit, locked_to, rent overlap, overlap, cost with Vault (kept only when a field is made), WorldGuard, invalid world. */
    @Test
    void placeChecks() throws Exception {
        blocks("paid", "base_material: GOLD_BLOCK\ncost_to_place: 50\nmax_blocks: 1\n",
                "locked", "base_material: LAPIS_BLOCK\nlocked_to: city\n",
                "nether", "base_material: COAL_BLOCK\ninvalid_worlds: [world]\n");
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        // The first city field fits the limit; the second is refused until domain.city.limit.2 is
        // granted.
        assertTrue(placeField(alice, "city", 300, 300));
        assertFalse(placeField(alice, "city", 500, 500));
        heard(alice, "you have reached your limit for City Domain fields");
        alice.grants().add("domain.city.limit.2");
        assertTrue(placeField(alice, "city", 500, 500));
        assertTrue(placeField(alice, "custom", 100, 100));
        // A locked block fails both outside any field (700) and inside the custom field (102). The
        // spot stays air, and the message appears twice, so the split with limit -1 gives 3 parts.
        assertFalse(placeField(alice, "locked", 700, 700));
        assertFalse(placeField(alice, "locked", 102, 102));
        assertTrue(server.world("world").getBlockAt(102, 64, 102).getType().isAir());
        assertEquals(3, said(alice).split("it can only be placed in a city field", -1).length, said(alice));
        // At 305, inside the city field at 300, the block is accepted, and parent holds the city
        // field's placed_id.
        assertTrue(placeField(alice, "locked", 305, 305));
        assertEquals(id(field(300, 300)), field(305, 305).getInt("parent"));
        // 103,103 falls inside the custom field at 100, and placing there is refused with the
        // rentable-overlap message.
        assertFalse(placeField(alice, "custom", 103, 103));
        heard(alice, "Rentable fields cannot overlap");
        assertFalse(placeField(bob, "nopvp", 110, 100));
        heard(bob, "Fields belonging to different players cannot overlap");
        // With no balance the paid block fails; with 80 it succeeds and 50 is taken, leaving 30.
        // Alice's second paid block and Bob's at 1105, overlapping her field, are then both
        // refused, and both balances stay at 80.
        assertFalse(placeField(alice, "paid", 1100, 1100));
        server.setBalance("Alice", 80);
        assertTrue(placeField(alice, "paid", 1100, 1100));
        assertEquals(30, server.balance("Alice"));
        server.setBalance("Alice", 80);
        server.setBalance("Bob", 80);
        assertFalse(placeField(alice, "paid", 1150, 1150));
        assertFalse(placeField(bob, "paid", 1105, 1100));
        assertEquals(80, server.balance("Alice"));
        assertEquals(80, server.balance("Bob"));
        // A region naming Bob covers 1200 to 1300, so Alice is refused there and Bob is allowed.
        server.defineRegion("spawn", "world", 1200, 0, 1200, 1300, 255, 1300, "Bob");
        assertFalse(placeField(alice, "nopvp", 1250, 1250));
        assertTrue(placeField(bob, "nopvp", 1260, 1260));
        // invalid_worlds lists world, so placing fails until Alice holds domain.bypass and turns
        // bypass on.
        assertFalse(placeField(alice, "nether", 900, 900));
        heard(alice, "You cannot place a nether block in this world");
        alice.grants().add("domain.bypass");
        alice.command("domain bypass");
        assertTrue(placeField(alice, "nether", 900, 900));
        // Each refused spot has no saved field.
        for (int[] at : new int[][] {{700, 700}, {102, 102}, {103, 103}, {110, 100}, {1250, 1250}}) {
            assertNull(field(at[0], at[1]), at[0] + "," + at[1]);
        }
    }

    /** Of two overlapping fields the one with the higher field_order (10 beats 9) decides. */
    @Test
    void higherFieldOrderWins() throws Exception {
        // With the helper's default radius 5, nine covers x 95 to 105 and ten covers x 97 to 107.
        // At 101 ten wins and allows building, while 96 lies only in nine, whose PREVENT_BUILD
        // stops Bob.
        blocks("nine", "base_material: GOLD_BLOCK\nfield_order: 9\nflags:\n  PREVENT_BUILD: true\n",
                "ten", "base_material: LAPIS_BLOCK\nfield_order: 10\nflags:\n  PREVENT_BUILD: false\n");
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        assertTrue(placeField(alice, "nine", 100, 100));
        assertTrue(placeField(alice, "ten", 102, 100));
        bob.getInventory().setItemInMainHand(new ItemStack(Material.STONE, 4));
        assertTrue(bob.placeHeld(101, 65, 100), said(bob));
        assertFalse(bob.placeHeld(96, 65, 100));
    }
}
