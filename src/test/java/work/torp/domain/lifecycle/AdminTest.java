package work.torp.domain.lifecycle;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** The admin menu: teleport point, admin block, enter/leave commands; spawners. */
class AdminTest extends LifecycleTest {

    @Test
    void teleportPoint() {
        // Only the operator's menu is expected to carry the Admin entries; adminBlockHasNoOwner
        // checks that a plain player's menu lacks them.
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        placeField(admin, "teleport", 100, 100);
        menu(admin, 100, 100, 12, 30, 10);
        heard(admin, "You have been given a teleport wand");
        // The order matters: clicking the domain block before a point is picked is refused, so the
        // point (110,63,110) is chosen first and then confirmed on the domain block.
        admin.clickBlock(Action.LEFT_CLICK_BLOCK, 100, 64, 100);
        heard(admin, "Teleport location has not been set");
        admin.clickBlock(Action.LEFT_CLICK_BLOCK, 110, 63, 110);
        admin.clickBlock(Action.LEFT_CLICK_BLOCK, 100, 64, 100);
        heard(admin, "Your teleport location has been set");
        // The stored point is one above the clicked block, so a click at y 63 saves y 64, and the
        // wand stick is taken back once the point is set.
        assertEquals("world,110,64,110", field(100, 100).getString("teleport_to"));
        assertFalse(admin.getInventory().contains(Material.STICK));
        // Stepping into the field moves Bob to the saved point, so his block x becomes 110.
        bob.moveTo(101.5, 65, 100.5);
        assertEquals(110, bob.getLocation().getBlockX());
    }

    @Test
    void adminBlockHasNoOwner() {
        StandInPlayer alice = join("Alice");
        StandInPlayer admin = op("Admin");
        placeField(alice, "custom", 300, 300);
        menu(alice, 300, 300, 12);
        // slotOf gives -1 when no menu line matches, and the open menu's description is the
        // failure message.
        assertEquals(-1, slotOf(alice, "Admin"), alice.describeOpenMenu());
        placeField(admin, "custom", 100, 100);
        menu(admin, 100, 100, 12, 30, 12);
        heard(admin, "Block has been converted to an Admin block");
        assertTrue(field(100, 100).getBoolean("admin_block"));
        // While it is an admin block the owner key is empty; converting it back makes the admin
        // who clicked the owner.
        assertNull(field(100, 100).getString("owner"));
        menu(admin, 100, 100, 12, 30, 12);
        heard(admin, "Block has been converted from an Admin block");
        assertEquals(uuid(admin), field(100, 100).getString("owner"));
    }

    @Test
    void enterAndLeaveCommandsRunAsConsole() {
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        placeField(admin, "custom", 100, 100);
        menu(admin, 100, 100, 12, 30, 14);
        // The first chat line after the prompt is taken as the enter command and kept out of chat
        // (false). Slot 16 then opens the leave prompt for the next line.
        assertFalse(admin.chat("domain give @p city"));
        admin.clickSlot(16, LEFT);
        admin.chat("domain give @p nopvp");
        heard(admin, "Enter Command Set: 'domain give @p city'");
        assertEquals(java.util.List.of("domain give @p nopvp"), field(100, 100).getStringList("run_commands.on_leave"));
        // With @p resolved to the mover, entering gives Bob a city block (emerald) and leaving
        // gives a nopvp block (quartz).
        bob.moveTo(101.5, 65, 100.5);
        assertTrue(bob.getInventory().contains(Material.EMERALD_BLOCK));
        assertFalse(bob.getInventory().contains(Material.QUARTZ_BLOCK));
        bob.moveTo(130, 65, 130);
        assertTrue(bob.getInventory().contains(Material.QUARTZ_BLOCK));
    }

    /**
     * req_water and req_slime_chunk reach the spawner as written (the field sits in a dry slime chunk); a
     * spawn key that names no entity type is skipped.
     */
    @Test
    void spawnerWaterAndSlimeRequirements() throws Exception {
        // Every spawn entry shares these lines, so COW and PIG differ only in their req_ key.
        String spawn = "    amount: 1\n    chance: 100\n    max_light: 16\n    max_distance: 32\n    max_entities: 50\n";
        blocks("farm", "base_material: BONE_BLOCK\ndefault_radius: 3\ndefault_height_up: 3\ndefault_height_down: 0\n"
                + "spawn:\n  COW:\n" + spawn + "    req_water: true\n  PIG:\n" + spawn + "    req_slime_chunk: true\n  zombie:\n" + spawn);
        StandInPlayer alice = join("Alice");
        alice.grants().add("domain.flag.add");
        placeField(alice, "farm", 8, 8);
        // This click path adds the Spawn flag, which needs the domain.flag.add grant given just
        // above.
        menu(alice, 8, 8, 14, 14, 48);
        click(alice, "Spawn (");
        alice.closeMenu();
        // Alice stands inside the field so a player is near the spawner while 1300 ticks pass; the
        // entity list is printed if the check fails.
        alice.moveTo(8.5, 65, 10.5);
        server.tick(1300);
        var types = server.world("world").getEntities().stream().map(e -> e.getType()).toList();
        assertTrue(types.contains(EntityType.PIG), types.toString());
        assertFalse(types.contains(EntityType.COW), types.toString());
    }

    @Test
    void giveAndStoreMenus() {
        StandInPlayer admin = op("Admin");
        // "domain get" hands out a block free, while "domain buy" charges. With no balance the
        // first purchase yields nothing; with 150, the custom block is bought and 100 is taken,
        // leaving 50.
        admin.command("domain get");
        click(admin, "City");
        assertTrue(admin.getInventory().contains(Material.EMERALD_BLOCK));
        admin.command("domain buy");
        click(admin, "Custom Field");
        assertFalse(admin.getInventory().contains(Material.IRON_BLOCK));
        server.setBalance("Admin", 150);
        admin.command("domain buy");
        click(admin, "Custom Field");
        assertTrue(admin.getInventory().contains(Material.IRON_BLOCK));
        assertEquals(50, server.balance("Admin"));
    }
}
