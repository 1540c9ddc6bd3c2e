/*
 * Builds fields, changes their members, clans and rent through commands, restarts the server, then
 * checks that building rights, action-bar messages, menus and the saved data file still hold what
 * was set before the restart.
 */
package work.torp.domain.timers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** A field survives a restart of the server with its owner, members, clans, rent and messages. */
class PersistenceTest extends TimersBase {

    @Test
    void fieldKeepsOwnerMembersClansAndMessages() throws Exception {
        type("home", "", "DISPLAY_WELCOME", "PREVENT_BUILD");
        start();
        join("Friend");
        // Friend joins once and leaves, so Friend is a name the server has seen but is offline
        // when added.
        server.quit("Friend");
        field("home", 10, 10);
        owner.moveTo(12.5, 64, 10.5);
        owner.command("domain allow Friend");
        server.defineClan("ABC", "Ally");
        owner.command("domain clan allow ABC");
        restart();
        // The clan is defined again after the restart, so Ally can build only through the field's
        // reloaded clan list.
        server.defineClan("ABC", "Ally");
        String[] names = {"Friend", "Ally", "Stranger"};
        for (int i = 0; i < names.length; i++) {
            StandInPlayer p = join(names[i]);
            p.getInventory().setItemInMainHand(new ItemStack(Material.STONE));
            // The players place stone on one row, at x 12, 13 and 14 in turn: Friend as a member,
            // Ally through clan ABC, and Stranger with no access.
            p.placeHeld(12 + i, 64, 12);
        }
        assertEquals("STONE STONE AIR", server.world("world").getBlockAt(12, 64, 12).getType() + " "
                + server.world("world").getBlockAt(13, 64, 12).getType() + " " + server.world("world").getBlockAt(14, 64, 12).getType());
        // The restart dropped the earlier player objects, so the owner joins again and the field
        // is reached through the fresh one.
        owner = join("Owner");
        owner.moveTo(12.5, 64, 10.5);
        assertTrue(owner.lastActionBar().contains("Entering Owner's Field"), owner.lastActionBar());
        owner.command("domain clan disallow ABC");
        assertTrue(said(owner).endsWith("Clan ABC has been removed from access to this field"), said(owner));
    }

    @Test
    void rentedFieldKeepsRenterAndBothSetsOfMessages() throws Exception {
        // The rent costs 10 and lasts 3 days; the yaml lines are added after the base type lines.
        type("home", "cost_to_rent: 10\nrent_days: 3", "DISPLAY_WELCOME");
        start();
        StandInPlayer renter = join("Renter");
        server.setBalance("Renter", 25);
        field("home", 10, 10);
        // Renting takes 10 from a balance of 25, which leaves the 15 checked next.
        renter.command("domain rentconfirm " + renter.getUniqueId() + " 1");
        assertEquals(15, server.balance("Renter"));
        YamlConfiguration saved = yaml("Data/1.yml");
        assertEquals("Entering Owner's Field", saved.getString("welcome_msg"));
        assertEquals("Leaving Owner's Field", saved.getString("farewell_msg"));
        // The file keeps the owner's welcome and farewell messages and also a separate welcome
        // naming the renter.
        assertEquals("Entering Renter's Field", saved.getString("rent_welcome_msg"));
        restart();
        renter = join("Renter");
        // A 3-day rent must still end more than 2 days from now when the file is read after the
        // restart.
        assertTrue(yaml("Data/1.yml").getLong("rent_until") > System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        renter.moveTo(12.5, 64, 10.5);
        assertTrue(renter.lastActionBar().contains("Entering Renter's Field"), renter.lastActionBar());
        renter.selectSlot(8);
        renter.clickBlock(Action.RIGHT_CLICK_BLOCK, 10, 64, 10);
        // Right-clicking the field block with slot 8 selected opens the field menu, and its title
        // names the renter.
        assertTrue(renter.describeOpenMenu().startsWith("Renters home field"), renter.describeOpenMenu());
    }
}
