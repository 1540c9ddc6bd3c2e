/*
 * Tests the API other plug-ins use and the events the plug-in fires for them. Caller runs each API
 * call from the class that asPlugin returns, reached by reflection, and hands back the result as
 * an Object for comparison. Listening acts as a plug-in that listens to and vetoes those events.
 * With radius 5 at x 10, z 10, the field covers x and z 5 to 15.
 */
package work.torp.domain.timers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import work.torp.domain.Domain;
import work.torp.domain.api.DomainAPI;
import work.torp.domain.api.events.block.BlockPlaceDomainEvent;
import work.torp.domain.api.events.domain.DomainBypassChangeEvent;
import work.torp.domain.api.events.domain.DomainFieldCreateEvent;
import work.torp.domain.api.events.domain.DomainResizeEvent;
import work.torp.domain.domainblock.DomainBlock;

/** The DomainAPI and the custom events, as another plug-in reaches them. */
class ApiTest extends TimersBase {

    /** Calls the DomainAPI as another plug-in does: the Domain plug-in cast to Domain, then getAPI(). */
    public static class Caller {
        /**
         * Picks the API call by name. Any unmatched name, such as version, falls to the default
         * and returns the version string. Arguments arrive by position in a and are cast to the
         * types each call takes.
         */
        public static Object call(String what, Object[] a) {
            DomainAPI api = ((Domain) Bukkit.getPluginManager().getPlugin("Domain")).getAPI();
            return switch (what) {
                case "inField" -> api.fieldFunctions().locationInField((Location) a[0]);
                case "name" -> {
                    DomainBlock field = api.fieldFunctions().getPlacedDomainBlockByID((Integer) a[0]);
                    // An unknown id gives null here instead of failing, which the tests check with
                    // id 99.
                    yield field == null ? null : field.fieldName();
                }
                case "resize" -> api.fieldFunctions().resizeField((Integer) a[0], (Location) a[1], (Location) a[2], (UUID) a[3]);
                case "blocks" -> api.fieldFunctions().getAllBlocksInField((Integer) a[0]).size();
                case "search" -> api.fieldFunctions().getPlacedDomainBlocksSearch((String) a[0], (String) a[1], (String) a[2]).size();
                case "flagAllowed" -> api.flagFunctions().flagAllowed((Player) a[0], (Location) a[1], (String) a[2]);
                case "flagAt" -> api.flagFunctions().flagAtLocation(api.flagFunctions().flagFromName((String) a[0]), (Location) a[1]);
                case "item" -> api.itemFunctions().getDomainBlockItemStack((String) a[0]).getType();
                case "owned" -> api.playerFunctions().getPlayerDomainFields((UUID) a[0]).size();
                case "allowedAt" -> {
                    var response = api.playerFunctions().playerAllowedAtLocation((Location) a[0], (Player) a[1]);
                    // Joins the response's success flag, type, data and message with spaces, so a
                    // whole answer compares as one string.
                    yield response.isSuccess() + " " + response.getType() + " " + response.getData() + " " + response.getMessage();
                }
                default -> api.miscFunctions().getVersion();
            };
        }
    }

    private Object api(String what, Object... args) throws Exception {
        // Invokes the static call on the class asPlugin returns, with null as the target because
        // the method is static.
        return asPlugin(Caller.class).getMethod("call", String.class, Object[].class).invoke(null, what, args);
    }

    @Test
    void domainApi() throws Exception {
        // The second argument carries YAML settings for the type. With 5 blocks up and down from y
        // 64, the field spans y 59 to 69, so its block count is 11 × 11 × 11 = 1331.
        type("home", "ignore_y_axis: false\ndefault_height_up: 5\ndefault_height_down: 5", "PREVENT_BUILD");
        start();
        field("home", 10, 10);
        assertEquals(true, api("inField", at(12, 12)));
        assertEquals(false, api("inField", at(30, 30)));
        assertEquals("Owners home field", api("name", 1));
        assertEquals(1, api("owned", owner.getUniqueId()));
        assertEquals(1, api("search", "Owner", "home", "world"));
        assertEquals(11 * 11 * 11, api("blocks", 1));
        assertEquals(true, api("flagAt", "PREVENT_BUILD", at(12, 12)));
        assertEquals(false, api("flagAllowed", stranger, at(12, 12), "PREVENT_BUILD"));
        assertEquals(true, api("flagAllowed", owner, at(12, 12), "PREVENT_BUILD"));
        assertEquals("true Boolean true Player is allowed here", api("allowedAt", at(12, 12), owner));
        assertEquals("false Boolean false Player is not allowed here", api("allowedAt", at(12, 12), stranger));
        assertEquals(Material.EMERALD_BLOCK, api("item", "home"));
        assertTrue(((String) api("version")).contains("1.0.0"));
        // Resizing to 0, 0 and 20, 20 succeeds, saves corner 2 as 20, 64, 20 and puts 19, 19
        // inside.
        assertEquals(true, api("resize", 1, at(0, 0), at(20, 20), owner.getUniqueId()));
        assertTrue(said(owner).endsWith("Your field has been automatically resized, please contact a member of staff for questions"));
        assertEquals("world,20,64,20", yaml("Data/1.yml").getString("corner2"));
        assertEquals(true, api("inField", at(19, 19)));
    }

    /** What the API answers for unknown fields, flags and types, and for a player in bypass. */
    @Test
    void apiAnswersForUnknownsAndBypass() throws Exception {
        // The type's settings are empty here, and the saved corner 2 at y 256 shows the field's
        // height runs to the top.
        type("home", "", "PREVENT_BUILD");
        start();
        field("home", 10, 10);
        assertNull(api("name", 99));
        assertEquals(0, api("blocks", 99));
        assertEquals(false, api("resize", 99, at(0, 0), at(20, 20), owner.getUniqueId()));
        // A resize with a null corner is refused and leaves both saved corners unchanged: corner 2
        // stays at 15, 256, 15 and 2, 2 stays outside.
        assertEquals(false, api("resize", 1, at(0, 0), null, owner.getUniqueId()));
        assertEquals("world,15,256,15", yaml("Data/1.yml").getString("corner2"), "nothing saved");
        assertEquals(false, api("inField", at(2, 2)), "corner 1 is left as it was");
        assertEquals(Material.AIR, api("item", "nothing"));
        // An unknown flag and a flag the type does not set both read false at a point inside.
        // flagAllowed treats an unknown flag, or a point outside every field, as allowed.
        assertEquals(false, api("flagAt", "NO_SUCH_FLAG", at(12, 12)));
        assertEquals(false, api("flagAt", "PREVENT_PVP", at(12, 12)));
        assertEquals(true, api("flagAllowed", stranger, at(12, 12), "NO_SUCH_FLAG"));
        assertEquals(true, api("flagAllowed", stranger, at(30, 30), "PREVENT_BUILD"));
        assertEquals(0, api("search", "Owner", "other", "world"));
        stranger.setOp(true);
        stranger.command("domain bypass");
        // After op and the bypass command, the flag that was denied to Stranger at 12, 12 is
        // allowed.
        assertEquals(true, api("flagAllowed", stranger, at(12, 12), "PREVENT_BUILD"));
    }

    /** A listening plug-in: vetoes every new field, lets glass be placed where the plug-in refuses it, hears bypass changes and resizes (vetoed while sneaking). */
    public static class Listening implements Listener {
        @EventHandler
        public void create(DomainFieldCreateEvent event) {
            event.setCancelled(true);
        }

        @EventHandler
        public void place(BlockPlaceDomainEvent event) {
            // Only glass is un-cancelled. The stone is still refused, so glass ends as the block
            // at 12, 64, 12.
            if (event.getBlock().getType() == Material.GLASS) {
                event.setCancelled(false);
            }
        }

        @EventHandler
        public void resize(DomainResizeEvent event) {
            Bukkit.broadcastMessage("(listener) resize to " + event.getCorner1().getBlockZ() + " " + event.getCorner2().getBlockZ());
            // The message is broadcast before the veto, so the proposed corners are heard even
            // when the resize is cancelled.
            event.setCancelled(event.getPlayer().isSneaking());
        }

        @EventHandler
        public void bypass(DomainBypassChangeEvent event) {
            Bukkit.broadcastMessage("(listener) bypass change, cancelled " + event.isCancelled());
        }
    }

    @Test
    void eventsOtherPluginsReceive() throws Exception {
        type("guard", "", "PREVENT_BUILD");
        start();
        field("guard", 10, 10);
        listen(Listening.class);
        // The create veto stops the placement: the spot stays air and no data file for the second
        // field, id 3, is written.
        assertFalse(placeField(owner, "guard", 40, 40));
        assertTrue(server.world("world").getBlockAt(40, 64, 40).getType().isAir());
        assertFalse(data("Data/3.yml").exists());
        for (Material m : new Material[] {Material.STONE, Material.GLASS}) {
            stranger.getInventory().setItemInMainHand(new ItemStack(m));
            stranger.placeHeld(12, 64, 12);
        }
        assertEquals(Material.GLASS, server.world("world").getBlockAt(12, 64, 12).getType());
        assertTrue(said(stranger).contains("You cannot place blocks here"), said(stranger));
        // Without op, the bypass change reaches listeners already cancelled; with op it arrives
        // not cancelled.
        stranger.command("domain bypass");
        assertTrue(said(owner).endsWith("(listener) bypass change, cancelled true"), said(owner));
        stranger.setOp(true);
        stranger.command("domain bypass");
        assertTrue(said(owner).endsWith("(listener) bypass change, cancelled false"), said(owner));
        owner.teleport(at(10.5, 10.5));
        // Owner stands in field 1. Expanding north by 3 moves the low z corner from 5 to 2, heard
        // as 2 15 and saved.
        owner.command("domain expand north 3");
        assertTrue(said(owner).contains("(listener) resize to 2 15"), said(owner));
        assertEquals("world,5,0,2", yaml("Data/1.yml").getString("corner1"));
        // While Owner sneaks, the next expand, to z -1, is heard but vetoed. The expand after
        // sneaking ends starts again from z 2 and lands on -1.
        owner.setSneaking(true);
        owner.command("domain expand north 3");
        assertTrue(said(owner).contains("(listener) resize to -1 15"), said(owner));
        owner.setSneaking(false);
        owner.command("domain expand north 3");
        assertEquals("world,5,0,-1", yaml("Data/1.yml").getString("corner1"), "the vetoed resize left the corners as they were");
    }
}
