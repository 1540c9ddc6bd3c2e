/*
 * Drives the admin and economy /domain subcommands on a test server through the CommandsBase
 * helpers, where run returns only the lines a player was told during one command and refused
 * checks pairs of command and expected reply. Each test joins players and places fields with
 * field(). It then checks replies against inventories, balances, the per-field YAML files under
 * Data and the blocks in the world. Some tests rewrite config.yml or played.txt on disk and then
 * call restart() or tick the server so the plugin picks the change up, and printed captures what
 * console-run commands print.
 */
package work.torp.domain.commands;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** get/give, buy with Vault, rentconfirm, teleport_to/disable_block/delete_block, purge. */
class AdminCommandsTest extends CommandsBase {

    @Test
    void getAndGive() {
        // op() gives an operator and join() a plain player; the permission refusals below depend
        // on which of the two runs each command.
        StandInPlayer op = op("Op");
        StandInPlayer bob = join("Bob");
        // With a block name, get puts the block straight into the inventory, and the upper-case
        // name still resolves.
        assertEquals("[Domain] SUCCESS - Domain block has been placed in your inventory", run(op, "domain get CUSTOM"));
        assertTrue(op.getInventory().contains(Material.IRON_BLOCK));
        // Without a name, get opens a menu of block types instead.
        op.command("domain get");
        assertTrue(op.describeOpenMenu().startsWith("Domain\n") && op.describeOpenMenu().contains("Custom Field (IRON_BLOCK)"), op.describeOpenMenu());
        // The first empty slot is read before clicking because the test expects the clicked block
        // to land there, and then selects that slot to hold it.
        int given = op.getInventory().firstEmpty();
        // Menu lines read as "slot: label", so the digits before the colon give the slot to click.
        String line = op.describeOpenMenu().lines().filter(l -> l.endsWith("Custom Field (IRON_BLOCK)")).findFirst().orElseThrow();
        op.clickSlot(Integer.parseInt(line.substring(0, line.indexOf(':'))), LEFT);
        op.selectSlot(given);
        assertTrue(op.placeHeld(3, 64, 3), said(op));
        op.command("domain get");
        // Placing a block does not take its type out of the menu.
        assertTrue(op.describeOpenMenu().contains("Custom Field (IRON_BLOCK)"), "the menu still offers the placed block: " + op.describeOpenMenu());
        op.closeMenu();
        // The console can give to Bob, who receives the quartz block and the success line.
        console("domain give Bob nopvp");
        assertTrue(bob.getInventory().contains(Material.QUARTZ_BLOCK));
        assertEquals("[Domain] SUCCESS - Domain block has been placed in your inventory", said(bob));
        // The operator still needs bypass to give; once bypass is on, give tells the giver nothing
        // and the lower-case name bob still finds Bob.
        refused(op, "domain give Bob city", "You do not have permission to do that");
        op.command("domain bypass");
        assertEquals("", run(op, "domain give bob city"));
        assertTrue(bob.getInventory().contains(Material.EMERALD_BLOCK));
        // A missing block name gets usage, and an unknown player or unknown block name is
        // reported, for give and get alike.
        refused(op, "domain give Bob", "/domain give <player name> <block name>",
                "domain give Zed city", "Invalid player",
                "domain give Bob castle", "That block does not exist.  Valid block names are: ",
                "domain get castle", "That block does not exist.  Valid block names are: ");
        // A plain player may neither get nor give, and nothing reaches his inventory.
        refused(bob, "domain get custom", "You do not have permission to do that", "domain give Bob custom", "You do not have permission to do that");
        assertFalse(bob.getInventory().contains(Material.IRON_BLOCK));
    }

    @Test
    void buyInTheStore() throws Exception {
        StandInPlayer bob = join("Bob");
        // A balance of 150 against a price of 100 leaves 50, which is too little for a second
        // purchase.
        server.setBalance("Bob", 150);
        bob.command("domain buy");
        assertTrue(bob.describeOpenMenu().startsWith("Domain Store\n") && bob.describeOpenMenu().contains("3: Custom Field (IRON_BLOCK)"), bob.describeOpenMenu());
        // Slot 3 holds the custom field, and a successful buy also closes the menu.
        bob.clickSlot(3, LEFT);
        assertTrue(said(bob).contains("SUCCESS - You have purchased a Custom Field block for $100"), said(bob));
        assertEquals(50, server.balance("Bob"));
        assertTrue(bob.getInventory().contains(Material.IRON_BLOCK));
        assertEquals("(no menu open)", bob.describeOpenMenu());
        bob.command("domain buy");
        bob.clickSlot(3, LEFT);
        assertTrue(said(bob).endsWith("Insufficient funds for Custom Field block.  Cost: $100 Balance $50.00"), said(bob));
        // The failed second purchase must not add a block: exactly one iron block stays in
        // storage.
        assertEquals(1, java.util.Arrays.stream(bob.getInventory().getStorageContents()).filter(i -> i != null && i.getType() == Material.IRON_BLOCK).count());
        bob.closeMenu();
        // The negated node takes domain.field away, and buy is then refused.
        bob.grants().add("-domain.field");
        refused(bob, "domain buy", "You do not have permission to do that");
        File config = data("config.yml");
        // Flipping domain_shop in config.yml is checked only after restart(), and Bob joins again
        // after it.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("domain_shop: true", "domain_shop: false"));
        restart();
        refused(join("Bob"), "domain buy", "Domain shop is not enabled on this server");
    }

    @Test
    void rentConfirm() {
        StandInPlayer ann = join("Ann");
        StandInPlayer bob = join("Bob");
        String file = field(ann, 3, 3);
        server.setBalance("Ann", 0);
        server.setBalance("Bob", 150);
        // A missing field ID or a non-numeric one gets no reply at all, while the unknown ID 99 is
        // reported as not available.
        assertEquals("", run(bob, "domain rentconfirm " + bob.getUniqueId()));
        assertEquals("", run(bob, "domain rentconfirm " + bob.getUniqueId() + " one"));
        assertEquals("[Domain] This field is not currently available to rent", run(bob, "domain rentconfirm " + bob.getUniqueId() + " 99"));
        // Field 1 costs 100: Bob goes from 150 to 50, Ann from 0 to 100, and the file records
        // Bob's UUID as renter.
        assertEquals("[Domain] You have been charged $100.0 - new balance: $50.0", run(bob, "domain rentconfirm " + bob.getUniqueId() + " 1"));
        assertEquals(bob.getUniqueId().toString(), yaml(file).getString("renter"));
        assertEquals(50, server.balance("Bob"));
        assertEquals(100, server.balance("Ann"));
        assertTrue(said(ann).endsWith("Bob has rented your Custom Field field.  You have been paid $100.0 - new balance: $100.0"), said(ann));
    }

    @Test
    void teleportToDisableAndDeleteAField() {
        StandInPlayer ann = join("Ann");
        StandInPlayer op = op("Op");
        String file = field(ann, 3, 3);
        // The operator is moved far from the field so teleport_to has to carry him there.
        tp(op, 100, 100);
        for (String verb : new String[] {"teleport_to", "disable_block", "delete_block"}) {
            // For each verb, a missing or non-numeric ID is invalid, while the unknown numeric ID
            // 99 gets the permission message; the owner Ann is refused as well.
            refused(op, "domain " + verb, "Invalid Domain block ID", "domain " + verb + " one", "Invalid Domain block ID",
                    "domain " + verb + " 99", "You do not have permission to do that");
            refused(ann, "domain " + verb + " 1", "You do not have permission to do that");
        }
        op.command("domain teleport_to 1");
        // Ending within three blocks of the field block counts as arrived.
        assertTrue(op.getLocation().distance(ann.getWorld().getBlockAt(3, 64, 3).getLocation()) < 3, op.getLocation().toString());
        assertEquals("[Domain] SUCCESS - Field has been disabled", run(op, "domain disable_block 1"));
        assertFalse(yaml(file).getBoolean("active"));
        assertEquals("[Domain] SUCCESS - Field has been removed", run(op, "domain delete_block 1"));
        // Deleting removes the Data file and the block, so Ann is no longer in any field.
        assertFalse(data(file).exists());
        assertEquals(Material.AIR, ann.getWorld().getBlockAt(3, 64, 3).getType());
        assertEquals("[Domain] You are not currently in a Domain field", run(ann, "domain list"));
    }

    @Test
    void purgeFieldsTheHourlyTimerExpired() throws Exception {
        StandInPlayer ann = join("Ann");
        StandInPlayer op = op("Op");
        StandInPlayer bob = join("Bob");
        String file = field(ann, 3, 3);
        // Before anything has expired the purge list is empty.
        refused(op, "domain purge_list", "There are no fields to purge");
        server.quit("Ann");
        // 40 days is 40*24*3600*1000 = 3,456,000,000 ms, past the int range, so the long literal
        // 40L keeps the product from overflowing.
        long fortyDaysAgo = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
        // played.txt is written as "uuid name millis" so Ann's last play looks 40 days old.
        Files.writeString(new File(folder, "played.txt").toPath(), ann.getUniqueId() + " Ann " + fortyDaysAgo + "\n");
        // 72000 ticks is one hour of server time at 20 ticks a second; afterwards the field's file
        // must say expired.
        server.tick(72000);
        assertTrue(yaml(file).getBoolean("expired"));
        // From a player, purge_list only points to the console, and purge is refused even for the
        // operator.
        refused(op, "domain purge_list", "List of fields that can be purged has been sent to console",
                "domain purge", "You do not have permission to do that");
        refused(bob, "domain purge_list", "You do not have permission to do that");
        restart();
        console("domain reload");
        String listed = printed(() -> console("domain purge_list"));
        // Splitting on the entry text gives two pieces only when it appears once, so the restart
        // plus reload must not list the field twice.
        assertEquals(2, listed.split("Inactive Domain Field: 1 ").length, "listed once after a restart and a reload: " + listed);
        // Listing a field for purge does not delete it.
        assertTrue(data(file).exists());
        console("domain purge");
        assertFalse(data(file).exists());
        // Purge removes both the file and the field block.
        assertEquals(Material.AIR, server.world("world").getBlockAt(3, 64, 3).getType());
        assertTrue(printed(() -> console("domain purge_list")).contains("There are no fields to purge"));
    }

    /** What the server console printed while the action ran. */
    private static String printed(Runnable action) {
        // System.out is swapped for an autoflushing buffer, and the finally restores it even when
        // the action throws, so later output reaches the real stream again.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
