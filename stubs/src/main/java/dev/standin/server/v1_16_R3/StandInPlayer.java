// Stand-in: an online player with chat, permissions, inventory, menus and the player ACTIONS; not the real library.
package dev.standin.server.v1_16_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.util.Vector;

/**
 * An online player. Chat it receives is recorded (colours stripped) and printed as "[to NAME] text".
 * Permissions: the grants ("node" allows, "-node" denies), else the plug-ins' defaults for op / not op.
 * The ACTIONS fire the event a real server fires and apply the result unless it was cancelled.
 */
public class StandInPlayer extends StandInEntity implements Player {
    /** Teleports so far: one made during a move's event keeps the player where it put them. */
    private int teleports;
    private final String name;
    private final boolean playedBefore;
    private final Set<String> grants = new LinkedHashSet<>();
    private boolean op;
    private final List<String> messages = new ArrayList<>();
    private String lastActionBar;
    private final Map<Location, BlockData> blockChanges = new HashMap<>();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private InventoryView openView;
    private GameMode gameMode = GameMode.SURVIVAL;
    private String displayName;
    private boolean allowFlight;
    private boolean flying;
    private boolean sneaking;

    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            receive(component);
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            receive(components);
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) {
                lastActionBar = ChatColor.stripColor(BaseComponent.toPlainText(components));
                System.out.println("[action bar to " + name + "] " + lastActionBar);
            } else {
                receive(components);
            }
        }
    };

    /** A player at the spawn of world "world"; played before if listed in the server folder's played.txt. */
    public StandInPlayer(StandInServer server, String name, UUID uuid) {
        super(EntityType.PLAYER, uuid, server.world("world").getSpawnLocation());
        this.name = name;
        this.displayName = name;
        this.playedBefore = StandInOfflinePlayer.played(server).containsKey(uuid);
        world().addEntity(this);
    }

    // ---- what the console and tests read

    /** Every chat message received, colours stripped. */
    public List<String> messages() {
        return new ArrayList<>(messages);
    }

    public String lastActionBar() {
        return lastActionBar;
    }

    /** Fake blocks sent to this player, by block location. */
    public Map<Location, BlockData> blockChanges() {
        return new HashMap<>(blockChanges);
    }

    /** The permission grants, live: add "node" to allow, "-node" to deny. */
    public Set<String> grants() {
        return grants;
    }

    /** Called when the player quits: closes the menu, leaves the world and is recorded in played.txt. */
    public void markPlayed() {
        closeInventory();
        leaveVehicle();
        world().removeEntity(this);
        StandInOfflinePlayer.recordPlayed(server(), getUniqueId(), name);
    }

    private void receive(BaseComponent... components) {
        String text = ChatColor.stripColor(BaseComponent.toPlainText(components));
        messages.add(text);
        StringBuilder line = new StringBuilder("[to " + name + "] " + text);
        List<String> clicks = new ArrayList<>();
        for (BaseComponent component : components) {
            collectClicks(component, clicks);
        }
        for (String click : clicks) {
            line.append(" [click: ").append(click).append("]");
        }
        System.out.println(line);
    }

    private static void collectClicks(BaseComponent component, List<String> clicks) {
        ClickEvent click = component.getClickEvent();
        if (click != null && !clicks.contains(click.getValue())) {
            clicks.add(click.getValue());
        }
        if (component.getExtra() != null) {
            for (BaseComponent extra : component.getExtra()) {
                collectClicks(extra, clicks);
            }
        }
    }

    // ---- CommandSender, Permissible, OfflinePlayer

    @Override
    public void sendMessage(String message) {
        if (message == null) {
            return;
        }
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[to " + name + "] " + text);
    }

    @Override
    public Player.Spigot spigot() {
        return spigot;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String node) {
        if (grants.contains("-" + node)) {
            return false;
        }
        return grants.contains(node) || server().defaultPermission(node, op);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> infos = new HashSet<>();
        for (String grant : grants) {
            boolean deny = grant.startsWith("-");
            infos.add(new PermissionAttachmentInfo(this, deny ? grant.substring(1) : grant, !deny));
        }
        return infos;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public boolean isOnline() {
        return server().player(name) == this;
    }

    /** False during the first visit, true on later ones. */
    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public long getLastPlayed() {
        StandInOfflinePlayer.Played record = StandInOfflinePlayer.played(server()).get(getUniqueId());
        return record == null ? 0 : record.lastPlayed();
    }

    // ---- Player

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? this.name : name;
    }

    @Override
    public boolean canSee(Player other) {
        return true;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean allow) {
        allowFlight = allow;
        if (!allow) {
            flying = false;
        }
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean flying) {
        if (flying && !allowFlight) {
            throw new IllegalArgumentException("Cannot make " + name + " fly: flight is not allowed");
        }
        this.flying = flying;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** No beds in the stand-in. */
    @Override
    public Location getBedSpawnLocation() {
        return null;
    }

    @Override
    public void sendBlockChange(Location location, BlockData data) {
        Location at = new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
        blockChanges.put(at, data.clone());
    }

    @Override
    public void updateInventory() {
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
    }

    // ---- HumanEntity

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    /** Closes what is open (firing its close event), then shows the inventory above the player's own. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        String title = top instanceof StandInInventory s ? s.getTitle() : "";
        openView = new StandInView(top, inventory, this, title);
        if (top instanceof StandInInventory s) {
            s.addViewer(this);
        }
        return openView;
    }

    /** The open menu, or null when none is open. */
    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        InventoryView closing = openView;
        if (closing == null) {
            return;
        }
        server().callEvent(new InventoryCloseEvent(closing));
        if (closing.getTopInventory() instanceof StandInInventory s) {
            s.removeViewer(this);
        }
        if (openView == closing) {
            openView = null;
        }
    }

    // ---- Entity parts that differ for players

    /** Fires PlayerTeleportEvent and moves to its (possibly changed) destination unless cancelled. */
    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        if (!Events.fire(server(), event)) {
            return false;
        }
        leaveVehicle();
        place(event.getTo());
        teleports++;
        return true;
    }

    /** Players respawn at the spawn of world "world" with full health. */
    @Override
    protected void die() {
        System.out.println("[" + name + " died and respawns]");
        setHealth(getAttribute(org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH).getValue());
        place(server().world("world").getSpawnLocation());
    }

    // ---- ACTIONS

    /** AsyncPlayerChatEvent; unless cancelled every online player receives "<name> text". */
    public boolean chat(String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, text);
        if (!Events.fire(server(), event)) {
            return false;
        }
        for (Player player : server().getOnlinePlayers()) {
            player.sendMessage("<" + name + "> " + event.getMessage());
        }
        return true;
    }

    /** PlayerCommandPreprocessEvent("/" + line); unless cancelled the server runs the command. */
    public boolean command(String line) {
        String bare = line.startsWith("/") ? line.substring(1) : line;
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, "/" + bare);
        if (!Events.fire(server(), event)) {
            return false;
        }
        String message = event.getMessage();
        return server().dispatchCommand(this, message.startsWith("/") ? message.substring(1) : message);
    }

    /** Adds the item to the inventory; what does not fit is dropped at the player's feet. */
    public void give(ItemStack item) {
        for (ItemStack rest : inventory.addItem(item.clone()).values()) {
            world().dropItem(getLocation(), rest);
        }
    }

    /** Chooses the held hotbar slot (0-8). */
    public void selectSlot(int slot) {
        inventory.setHeldItemSlot(slot);
    }

    /** The block an item places: itself for blocks, the crop for seeds; null if it places nothing. */
    private static Material placedBy(Material item) {
        if (item.isAir()) {
            return null;
        }
        if (item.isBlock()) {
            return item;
        }
        String crop = switch (item.name()) {
            case "WHEAT_SEEDS" -> "WHEAT";
            case "BEETROOT_SEEDS" -> "BEETROOTS";
            case "CARROT" -> "CARROTS";
            case "POTATO" -> "POTATOES";
            case "MELON_SEEDS" -> "MELON_STEM";
            case "PUMPKIN_SEEDS" -> "PUMPKIN_STEM";
            case "SWEET_BERRIES" -> "SWEET_BERRY_BUSH";
            default -> null;
        };
        return crop == null ? null : Material.getMaterial(crop);
    }

    /**
     * Places the held item at x y z: the block is set, BlockPlaceEvent fires, and a cancel puts the old block
     * back. On success one item is taken from the main hand (not in creative).
     */
    public boolean placeHeld(int x, int y, int z) {
        ItemStack hand = inventory.getItemInMainHand();
        Material type = placedBy(hand.getType());
        if (type == null) {
            sendMessage("(stand-in) nothing placeable in your main hand");
            return false;
        }
        Block block = world().getBlockAt(x, y, z);
        BlockState replaced = block.getState();
        block.setType(type);
        if (!Events.fire(server(), new BlockPlaceEvent(block, hand, this))) {
            replaced.update(true);
            return false;
        }
        ItemStack now = inventory.getItemInMainHand();
        if (gameMode != GameMode.CREATIVE && !now.getType().isAir()) {
            now.setAmount(now.getAmount() - 1);
            if (now.getAmount() <= 0) {
                inventory.setItemInMainHand(null);
            }
        }
        return true;
    }

    /** BlockBreakEvent; unless cancelled the block becomes AIR. */
    public boolean breakBlock(int x, int y, int z) {
        Block block = world().getBlockAt(x, y, z);
        if (block.isEmpty()) {
            return false;
        }
        if (!Events.fire(server(), new BlockBreakEvent(block, this))) {
            return false;
        }
        block.setType(Material.AIR);
        return true;
    }

    /** PlayerInteractEvent with the main-hand item (null when empty); returns whether it went through. */
    public boolean clickBlock(Action action, int x, int y, int z) {
        boolean air = action == Action.LEFT_CLICK_AIR || action == Action.RIGHT_CLICK_AIR;
        Block block = air ? null : world().getBlockAt(x, y, z);
        ItemStack hand = inventory.getItemInMainHand();
        return Events.fire(server(), new PlayerInteractEvent(this, action, hand.getType().isAir() ? null : hand,
                block, EquipmentSlot.HAND));
    }

    /**
     * PlayerMoveEvent from here to x y z in the same world; moves to its destination unless cancelled or a
     * listener teleported the player meanwhile (then the teleport stands, as on the real server).
     */
    public boolean moveTo(double x, double y, double z) {
        Location from = getLocation();
        Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(this, from, to);
        int before = teleports;
        if (!Events.fire(server(), event) || teleports != before) {
            return false;
        }
        place(event.getTo());
        return true;
    }

    /** PlayerPortalEvent (NETHER_PORTAL) to the location; moves there unless cancelled. */
    public boolean usePortal(Location to) {
        PlayerPortalEvent event = new PlayerPortalEvent(this, getLocation(), to.clone(),
                PlayerTeleportEvent.TeleportCause.NETHER_PORTAL);
        if (!Events.fire(server(), event)) {
            return false;
        }
        leaveVehicle();
        place(event.getTo());
        return true;
    }

    /** The open menu: its title, then "slot: item" for every filled top slot (raw slot numbers). */
    public String describeOpenMenu() {
        if (openView == null) {
            return "(no menu open)";
        }
        StringBuilder text = new StringBuilder(ChatColor.stripColor(openView.getTitle()));
        Inventory top = openView.getTopInventory();
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                text.append('\n').append(slot).append(": ").append(describe(item));
            }
        }
        return text.toString();
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String shown = meta == null || meta.getDisplayName() == null || meta.getDisplayName().isEmpty()
                ? item.getType().name() : ChatColor.stripColor(meta.getDisplayName()) + " (" + item.getType() + ")";
        return item.getAmount() > 1 ? shown + " x" + item.getAmount() : shown;
    }

    /**
     * InventoryClickEvent on the open view. Unless cancelled the item moves across, as with a shift-click:
     * from the menu into the player's inventory, or from there into the menu.
     */
    public boolean clickSlot(int rawSlot, ClickType click) {
        InventoryView view = openView;
        if (view == null) {
            sendMessage("(stand-in) no menu open");
            return false;
        }
        if (!Events.fire(server(), new InventoryClickEvent(view, rawSlot, click)) || openView != view) {
            return false;
        }
        ItemStack item = view.getItem(rawSlot);
        if (item != null) {
            Inventory target = view.getInventory(rawSlot) == view.getTopInventory()
                    ? view.getBottomInventory() : view.getTopInventory();
            Map<Integer, ItemStack> rest = target.addItem(item);
            view.setItem(rawSlot, rest.isEmpty() ? null : rest.get(0));
        }
        return true;
    }

    /** Closes the open menu (InventoryCloseEvent). */
    public void closeMenu() {
        closeInventory();
    }

    /**
     * EntityDamageByEntityEvent (ENTITY_ATTACK, 1 damage); unless cancelled the victim takes the damage. A
     * painting, item frame or lead hitch breaks instead: HangingBreakByEntityEvent (ENTITY), removed unless cancelled.
     */
    public boolean attack(Entity victim) {
        if (victim instanceof Hanging hanging) {
            if (!Events.fire(server(), new HangingBreakByEntityEvent(hanging, this, HangingBreakEvent.RemoveCause.ENTITY))) {
                return false;
            }
            victim.remove();
            return true;
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, victim,
                EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1);
        if (!Events.fire(server(), event)) {
            return false;
        }
        if (victim instanceof Damageable damageable) {
            damageable.damage(event.getDamage());
        }
        return true;
    }

    /** PlayerInteractAtEntityEvent, then (unless cancelled) PlayerInteractEntityEvent; main hand. */
    public boolean interact(Entity target) {
        if (!Events.fire(server(), new PlayerInteractAtEntityEvent(this, target, new Vector(0, 0, 0),
                EquipmentSlot.HAND))) {
            return false;
        }
        return Events.fire(server(), new PlayerInteractEntityEvent(this, target, EquipmentSlot.HAND));
    }

    /**
     * Lays one of each material (null or AIR = empty) into a crafting grid (row by row), puts the result of
     * the first matching registered shaped recipe into the result slot, fires PrepareItemCraftEvent with this
     * player as viewer and returns the result the plug-ins left (null for none).
     */
    public ItemStack craft(Material... grid9) {
        ItemStack[] items = new ItemStack[9];
        for (int i = 0; i < 9 && i < grid9.length; i++) {
            items[i] = grid9[i] == null || grid9[i].isAir() ? null : new ItemStack(grid9[i], 1);
        }
        return craft(items);
    }

    /** As craft(Material...), with the given items (null = empty) laid into the grid as they are. */
    public ItemStack craft(ItemStack... grid9) {
        StandInInventory.Crafting table = new StandInInventory.Crafting(this);
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9 && i < grid9.length; i++) {
            matrix[i] = grid9[i] == null ? null : grid9[i].clone();
        }
        table.setMatrix(matrix);
        for (Recipe recipe : server().recipes()) {
            if (recipe instanceof ShapedRecipe shaped && matches(shaped, matrix)) {
                table.setResult(shaped.getResult());
                break;
            }
        }
        table.addViewer(this);
        server().callEvent(new PrepareItemCraftEvent(table, new StandInView(table, inventory, this, "Crafting")));
        table.removeViewer(this);
        return table.getResult();
    }

    /** True if the shape, at some offset in the 3x3 grid, has exactly its ingredients and nothing else. */
    private static boolean matches(ShapedRecipe recipe, ItemStack[] matrix) {
        String[] shape = recipe.getShape();
        int height = shape.length;
        int width = height == 0 ? 0 : shape[0].length();
        for (int dy = 0; dy + height <= 3; dy++) {
            for (int dx = 0; dx + width <= 3; dx++) {
                if (matchesAt(recipe, shape, matrix, dx, dy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesAt(ShapedRecipe recipe, String[] shape, ItemStack[] matrix, int dx, int dy) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int r = row - dy;
                int c = col - dx;
                ItemStack want = null;
                if (r >= 0 && r < shape.length && c >= 0 && c < shape[r].length()) {
                    want = recipe.getIngredientMap().get(shape[r].charAt(c));
                }
                ItemStack have = matrix[row * 3 + col];
                if (want == null ? have != null : have == null || have.getType() != want.getType()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
