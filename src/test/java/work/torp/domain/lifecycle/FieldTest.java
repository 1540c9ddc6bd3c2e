package work.torp.domain.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** Take back, destroy and the unbreakable block (with crafting), flag menus, resize refusals. */
class FieldTest extends LifecycleTest {

    @Test
    void takeBackAndDestroy() throws Exception {
        blocks("once", "base_material: GOLD_BLOCK\none_time_use: true\n");
        StandInPlayer alice = join("Alice");
        placeField(alice, "custom", 100, 100);
        placeField(alice, "once", 200, 200);
        // The last slot decides the outcome: 3 cancels and keeps the field. 5 takes it, removing
        // the saved file and the block and returning an iron block.
        menu(alice, 100, 100, 12, 32, 3);
        heard(alice, "Domain block Take cancelled");
        assertNotNull(field(100, 100));
        menu(alice, 100, 100, 12, 32, 5);
        heard(alice, "You have taken this Domain block");
        assertNull(field(100, 100));
        assertTrue(server.world("world").getBlockAt(100, 64, 100).getType().isAir());
        assertTrue(alice.getInventory().contains(Material.IRON_BLOCK));
        // Taking back a one_time_use block returns nothing: the field is gone and no gold block
        // comes back.
        menu(alice, 200, 200, 12, 32, 5);
        assertNull(field(200, 200));
        assertFalse(alice.getInventory().contains(Material.GOLD_BLOCK));
    }

    @Test
    void domainBlockCannotBeBrokenBlownUpPushedOrCraftedWith() {
        StandInPlayer alice = join("Alice");
        placeField(alice, "custom", 100, 100);
        Block block = server.world("world").getBlockAt(100, 64, 100);
        Block dirt = server.world("world").getBlockAt(300, 63, 300);
        assertFalse(alice.breakBlock(100, 64, 100));
        heard(alice, "Sorry, you cannot break a Domain block");
        // The list must be mutable because the domain block is removed from it; dirt at 300,300,
        // outside any field, stays.
        EntityExplodeEvent boom = new EntityExplodeEvent(alice, new ArrayList<>(List.of(block, dirt)));
        server.callEvent(boom);
        assertEquals(List.of(dirt), boom.blockList());
        // A piston at x 99 pushes the domain block east, and the event comes back cancelled.
        BlockPistonExtendEvent push = new BlockPistonExtendEvent(server.world("world").getBlockAt(99, 64, 100), List.of(block), BlockFace.EAST);
        server.callEvent(push);
        assertTrue(push.isCancelled());
        // The recipe makes a domain block, which cannot be crafted with
        Material i = Material.IRON_INGOT;
        // Eight iron ingots around redstone craft the custom field block, named Custom Field.
        ItemStack made = alice.craft(i, i, i, i, Material.REDSTONE, i, i, i, i);
        assertEquals("Custom Field", ChatColor.stripColor(made.getItemMeta().getDisplayName()));
        // Using that block as an ingredient gives no result (null or air) and a refusal message.
        ItemStack result = alice.craft(made);
        assertTrue(result == null || result.getType().isAir());
        heard(alice, "You cannot craft with a Domain block");
    }

    /** The flags menu toggles a flag, the unused-flags menu adds one, and builds although a blueprint flag has no valid icon_off. */
    @Test
    void flagMenus() throws Exception {
        // Adds an icon_off with an unknown material under the Display Farewell flag, then restarts
        // so the changed flags.yml is read.
        Files.writeString(data("flags.yml").toPath(), read("flags.yml").replace("\"Display Farewell\"", "\"Display Farewell\"\n    icon_off: NOT_A_MATERIAL"));
        restart();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        placeField(alice, "custom", 100, 100);
        menu(alice, 100, 100, 14, 14);
        // Without domain.flag.add, the flags menu offers no Add Flag item.
        assertEquals(-1, slotOf(alice, "Add Flag"), alice.describeOpenMenu());
        click(alice, "Display Welcome");
        alice.closeMenu();
        // A missing key would read as the default true, so false shows the toggle was saved.
        assertFalse(field(100, 100).getBoolean("flags.DISPLAY_WELCOME", true));
        bob.moveTo(100.5, 65, 101.5);
        assertNull(bob.lastActionBar());
        alice.grants().add("domain.flag.add");
        menu(alice, 100, 100, 14, 14, 48);
        click(alice, "Spawn (");
        assertTrue(field(100, 100).getBoolean("flags.SPAWN"));
    }

    /** A refused resize leaves the field's corners as they were. */
    @Test
    void refusedResizeKeepsTheCorners() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        placeField(alice, "custom", 100, 100);
        placeField(bob, "nopvp", 130, 100);
        menu(alice, 100, 100, 12, 16);
        // The corners picked with the stick span x 96 to 126 and reach into Bob's field at x 130,
        // so confirming on the domain block is refused.
        alice.selectSlot(alice.getInventory().first(Material.STICK));
        alice.clickBlock(Action.LEFT_CLICK_BLOCK, 96, 64, 96);
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 126, 64, 104);
        alice.clickBlock(Action.RIGHT_CLICK_BLOCK, 100, 64, 100);
        heard(alice, "Fields belonging to different players cannot overlap");
        // After the cancel, a rename writes the field file again, and corner2 there still holds
        // its placed value.
        alice.command("domain cancel");
        menu(alice, 100, 100, 12, 10);
        alice.chat("Home");
        assertEquals("Home", field(100, 100).getString("field_name"));
        assertEquals("world,105,69,105", field(100, 100).getString("corner2"));
    }
}
