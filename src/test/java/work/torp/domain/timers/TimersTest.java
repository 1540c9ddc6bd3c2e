package work.torp.domain.timers;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import dev.standin.server.v1_16_R3.StandInPlayer;

/** The timers started at enable. */
class TimersTest extends TimersBase {

    /**
     * The split uses limit -1, which keeps trailing empty pieces, so a match at the end still
     * counts: "a x a" split on "a" gives three pieces, which is 2 matches.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** A visitor idling in the field is warned, kicked, and may go back; the owner and a clan member stay. */
    @Test
    void idleKickAndBack() throws Exception {
        type("idle", "", "KICK_OUT_IDLE_NONALLOWED");
        // One idle cycle is a second, and a kick comes after two cycles. The cooldown is zero, and
        // a kicked player goes straight to spawn.
        config("idle_cycle_seconds", 1, "idle_cycles_before_kick", 2, "new_field_kick_cooldown", 0, "field_kick_direct_to_spawn", true);
        start();
        StandInPlayer ally = join("Ally");
        server.defineClan("ABC", "Ally");
        field("idle", 10, 10);
        owner.moveTo(12.5, 64, 10.5);
        owner.command("domain clan allow ABC");
        ally.moveTo(8.5, 64, 10.5);
        stranger.moveTo(10.5, 64, 12.5);
        // After 40 ticks (two cycles) the stranger is only warned, and the unchanged z of 12.5
        // shows no move yet.
        server.tick(40);
        assertTrue(said(stranger).contains("You have been idle in this Domain field for too long"), said(stranger));
        assertEquals(12.5, stranger.getLocation().getZ());
        // 20 more ticks complete the kick, which sends the stranger to the world spawn.
        server.tick(20);
        assertTrue(said(stranger).endsWith("You have been kicked out of the Domain field for idling"), said(stranger));
        assertEquals(server.world("world").getSpawnLocation(), stranger.getLocation());
        // The owner and the clan member Ally stand still in the field, yet neither is moved.
        assertEquals(12.5, owner.getLocation().getX());
        assertEquals(8.5, ally.getLocation().getX());
        assertFalse(said(ally).contains("idle"), said(ally));
        stranger.command("domain back");
        assertTrue(said(stranger).endsWith("You have been returned to your prior location"), said(stranger));
        // The back command restores the spot held before the kick.
        assertEquals(12.5, stranger.getLocation().getZ());
    }

    /** The hourly run saves a change not yet written (a flag toggled in a menu still open). */
    @Test
    void hourlySaveWritesPendingChanges() throws Exception {
        type("home", "", "DISPLAY_WELCOME");
        start();
        field("home", 10, 10);
        owner.selectSlot(8);
        owner.clickBlock(Action.RIGHT_CLICK_BLOCK, 10, 64, 10);
        owner.clickSlot(14, LEFT);
        owner.clickSlot(14, LEFT);
        for (String line : owner.describeOpenMenu().split("\n")) {
            if (line.contains("Display Welcome")) {
                // Each line of the menu description starts with a slot number and then a colon,
                // and that number is clicked to toggle Display Welcome.
                owner.clickSlot(Integer.parseInt(line.substring(0, line.indexOf(':'))), LEFT);
            }
        }
        // Toggling the flag changes only the open menu's state, so the file has no such key yet.
        assertFalse(yaml("Data/1.yml").contains("flags.DISPLAY_WELCOME"), owner.describeOpenMenu());
        server.tick(72000);
        // The default true means this passes only if the hourly save wrote false.
        assertFalse(yaml("Data/1.yml").getBoolean("flags.DISPLAY_WELCOME", true));
    }

    /** Only fields of owners offline past the type's offline_days expire, and are listed for purge. */
    @Test
    void expiryTakesOnlyFieldsOfOwnersLongGone() throws Exception {
        type("home", "offline_days: 2");
        type("forever", "offline_days: 0\nbase_material: GOLD_BLOCK");
        start();
        StandInPlayer admin = join("Admin");
        admin.setOp(true);
        for (String name : new String[] {"Ann", "Bob", "Cat"}) {
            // "ABC".indexOf of the first letter gives 0, 1 and 2, so the home fields sit at x 10,
            // 40 and 70.
            placeField(join(name), "home", 10 + 30 * "ABC".indexOf(name.charAt(0)), 10);
        }
        placeField(server.player("Ann"), "forever", 100, 10);
        server.quit("Ann");
        server.quit("Bob");
        server.quit("Cat");
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        File played = new File(folder, "played.txt");
        // The last-played times are rewritten: Ann and Cat three days ago, past the offline_days
        // of 2, and Bob one day ago.
        Files.writeString(played.toPath(), Files.readString(played.toPath()).replaceAll("(Ann|Cat) \\d+", "$1 " + (now - 3 * day))
                .replaceAll("Bob \\d+", "Bob " + (now - day)));
        // Cat comes back online, so only Ann's home field should expire.
        join("Cat");
        admin.command("domain purge_list");
        // Nothing is listed before the hourly run marks any field expired.
        assertTrue(said(admin).endsWith("There are no fields to purge"));
        server.tick(72000);
        YamlConfiguration ann = yaml("Data/1.yml");
        // Ann's home field is marked expired and turned inactive.
        assertTrue(ann.getBoolean("expired") && !ann.getBoolean("active"));
        // Fields 3, 5 and 7 must all stay active: one owner was away just a day, one is online,
        // and one field type has offline_days 0.
        for (int id : new int[] {3, 5, 7}) {
            assertFalse(yaml("Data/" + id + ".yml").getBoolean("expired"), "field " + id);
            assertTrue(yaml("Data/" + id + ".yml").getBoolean("active"), "field " + id);
        }
        admin.command("domain purge_list");
        assertTrue(said(admin).endsWith("List of fields that can be purged has been sent to console"));
    }

    private List<Entity> pigs() {
        return server.world("world").getEntities().stream().filter(e -> e.getType() == EntityType.PIG).toList();
    }

    /** A field whose own SPAWN flag is on spawns up to max_entities while a survival player is near. */
    @Test
    void spawnerFillsTheField() throws Exception {
        // The field is 7 blocks across and 4 high at most, and each spawn step may add one pig, up
        // to a limit of three.
        type("farm", "default_radius: 3\nignore_y_axis: false\ndefault_height_up: 3\ndefault_height_down: 0\nspawn:\n  PIG:\n"
                + "    amount: 1\n    chance: 100\n    max_light: 16\n    max_distance: 16\n    max_entities: 3", "SPAWN");
        start();
        field("farm", 10, 10);
        server.tick(800);
        // The SPAWN flag on the type alone does not turn spawning on; the field's own data must
        // carry it.
        assertEquals(List.of(), pigs(), "SPAWN on the type only is not read");
        server.stop();
        YamlConfiguration data = yaml("Data/1.yml");
        // The flag is written into the field's file while the server is stopped, so the next start
        // loads it.
        data.set("flags.SPAWN", true);
        data.save(data("Data/1.yml"));
        start();
        owner.setGameMode(GameMode.CREATIVE);
        stranger.setGameMode(GameMode.CREATIVE);
        server.tick(800);
        // With both players in creative, no pigs appear.
        assertEquals(List.of(), pigs(), "no survival player near");
        owner.setGameMode(GameMode.SURVIVAL);
        server.tick(2400);
        // Once the owner is in survival, spawning stops at max_entities, 3.
        assertEquals(3, pigs().size());
        for (Entity pig : pigs()) {
            // Every pig stands within the radius of 3 around the field centre at 10,10.
            assertTrue(Math.abs(pig.getLocation().getX() - 10) <= 3 && Math.abs(pig.getLocation().getZ() - 10) <= 3, pig.getLocation().toString());
        }
    }

    /** Flight and effects in the field; back in the zone the countdown starts again from fly_warn_seconds. */
    @Test
    void flightAndEffects() throws Exception {
        type("sky", "", "ENABLE_FLY_FOR_ALLOWED", "EFFECT_NIGHT_VISION_ALLOWED", "EFFECT_BLINDNESS_NONALLOWED");
        // Flight ends 5 seconds after the player leaves the field.
        config("fly_warn_seconds", 5);
        start();
        field("sky", 10, 10);
        owner.moveTo(12.5, 64, 10.5);
        stranger.moveTo(10.5, 64, 12.5);
        server.tick(20);
        assertTrue(owner.getAllowFlight());
        assertTrue(owner.lastActionBar().contains("You can now fly in this Domain field"), owner.lastActionBar());
        assertTrue(owner.hasPotionEffect(PotionEffectType.NIGHT_VISION) && !owner.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertTrue(stranger.hasPotionEffect(PotionEffectType.BLINDNESS) && !stranger.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertFalse(stranger.getAllowFlight());
        // x 30.5 is well outside the radius-5 field, so the countdown starts.
        owner.moveTo(30.5, 64, 10.5);
        server.tick(60);
        assertTrue(owner.lastActionBar().contains("lose your ability to fly in 3 seconds"), owner.lastActionBar());
        owner.moveTo(12.5, 64, 10.5);
        server.tick(20);
        owner.moveTo(30.5, 64, 10.5);
        server.tick(20);
        // Going back into the field reset the countdown, so leaving again starts it from 5.
        assertTrue(owner.lastActionBar().contains("in 5 seconds"), owner.lastActionBar());
        assertTrue(owner.getAllowFlight());
        // 100 ticks are the full 5 seconds, after which flight is taken away.
        server.tick(100);
        assertTrue(owner.lastActionBar().contains("You can no longer fly"), owner.lastActionBar());
        assertFalse(owner.getAllowFlight());
    }

    /** HEAL_ALLOWED_PLAYER heals members though HEAL_ALL_PLAYERS is absent; visitors are harmed; the tool is repaired. */
    @Test
    void healHarmAndRepair() throws Exception {
        type("spa", "", "HEAL_ALLOWED_PLAYER", "HARM_NONALLOWED_PLAYER", "REPAIR_MAIN_HAND_ITEM");
        start();
        field("spa", 10, 10);
        owner.moveTo(12.5, 64, 10.5);
        stranger.moveTo(10.5, 64, 12.5);
        owner.setHealth(10);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        Damageable meta = (Damageable) sword.getItemMeta();
        meta.setDamage(25);
        sword.setItemMeta(meta);
        owner.getInventory().setItemInMainHand(sword);
        server.tick(100);
        // Over 100 ticks the owner heals from 10 to 12, the stranger drops from the default 20 to
        // 18, and the sword's damage falls from 25 to 15.
        assertEquals(12, owner.getHealth());
        assertEquals(18, stranger.getHealth());
        assertEquals(15, ((Damageable) owner.getInventory().getItemInMainHand().getItemMeta()).getDamage());
    }

    /** The reminder goes on each minute though players who left are still in bypass. */
    @Test
    void bypassReminderWithPlayersGoneInBypass() throws Exception {
        // With this false, players who quit stay in bypass mode.
        config("remove_bypass_join_quit", false);
        start();
        for (String name : new String[] {"Mod1", "Mod2", "Mod3", "Admin"}) {
            StandInPlayer p = join(name);
            p.setOp(true);
            p.command("domain bypass");
        }
        for (String name : new String[] {"Mod1", "Mod2", "Mod3"}) {
            server.quit(name);
        }
        StandInPlayer admin = server.player("Admin");
        server.tick(1200);
        // The reminder lists only Admin, though the three who left are still in bypass.
        assertTrue(said(admin).endsWith("Remember that you have Domain bypass mode enabled\n"
                + "[Domain] The following players are in Domain Bypass Mode: Admin"), said(admin));
        server.tick(1200);
        // A second minute brings exactly one more reminder, so each minute adds one.
        assertEquals(2, count(said(admin), "Remember that you have Domain bypass mode enabled"));
        assertEquals(2, count(said(admin), "Bypass Mode: Admin"), said(admin));
        // A player not in bypass never gets the reminder.
        assertFalse(said(stranger).contains("bypass"));
    }
}
