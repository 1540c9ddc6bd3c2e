/*
 * Exercises resizing of a custom field placed at 3,3, whose corners start at -2,59,-2 and 8,69,8
 * in its Data file. Replies come through run and refused, and the corners are read back from YAML
 * after each change.
 */
package work.torp.domain.commands;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** /domain resize, expand, shrink and cancel, with their refusals. */
class ResizeCommandsTest extends CommandsBase {

    @Test
    void resizeWandAndCancel() {
        StandInPlayer ann = join("Ann");
        field(ann, 3, 3);
        // resize hands out a stick as the wand, and cancel takes it back.
        String told = run(ann, "domain resize");
        assertTrue(told.startsWith("[Domain] This Custom Field field has been opened for resize"), told);
        assertTrue(ann.getInventory().contains(Material.STICK));
        assertEquals("[Domain] Resize has been cancelled", run(ann, "domain cancel"));
        assertFalse(ann.getInventory().contains(Material.STICK));
        assertEquals("[Domain] You are not currently resizing a field", run(ann, "domain cancel"));
        // Filling all 36 storage slots leaves no room for the wand.
        for (int slot = 0; slot < 36; slot++) {
            ann.getInventory().setItem(slot, new ItemStack(Material.DIRT));
        }
        assertEquals("[Domain] Sorry, you must have an open inventory slot to get the resize wand", run(ann, "domain resize"));
    }

    @Test
    void expandAndShrinkKeepTheHeldItem() {
        StandInPlayer ann = join("Ann");
        String file = field(ann, 3, 3);
        // Ann holds a diamond to check that expand and shrink leave the held item alone.
        ann.give(new ItemStack(Material.DIAMOND));
        ann.selectSlot(ann.getInventory().first(Material.DIAMOND));
        // East moves corner2 x from 8 to 10, shrink e 3 takes it to 7, and expand down 1 lowers
        // corner1 y from 59 to 58.
        assertTrue(run(ann, "domain expand east 2").contains("SUCCESS - Your field has been resized"));
        assertEquals("world,10,69,8", yaml(file).getString("corner2"));
        assertEquals(Material.DIAMOND, ann.getInventory().getItemInMainHand().getType());
        assertTrue(run(ann, "domain shrink e 3").contains("SUCCESS - Your field has been resized"));
        assertEquals("world,7,69,8", yaml(file).getString("corner2"));
        assertTrue(run(ann, "domain expand down 1").contains("SUCCESS"));
        assertEquals("world,-2,58,-2", yaml(file).getString("corner1"));
        assertEquals(Material.DIAMOND, ann.getInventory().getItemInMainHand().getType());
    }

    @Test
    void refusals() {
        StandInPlayer ann = join("Ann");
        StandInPlayer bob = join("Bob");
        String file = field(ann, 3, 3);
        // A field grown too large and a shrink that would leave the field block outside are both
        // refused.
        refused(ann, "domain expand up 100", "Field invalid.  Field size: 11000 of 2000",
                "domain shrink west 11", "Field invalid.  Domain block must be within the field");
        for (String verb : new String[] {"expand", "shrink"}) {
            refused(ann, "domain " + verb, "Usage: /domain " + verb + " <direction> <blocks>",
                    "domain " + verb + " east", "Usage: /domain " + verb,
                    "domain " + verb + " east 0", "Usage: /domain " + verb);
            refused(bob, "domain " + verb + " east 1", "You do not have permission to do that");
            // An unknown direction gets usage and no resize.
            String told = run(ann, "domain " + verb + " sideways 1");
            assertTrue(told.contains("Usage: /domain " + verb) && !told.contains("resized"), told);
        }
        refused(bob, "domain resize", "You do not have permission to do that");
        assertFalse(bob.getInventory().contains(Material.STICK));
        tp(ann, 50, 50);
        refused(ann, "domain expand east 1", "You are not currently in a Domain field",
                "domain shrink east 1", "You are not currently in a Domain field",
                "domain resize", "No Domain field found");
        // The refusals left both corners where they began.
        assertEquals("world,-2,59,-2", yaml(file).getString("corner1"));
        assertEquals("world,8,69,8", yaml(file).getString("corner2"));
    }
}
