// Stand-in: the server that loads plug-ins, dispatches events and commands, and runs ticks; not the real server.
package dev.standin.server.v1_16_R3;

import com.sk89q.worldguard.WorldGuard;
import dev.standin.plugins.HookPlugins;
import dev.standin.plugins.VaultEconomy;
import dev.standin.plugins.VaultPlugin;
import java.io.File;
import java.io.IOException;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import work.torp.myriad.Myriad;

public final class StandInServer implements Server {
    private static final List<String> KNOWN_WORLDS = List.of("world", "world_nether", "world_the_end");

    private final File folder;
    private final File pluginsFolder;
    private final Logger logger = newLogger();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInConsole console = new StandInConsole(this);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<URLClassLoader> classLoaders = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final ConsoleCommands consoleCommands = new ConsoleCommands(this);
    private boolean running;

    private StandInServer(File folder) {
        this.folder = folder.getAbsoluteFile();
        this.pluginsFolder = new File(this.folder, "plugins");
    }

    /**
     * Starts a server in the folder: loads the hook plug-ins (unless hookPlugins is false), every
     * plugins/*.jar and each extra path (jar, or classes directory holding plugin.yml), enables them in
     * depend/softdepend order and runs one tick. Only one server runs at a time.
     */
    public static StandInServer start(File serverFolder, boolean hookPlugins, File... extraPluginPaths) {
        StandInServer server = new StandInServer(serverFolder);
        server.pluginsFolder.mkdirs();
        Bukkit.setServer(server);
        server.running = true;
        WorldGuard.reset();
        try {
            server.world("world");
            server.log("Starting StandIn for Minecraft 1.16.5 in " + server.folder);
            if (hookPlugins) {
                for (JavaPlugin hook : HookPlugins.create(server, server.pluginsFolder)) {
                    server.load(hook);
                }
            }
            Set<String> loaded = new HashSet<>();
            server.plugins.forEach(p -> loaded.add(p.getName().toLowerCase()));
            for (PluginLoader.Candidate c : PluginLoader.order(PluginLoader.discover(server.pluginsFolder, extraPluginPaths), loaded)) {
                try {
                    server.load(PluginLoader.instantiate(server, c, server.pluginsFolder, server.classLoaders));
                } catch (RuntimeException | LinkageError e) {
                    server.log("Could not load '" + c.source() + "': " + e.getMessage());
                    e.printStackTrace(System.out);
                }
            }
            for (JavaPlugin plugin : server.plugins) {
                server.enable(plugin);
            }
            server.log("Done: " + server.plugins.size() + " plugin(s) loaded");
            server.tick(1);
        } catch (RuntimeException | Error e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private void load(JavaPlugin plugin) {
        PluginDescriptionFile d = plugin.getDescription();
        log("Loading " + d.getFullName());
        plugins.add(plugin);
        pluginManager.add(plugin);
        for (Map.Entry<String, Map<String, Object>> e : d.getCommands().entrySet()) {
            registerCommand(plugin, e.getKey(), e.getValue());
        }
        plugin.onLoad();
    }

    private void registerCommand(Plugin plugin, String name, Map<String, Object> props) {
        PluginCommand command = new PluginCommand(name, plugin);
        if (props.get("description") != null) {
            command.setDescription(String.valueOf(props.get("description")));
        }
        if (props.get("usage") != null) {
            command.setUsage(String.valueOf(props.get("usage")));
        }
        if (props.get("permission") != null) {
            command.setPermission(String.valueOf(props.get("permission")));
        }
        if (props.get("permission-message") != null) {
            command.setPermissionMessage(String.valueOf(props.get("permission-message")));
        }
        List<String> aliases = new ArrayList<>();
        Object a = props.get("aliases");
        if (a instanceof List<?> list) {
            list.forEach(x -> aliases.add(String.valueOf(x)));
        } else if (a != null) {
            aliases.add(String.valueOf(a));
        }
        command.setAliases(aliases);
        String prefix = plugin.getName().toLowerCase() + ":";
        commands.putIfAbsent(name.toLowerCase(), command);
        commands.put(prefix + name.toLowerCase(), command);
        for (String alias : aliases) {
            commands.putIfAbsent(alias.toLowerCase(), command);
            commands.put(prefix + alias.toLowerCase(), command);
        }
    }

    private void enable(JavaPlugin plugin) {
        log("Enabling " + plugin.getDescription().getFullName());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            log("Error occurred while enabling " + plugin.getDescription().getFullName() + ": " + e);
            e.printStackTrace(System.out);
            disable(plugin);
        }
    }

    private void disable(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            log("Disabling " + plugin.getDescription().getFullName());
        }
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            log("Error occurred while disabling " + plugin.getDescription().getFullName() + ": " + e);
            e.printStackTrace(System.out);
        }
        scheduler.cancelTasks(plugin);
        servicesManager.unregisterAll(plugin);
        pluginManager.unregisterAll(plugin);
    }

    /**
     * Disables the plug-ins (last enabled first), records the online players as having played, and
     * clears Bukkit's server so another one can start in this JVM.
     */
    public void stop() {
        if (!running) {
            return;
        }
        log("Stopping server");
        List<JavaPlugin> reverse = new ArrayList<>(plugins);
        Collections.reverse(reverse);
        for (JavaPlugin plugin : reverse) {
            disable(plugin);
        }
        for (StandInPlayer player : new ArrayList<>(online.values())) {
            online.remove(player.getUniqueId());
            player.markPlayed();
        }
        for (URLClassLoader loader : classLoaders) {
            try {
                loader.close();
            } catch (IOException e) {
                log("Could not close the class loader: " + e);
            }
        }
        running = false;
        WorldGuard.reset();
        Bukkit.setServer(null);
    }

    public boolean isRunning() {
        return running;
    }

    public File getFolder() {
        return folder;
    }

    /** Runs n ticks of the scheduler. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
        }
    }

    /** Runs one stand-in console line (see Main / ConsoleCommands.HELP), printing what happens. */
    public void console(String line) {
        consoleCommands.run(line);
    }

    public long currentTick() {
        return scheduler.currentTick();
    }

    // ---- players ----

    /** The UUID an offline-mode server gives a player name. */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player joins (at the world spawn) and PlayerJoinEvent fires; an online player is returned as is. */
    public StandInPlayer join(String name) {
        StandInPlayer existing = player(name);
        if (existing != null) {
            return existing;
        }
        StandInPlayer player = new StandInPlayer(this, name, uuidOf(name));
        online.put(player.getUniqueId(), player);
        log(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** PlayerQuitEvent fires, then the player leaves and is recorded as having played. */
    public void quit(String name) {
        StandInPlayer player = player(name);
        if (player == null) {
            return;
        }
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        player.markPlayed();
        log(name + " left the game");
    }

    /** The online player with exactly this name (ignoring case), or null. */
    public StandInPlayer player(String name) {
        for (StandInPlayer p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(online.values()));
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        Player found = null;
        for (StandInPlayer p : online.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || p.getName().length() < found.getName().length())) {
                found = p;
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        return player(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        return p != null ? p : new StandInOfflinePlayer(this, id);
    }

    /** Everyone who has played here before, plus whoever is online. */
    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        Set<UUID> ids = new LinkedHashSet<>(StandInOfflinePlayer.played(this).keySet());
        ids.addAll(online.keySet());
        return ids.stream().map(this::getOfflinePlayer).toArray(OfflinePlayer[]::new);
    }

    // ---- permissions, from the plugin.yml files ----

    /**
     * Whether a player with no explicit grant has the node: a declared parent's children come first,
     * then the node's own default (true, false, op, not op); a node no plug-in declares belongs to operators.
     */
    public boolean defaultPermission(String node, boolean op) {
        return defaultPermission(node.toLowerCase(), op, new HashSet<>());
    }

    private boolean defaultPermission(String node, boolean op, Set<String> visiting) {
        if (!visiting.add(node)) {
            return false;
        }
        Boolean viaParent = null;
        String declared = null;
        for (JavaPlugin plugin : plugins) {
            PluginDescriptionFile d = plugin.getDescription();
            for (String parent : d.getPermissionNames()) {
                Boolean child = d.getPermissionChildren(parent).get(node);
                if (child != null && viaParent == null && defaultPermission(parent, op, visiting)) {
                    viaParent = child;
                }
            }
            if (declared == null) {
                declared = d.getPermissionDefault(node);
            }
        }
        visiting.remove(node);
        if (viaParent != null) {
            return viaParent;
        }
        if (declared == null) {
            return op;
        }
        return switch (declared) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    // ---- commands ----

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line (no leading '/'); an unknown command tells the sender so and gives false. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        if (parts.length == 0 || parts[0].isEmpty()) {
            return false;
        }
        String label = parts[0].toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            log("Unhandled exception executing '" + commandLine + "' in " + command.getName());
            e.printStackTrace(System.out);
            return false;
        }
        return true;
    }

    /** Completions for a partly typed command line (no leading '/'): command names, else the command's own. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        List<String> result = new ArrayList<>();
        int space = commandLine.indexOf(' ');
        if (space < 0) {
            String typed = commandLine.toLowerCase();
            for (Map.Entry<String, PluginCommand> e : commands.entrySet()) {
                if (e.getKey().startsWith(typed) && e.getValue().testPermissionSilent(sender)) {
                    result.add(e.getKey());
                }
            }
            Collections.sort(result);
            return result;
        }
        Command command = commands.get(commandLine.substring(0, space).toLowerCase());
        if (command == null) {
            return result;
        }
        String[] args = commandLine.substring(space + 1).split(" ", -1);
        List<String> offered = command.tabComplete(sender, commandLine.substring(0, space), args);
        return offered == null ? result : offered;
    }

    // ---- events, worlds, inventories, recipes ----

    public void callEvent(Event event) {
        pluginManager.callEvent(event);
    }

    /** The world by name; "world" always exists, "world_nether" and "world_the_end" are made when first asked for. */
    public StandInWorld world(String name) {
        StandInWorld w = worlds.get(name);
        if (w == null && KNOWN_WORLDS.contains(name)) {
            w = new StandInWorld(this, name);
            worlds.put(name, w);
        }
        return w;
    }

    @Override
    public World getWorld(String name) {
        return world(name);
    }

    @Override
    public World getWorld(UUID uid) {
        for (StandInWorld w : worlds.values()) {
            if (w.getUID().equals(uid)) {
                return w;
            }
        }
        return null;
    }

    /**
     * Only worlds made so far are listed, so world_nether and world_the_end are missing until
     * something looks them up by name, unlike a default server, which loads all three at start.
     */
    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new StandInInventory(owner, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The flags are dropped and never reach the bar, unlike Bukkit, whose new boss bar has the
        // given flags set.
        return new StandInBossBar(title, color, style);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        // Any recipe is only appended to the list and true comes back, unlike Bukkit, which adds
        // it to the server's crafting recipes and gives false for a recipe type it does not
        // handle.
        recipes.add(recipe);
        return true;
    }

    /** Recipes added with Bukkit.addRecipe, in order. */
    public List<Recipe> recipes() {
        return recipes;
    }

    @Override
    public int broadcastMessage(String message) {
        // Every online player gets the message with no permission check, unlike Bukkit, which
        // sends a broadcast only to holders of the bukkit.broadcast.user permission.
        for (StandInPlayer p : online.values()) {
            p.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    // ---- hook plug-in state ----

    /** The stand-in Vault economy, or null when Vault is not loaded. */
    public VaultEconomy economy() {
        return pluginManager.getPlugin("Vault") instanceof VaultPlugin vault ? vault.economy() : null;
    }

    /** Sets a player's balance (by name; the player need not be online). False when Vault is not loaded. */
    public boolean setBalance(String name, double amount) {
        VaultEconomy economy = economy();
        if (economy == null) {
            return false;
        }
        economy.setBalance(uuidOf(name), amount);
        return true;
    }

    /** A player's balance by name, or NaN when Vault is not loaded. */
    public double balance(String name) {
        VaultEconomy economy = economy();
        return economy == null ? Double.NaN : economy.getBalance(uuidOf(name));
    }

    /** Defines a WorldGuard region between two corners with member names. False when WorldGuard is not loaded. */
    public boolean defineRegion(String id, String world, int x1, int y1, int z1, int x2, int y2, int z2, String... members) {
        if (pluginManager.getPlugin("WorldGuard") == null) {
            return false;
        }
        WorldGuard.getInstance().defineRegion(id, world, x1, y1, z1, x2, y2, z2, Arrays.stream(members).map(StandInServer::uuidOf).toList());
        return true;
    }

    /** Creates or replaces a Myriad clan with member names. False when Myriad is not loaded. */
    public boolean defineClan(String tag, String... members) {
        if (!(pluginManager.getPlugin("Myriad") instanceof Myriad myriad)) {
            return false;
        }
        myriad.getAPI().setClan(tag, Arrays.stream(members).map(StandInServer::uuidOf).toList());
        return true;
    }

    /** A loaded plug-in by name, or null. */
    public Plugin plugin(String name) {
        return pluginManager.getPlugin(name);
    }

    // ---- Server basics ----

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "StandIn (MC: 1.16.5)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    void log(String message) {
        System.out.println("[StandIn] " + message);
    }

    private static Logger newLogger() {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                // Only the raw message text is printed: the level, any thrown exception and any
                // format parameters of the record are dropped, unlike the Bukkit server logger,
                // which prints the level and the stack trace.
                System.out.println("[StandIn] " + r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    @Override
    public String toString() {
        return "StandInServer{" + folder + "}";
    }
}
