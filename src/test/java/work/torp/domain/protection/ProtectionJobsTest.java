package work.torp.domain.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockIgniteEvent.IgniteCause;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.destroystokyo.paper.event.block.TNTPrimeEvent;

import dev.standin.server.v1_16_R3.StandInWorld;
import work.torp.domain.api.events.domain.DomainEnterEvent;
import work.torp.domain.api.events.domain.DomainLeaveEvent;

/** One test a protection job: a field of a type carrying the job's flags, Stranger refused, Owner not. */
class ProtectionJobsTest extends ProtectionBase {

    /**
     * Every test works in the world named world, the same one the base class's block and at
     * helpers use.
     */
    private StandInWorld world() {
        return server.world("world");
    }

    /**
     * Gives Stranger four of the material and selects the first inventory slot holding it, so the
     * next placeHeld or clickBlock uses that item.
     */
    private void hold(Material material) {
        stranger.give(new ItemStack(material, 4));
        stranger.selectSlot(stranger.getInventory().first(material));
    }

    /**
     * Stranger is refused three times inside the field: placing stone at 12, 64, 12, breaking the
     * ground block at y 63, and planting seeds. Each refusal must leave its own message, and all
     * three are checked at the end. Owner then places and breaks at the same spot, showing the
     * flags do not stop the field's owner.
     */
    @Test
    void buildBreakAndCrops() throws Exception {
        type("guard", 1, "PREVENT_BUILD", "PREVENT_BREAK", "PREVENT_CROP_PLANTING_BY_NONALLOWED");
        start();
        field("guard", 10, 10);
        hold(Material.STONE);
        assertFalse(stranger.placeHeld(12, 64, 12));
        // Besides the false return, the refused placement must leave the world unchanged, so the
        // spot is still air.
        assertEquals(Material.AIR, block(12, 64, 12).getType());
        // x 2, z 2 lies three blocks past the field's west and north edges at 5, where no flag
        // applies.
        assertTrue(stranger.placeHeld(2, 64, 2), "outside the field");
        assertFalse(stranger.breakBlock(12, 63, 12));
        hold(Material.WHEAT_SEEDS);
        assertFalse(stranger.placeHeld(13, 64, 13));
        assertTrue(said(stranger).contains("You cannot place blocks here"), said(stranger));
        assertTrue(said(stranger).contains("You cannot break blocks in this field"));
        assertTrue(said(stranger).contains("You cannot plant crops here"));
        owner.give(new ItemStack(Material.STONE, 2));
        owner.selectSlot(owner.getInventory().first(Material.STONE));
        // Owner reuses 12, 64, 12, which the refused placement left empty.
        assertTrue(owner.placeHeld(12, 64, 12));
        assertTrue(owner.breakBlock(12, 64, 12));
    }

    /** Reports the plug-in's enter and leave events to the player, as a listening plug-in would. */
    public static class Reporter implements Listener {
        /**
         * Sends the placed id of the field entered, so a test can read from said which field fired
         * the event and in what order.
         */
        @EventHandler
        public void enter(DomainEnterEvent event) {
            event.getPlayer().sendMessage("(listener) enter " + event.getDomainBlock().placedId());
        }

        @EventHandler
        public void leave(DomainLeaveEvent event) {
            event.getPlayer().sendMessage("(listener) leave " + event.getDomainBlock().placedId());
        }
    }

    /**
     * Stranger's step to the field's centre is undone. The assertion only needs Stranger back west
     * of the edge at x 5, and no listener line may appear for the refused entry. Owner walks in
     * and out, getting the welcome and farewell action-bar text.
     */
    @Test
    void walkingInAndOut() throws Exception {
        type("gate", 1, "PREVENT_ACCESS_BY_NONALLOWED", "DISPLAY_WELCOME", "DISPLAY_FAREWELL");
        start();
        field("gate", 10, 10);
        listen(Reporter.class);
        stranger.moveTo(10.5, 64, 10.5);
        assertTrue(stranger.getLocation().getX() < 5, "pushed back: " + stranger.getLocation());
        assertTrue(stranger.lastActionBar().contains("You are not allowed to enter here"), stranger.lastActionBar());
        assertFalse(said(stranger).contains("(listener)"));

        assertTrue(owner.moveTo(10.5, 64, 10.5));
        assertTrue(owner.lastActionBar().contains("Entering Owner's Field"), owner.lastActionBar());
        assertTrue(owner.moveTo(0.5, 64, 0.5));
        assertTrue(owner.lastActionBar().contains("Leaving Owner's Field"), owner.lastActionBar());
        // The listener's lines must be the last two things Owner was told, enter before leave,
        // both naming field 1, the first field placed.
        assertTrue(said(owner).endsWith("(listener) enter 1\n(listener) leave 1"), said(owner));
    }

    /**
     * With only these two flags set, a command teleport into the field is refused while walking in
     * succeeds, so ordinary movement is not treated as a teleport.
     */
    @Test
    void teleportsAndPortals() throws Exception {
        type("keep", 1, "PREVENT_TELEPORT_TO", "PREVENT_NETHER_PORTAL_BY_NONALLOWED");
        start();
        field("keep", 10, 10);
        assertFalse(stranger.teleport(at(10.5, 10.5), TeleportCause.COMMAND));
        assertTrue(said(stranger).contains("You cannot teleport to this location"), said(stranger));
        assertTrue(stranger.moveTo(10.5, 64, 10.5), "walking in is not teleporting");
        // Stranger now stands inside, so the portal to 200, 200 starts in the field and is
        // refused; Stranger must stay near it, below x 20.
        assertFalse(stranger.usePortal(at(200, 200)));
        assertTrue(said(stranger).contains("You cannot use this Nether Portal"), said(stranger));
        assertTrue(stranger.getLocation().getX() < 20);
        assertTrue(owner.teleport(at(11.5, 11.5), TeleportCause.COMMAND));
        assertTrue(owner.usePortal(at(200, 200)));
    }

    /**
     * Owner stands inside while Stranger has not moved and is treated as outside by the assertion
     * messages.
     */
    @Test
    void pvpAndDamage() throws Exception {
        type("peace", 1, "PREVENT_PVP", "PREVENT_PLAYER_FALL_DAMAGE");
        start();
        field("peace", 10, 10);
        owner.moveTo(10.5, 64, 10.5);
        assertFalse(stranger.attack(owner));
        assertTrue(said(stranger).contains("PVP is not allowed in this area"), said(stranger));
        // The fall damage events are fired directly: only the one for the player inside ends
        // cancelled.
        assertTrue(cancelled(new EntityDamageEvent(owner, DamageCause.FALL, 4)));
        assertFalse(cancelled(new EntityDamageEvent(stranger, DamageCause.FALL, 4)), "Stranger stands outside");
        // Owner's hit on Stranger goes through, the message tying the outcome to the victim
        // standing outside.
        assertTrue(owner.attack(stranger), "Stranger is outside the field");
    }

    /**
     * Chest, door and button go on the y 64 layer inside the field, one block apart in x. Stranger
     * is refused all three, but only the chest's message is checked. Owner is let through at the
     * chest and the door.
     */
    @Test
    void containersDoorsAndRedstone() throws Exception {
        type("vault", 1, "PREVENT_INTERACT_CHEST_BY_NONALLOWED", "PREVENT_DOOR_ACCESS_BY_NONALLOWED", "PREVENT_BUTTON_ACCESS_BY_NONALLOWED");
        start();
        field("vault", 10, 10);
        world().setType(12, 64, 12, Material.CHEST);
        world().setType(13, 64, 12, Material.OAK_DOOR);
        world().setType(14, 64, 12, Material.STONE_BUTTON);
        assertFalse(stranger.clickBlock(Action.RIGHT_CLICK_BLOCK, 12, 64, 12));
        assertFalse(stranger.clickBlock(Action.RIGHT_CLICK_BLOCK, 13, 64, 12));
        assertFalse(stranger.clickBlock(Action.RIGHT_CLICK_BLOCK, 14, 64, 12));
        assertTrue(said(stranger).contains("You cannot open chests here"), said(stranger));
        assertTrue(owner.clickBlock(Action.RIGHT_CLICK_BLOCK, 12, 64, 12));
        assertTrue(owner.clickBlock(Action.RIGHT_CLICK_BLOCK, 13, 64, 12));
    }

    /**
     * A natural zombie spawn inside ends with an invalid entity. A cow inside and a zombie at 30,
     * 30 outside stay valid, so only hostile spawns in the field are stopped.
     */
    @Test
    void mobSpawning() throws Exception {
        type("calm", 1, "PREVENT_SPAWN_HOSTILE", "PREVENT_SPAWNER_EGG");
        start();
        field("calm", 10, 10);
        assertFalse(world().spawn(at(10, 10), EntityType.ZOMBIE, SpawnReason.NATURAL).isValid());
        assertTrue(world().spawn(at(10, 11), EntityType.COW, SpawnReason.NATURAL).isValid());
        assertTrue(world().spawn(at(30, 30), EntityType.ZOMBIE, SpawnReason.NATURAL).isValid());
        hold(Material.ZOMBIE_SPAWN_EGG);
        // The spawn egg is used on the field's ground block at y 63, 12, 12.
        assertFalse(stranger.clickBlock(Action.RIGHT_CLICK_BLOCK, 12, 63, 12));
        assertTrue(said(stranger).contains("You cannot use spawn eggs here"), said(stranger));
    }

    /**
     * Water at x 4 sits one block west of the field's edge at x 5. Its flow east onto x 5 is
     * cancelled; its flow west onto x 3 is not.
     */
    @Test
    void liquidsAndBuckets() throws Exception {
        type("dry", 1, "PREVENT_WATER_FLOW_TO", "PREVENT_LAVA_PLACE", "PREVENT_BUCKET_FILL_BY_NONALLOWED");
        start();
        field("dry", 10, 10);
        world().setType(4, 64, 10, Material.WATER);
        world().setType(3, 64, 10, Material.WATER);
        assertTrue(cancelled(new BlockFromToEvent(block(4, 64, 10), block(5, 64, 10))), "into the field");
        assertFalse(cancelled(new BlockFromToEvent(block(4, 64, 10), block(3, 64, 10))));
        // Stranger empties lava onto the block at 10, 64, 10 and the event ends cancelled with its
        // message.
        assertTrue(cancelled(new PlayerBucketEmptyEvent(stranger, block(10, 64, 10), Material.LAVA_BUCKET)));
        assertTrue(said(stranger).contains("You cannot empty a lava bucket here"), said(stranger));
        world().setType(11, 64, 11, Material.WATER);
        assertTrue(cancelled(new PlayerBucketFillEvent(stranger, block(11, 64, 11), Material.BUCKET)));
        assertTrue(said(stranger).contains("You cannot fill buckets here"));
        // The same fill that was cancelled for Stranger goes through for Owner.
        assertFalse(cancelled(new PlayerBucketFillEvent(owner, block(11, 64, 11), Material.BUCKET)));
    }

    /**
     * Each fire, explosion and TNT case is fired as its own event at coordinates inside the field,
     * with one burn outside as a contrast.
     */
    @Test
    void fireExplosionsAndTnt() throws Exception {
        type("safe", 1, "PREVENT_FIRE_IGNITE", "PREVENT_FIRE_SPREAD", "PREVENT_BLOCK_BURN", "PREVENT_EXPLOSION_DAMAGE", "PREVENT_TNT_PRIMING", "PREVENT_PLAYER_EXPLOSION_DAMAGE");
        start();
        field("safe", 10, 10);
        assertTrue(cancelled(new BlockIgniteEvent(block(11, 64, 11), IgniteCause.FLINT_AND_STEEL, stranger)));
        assertFalse(cancelled(new BlockIgniteEvent(block(11, 64, 11), IgniteCause.FLINT_AND_STEEL, owner)));
        // A lava ignite with no player is cancelled too, so this flag does not hinge on who starts
        // the fire.
        assertTrue(cancelled(new BlockIgniteEvent(block(11, 64, 11), IgniteCause.LAVA, null)));
        assertTrue(cancelled(new BlockBurnEvent(block(12, 63, 12))));
        world().setType(11, 64, 11, Material.FIRE);
        // Fire placed at 11, 64, 11 spreading to the air at 12, 64, 12 is fired as a spread event,
        // with the fire block as its source.
        assertTrue(cancelledGrowth(block(12, 64, 12), block(11, 64, 11), Material.FIRE), "fire spreads into the air");
        assertFalse(cancelled(new BlockBurnEvent(block(30, 63, 30))));
        world().setType(12, 64, 12, Material.TNT);
        assertTrue(cancelled(new TNTPrimeEvent(block(12, 64, 12))));
        Entity creeper = world().spawn(at(16, 16), EntityType.CREEPER, SpawnReason.CUSTOM);
        // The blast list holds 15, 63, 15 on the field's corner edge, 16, 63, 16 one block
        // outside, and 10, 64, 10, the domain block. It is copied into an ArrayList because
        // List.of gives an immutable list, which no listener could trim.
        List<Block> blast = new ArrayList<>(List.of(block(15, 63, 15), block(16, 63, 16), block(10, 64, 10)));
        EntityExplodeEvent explosion = new EntityExplodeEvent(creeper, blast);
        server.callEvent(explosion);
        // After the event, only the block outside the field may remain in the list.
        assertEquals(List.of(block(16, 63, 16)), explosion.blockList(), "field blocks and the domain block spared");
        stranger.moveTo(11.5, 64, 11.5);
        // Stranger has moved inside. The creeper at 16, 16 stands outside, yet its explosion
        // damage to Stranger ends cancelled.
        assertTrue(cancelled(new EntityDamageByEntityEvent(creeper, stranger, DamageCause.ENTITY_EXPLOSION, 4)), "the blast spares a player");
    }

    /**
     * The cart at 12, 12 lies inside the field. Stranger's damage, entry and taming are each
     * cancelled, and Owner's damage to the cart is not.
     */
    @Test
    void vehiclesAndAnimals() throws Exception {
        type("farm", 1, "PREVENT_BREAK_MINECART_BY_NONALLOWED", "PREVENT_VEHICLE_ENTER_BY_NONALLOWED", "PREVENT_TAME_BY_NONALLOWED", "PREVENT_SHEAR_BY_NONALLOWED", "PREVENT_ANIMAL_DAMAGE_BY_ALL");
        start();
        field("farm", 10, 10);
        Vehicle cart = (Vehicle) world().spawn(at(12, 12), EntityType.MINECART, SpawnReason.CUSTOM);
        assertTrue(cancelled(new VehicleDamageEvent(cart, stranger)));
        owner.moveTo(12.5, 64, 12.5);
        assertFalse(cancelled(new VehicleDamageEvent(cart, owner)), "allowed where Owner stands");
        assertTrue(cancelled(new VehicleEnterEvent(cart, stranger)));
        assertTrue(cancelled(new EntityTameEvent((LivingEntity) world().spawn(at(11, 11), EntityType.WOLF, SpawnReason.CUSTOM), stranger)));
        Sheep sheep = (Sheep) world().spawn(at(11, 12), EntityType.SHEEP, SpawnReason.CUSTOM);
        // The sheep stays inside at 11, 12 while both shearers stand outside at x 3.5. Stranger is
        // still refused and Owner allowed, so the shear check follows the sheep's position and the
        // shearer's permission.
        stranger.teleport(at(3.5, 12.5));
        assertTrue(cancelled(new PlayerShearEntityEvent(stranger, sheep)), "from outside the field");
        owner.teleport(at(3.5, 12.5));
        assertFalse(cancelled(new PlayerShearEntityEvent(owner, sheep)), "Owner shears his sheep from outside the field");
        stranger.moveTo(11.5, 64, 11.5);
        assertTrue(cancelled(new PlayerShearEntityEvent(stranger, sheep)));
        // PREVENT_ANIMAL_DAMAGE_BY_ALL refuses the hit on the sheep. A zombie spawned inside may
        // still be struck.
        assertFalse(stranger.attack(sheep));
        assertTrue(stranger.attack(world().spawn(at(13, 13), EntityType.ZOMBIE, SpawnReason.CUSTOM)), "the animal flag spares no monster");
        assertTrue(said(stranger).contains("You cannot break this vehicle here"), said(stranger));
        assertTrue(said(stranger).contains("You cannot tame animals here"));
        assertTrue(said(stranger).contains("You cannot shear animals here"));
    }

    /**
     * Stranger stands inside for every step, so the drop, the splash landing at 12, 63, 12 and the
     * arrow's hit all happen in the field.
     */
    @Test
    void itemsPotionsAndProjectiles() throws Exception {
        type("tidy", 1, "PREVENT_DROP_ITEM_BY_NONALLOWED", "PREVENT_SPLASHPOTION_EFFECT", "REMOVE_FIRED_ARROWS_BY_NONALLOWED", "PREVENT_FIREWORK_LAUNCH_BY_NONALLOWED");
        start();
        field("tidy", 10, 10);
        stranger.moveTo(11.5, 64, 11.5);
        Item drop = world().dropItem(stranger.getLocation(), new ItemStack(Material.DIRT));
        assertTrue(cancelled(new PlayerDropItemEvent(stranger, drop)));
        assertTrue(said(stranger).contains("You cannot drop items here"), said(stranger));
        // The splash lists both players as affected and ends cancelled as a whole, Owner included.
        Projectile potion = (Projectile) world().spawn(at(12, 12), EntityType.SPLASH_POTION, SpawnReason.CUSTOM);
        PotionSplashEvent splash = new PotionSplashEvent(potion, null, block(12, 63, 12), new ArrayList<>(List.of(stranger, owner)));
        assertTrue(cancelled(splash));
        Arrow arrow = (Arrow) world().spawn(at(12, 12), EntityType.ARROW, SpawnReason.CUSTOM);
        arrow.setShooter(stranger);
        // The arrow's shooter is Stranger, so the hit on the field's ground block removes it. The
        // same test with Owner as shooter is in the rules tests.
        server.callEvent(new ProjectileHitEvent(arrow, null, block(12, 63, 12)));
        assertFalse(arrow.isValid(), "a stranger's arrow is removed");
        hold(Material.FIREWORK_ROCKET);
        // The click's return value is not checked; only the message shows the refusal, and Owner's
        // identical click must produce no such message.
        stranger.clickBlock(Action.RIGHT_CLICK_BLOCK, 12, 63, 12);
        assertTrue(said(stranger).contains("You cannot launch fireworks here"), said(stranger));
        owner.give(new ItemStack(Material.FIREWORK_ROCKET));
        owner.selectSlot(owner.getInventory().first(Material.FIREWORK_ROCKET));
        owner.clickBlock(Action.RIGHT_CLICK_BLOCK, 12, 63, 12);
        assertFalse(said(owner).contains("fireworks"), said(owner));
    }

    /**
     * Stranger's first /home is sent from outside and draws no refusal. After both players walk
     * in, Stranger's /home is refused with its message, while Owner's from the same spot draws
     * none.
     */
    @Test
    void blockedCommands() throws Exception {
        type("quiet", 1, "PREVENT_COMMAND_HOME_BY_NONALLOWED");
        start();
        field("quiet", 10, 10);
        stranger.command("home");
        assertFalse(said(stranger).contains("You cannot use"), "outside the field");
        stranger.moveTo(11.5, 64, 11.5);
        owner.moveTo(11.5, 64, 11.5);
        assertFalse(stranger.command("home"));
        assertTrue(said(stranger).contains("You cannot use the /home command here"), said(stranger));
        owner.command("home");
        assertFalse(said(owner).contains("You cannot use"), said(owner));
    }

    /** Fires the grow event (or, with a source, the spread event) for the block becoming the material. */
    private boolean cancelledGrowth(Block block, Block source, Material into) {
        // The state is a snapshot of the block with its type changed. The event carries the new
        // type, and setting it on the state alone does not change the world block.
        BlockState state = block.getState();
        state.setType(into);
        return cancelled(source == null ? new BlockGrowEvent(block, state) : new BlockSpreadEvent(block, source, state));
    }

    /**
     * Wheat at 12, 12 inside cannot grow, while wheat at 30, 30 can. Sugar cane is tried on an air
     * block at 13, 13.
     */
    @Test
    void growthAndPistons() throws Exception {
        type("still", 1, "PREVENT_GROW_WHEAT", "PREVENT_GROW_SUGAR_CANE", "PREVENT_PISTON_MOVE_INTO_FIELD");
        start();
        field("still", 10, 10);
        world().setType(12, 64, 12, Material.WHEAT);
        world().setType(30, 64, 30, Material.WHEAT);
        assertTrue(cancelledGrowth(block(12, 64, 12), null, Material.WHEAT));
        assertFalse(cancelledGrowth(block(30, 64, 30), null, Material.WHEAT));
        assertTrue(cancelledGrowth(block(13, 64, 13), null, Material.SUGAR_CANE), "sugar cane grows into the air");
        // The piston at x 3 pushes the block at x 4 east onto x 5, the field's edge, so the push
        // is cancelled. The next piston, at x 2, moves x 3 onto x 4, which is still outside.
        assertTrue(cancelled(new BlockPistonExtendEvent(block(3, 64, 12), List.of(block(4, 64, 12)), BlockFace.EAST)), "pushed into the field");
        assertFalse(cancelled(new BlockPistonExtendEvent(block(2, 64, 12), List.of(block(3, 64, 12)), BlockFace.EAST)));
        // This piston stands inside at x 9 and pushes the domain block at 10, 64, 10. The push is
        // cancelled even though the block would only move within the field.
        assertTrue(cancelled(new BlockPistonExtendEvent(block(9, 64, 10), List.of(block(10, 64, 10)), BlockFace.EAST)), "the domain block");
    }
}
