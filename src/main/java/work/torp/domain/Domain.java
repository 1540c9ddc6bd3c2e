/*
 * Main plugin class. On enable it stores a static instance, writes resource files, builds the
 * config, reads the blocked-command lists and registers listeners and the /domain command. It then
 * leaves language, blueprint and placed-block loading to the first scheduler tick and starts the
 * repeating tasks. LiveData is the shared runtime store that these methods fill, clear and read.
 * clearData saves placed blocks and empties that store, and loadData refills it. Most methods
 * reach the plugin through the static getInstance, so instance must be set before any of them
 * runs.
 */
package work.torp.domain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import work.torp.domain.api.DomainAPI;
import work.torp.domain.commands.DomainCommand;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.domainblock.CommandsToBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.events.bukkit.BlockEvents;
import work.torp.domain.events.bukkit.CreatureSpawnEvents;
import work.torp.domain.events.bukkit.EntityEvents;
import work.torp.domain.events.bukkit.HangingEvents;
import work.torp.domain.events.bukkit.InventoryEvents;
import work.torp.domain.events.bukkit.PlayerEvents;
import work.torp.domain.events.bukkit.PotionSplashEvents;
import work.torp.domain.events.bukkit.ProjectileEvents;
import work.torp.domain.events.bukkit.VehicleEvents;
import work.torp.domain.events.paper.PaperEvent;
import work.torp.domain.flag.Flag;
import work.torp.domain.gui.GUIOptions;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.DomainConfig;
import work.torp.domain.helper.DomainFlags;
import work.torp.domain.helper.Logging;
import work.torp.domain.live.Dependencies;
import work.torp.domain.live.LiveData;
import work.torp.domain.scheduled.Hourly;
import work.torp.domain.scheduled.TimeFlyCheck;
import work.torp.domain.scheduled.TimedCleanup;
import work.torp.domain.scheduled.TimedIdleCheck;
import work.torp.domain.scheduled.TimedPlayerPos;
import work.torp.domain.scheduled.TimedReminder;
import work.torp.domain.scheduled.TimedSpawner;
import work.torp.domain.util.functions.DiskFunctions;

/**
 * The server creates one object of this class and calls onEnable and onDisable on it.
 */
public class Domain extends JavaPlugin
{

    private final String internalDisplayName = "Domain";

    public String getInternalDisplayName()
    {
        return internalDisplayName;
    }

    /**
     * Defaults to true and is exposed only through isCleanup and setCleanup; nothing in this class
     * reads it.
     */
    private boolean cleanup = true;
    private boolean orphanCheck = false;
    
    /**
     * Created with the plugin object, so it exists before onEnable runs; clearData empties most of
     * its collections and loadData fills them again.
     */
    private LiveData liveData = new LiveData();
    public LiveData getLiveData() { return this.liveData; }

    /**
     * Holds the Vault, Myriad and WorldGuard hook results that onEnable records.
     */
    private Dependencies dependencies = new Dependencies();

    public static final String loggingName = "Domain";
    public static final String internalName = "domain";
    
    public Dependencies getDependencies() { return this.dependencies; }

    public boolean isCleanup()
    {
        return cleanup;
    }
    public void setCleanup(boolean cleanup)
    {
        this.cleanup = cleanup;
    }
    
    /**
     * Builds a new DomainAPI object on every call instead of caching one.
     */
    public DomainAPI getAPI() { return new DomainAPI(); }
    
    /**
     * Static and false by default.
     */
    public static boolean debugLogging = false;

    private DomainConfig config;
    public DomainConfig getDomainConfig() { return this.config; }
    public void setConfig(DomainConfig config)
    {
        this.config = config;
    }
    /**
     * Created when the plugin object is constructed, before onEnable; clearData removes every
     * player currently shown on it.
     */
    private BossBar bar = Bukkit.createBossBar("Domain Bypass Enabled", BarColor.GREEN, BarStyle.SOLID);
    public BossBar getBypassBar()
    {
        return this.bar;
    }
    public void setBypassBar(BossBar bar)
    {
        this.bar = bar;
    }

    /**
     * Stays null until onEnable assigns it, so the timers, loadCommands and loadConfig cannot run
     * before that assignment.
     */
    private static Domain instance;
    public static Domain getInstance() {
        return instance;
    }

    /**
     * Reads every file in the Blocks folder under the data folder as YAML, requires a string
     * block_key, builds a Blueprint.Config with addRecipe and stores it under c.Key both as an
     * available blueprint and as a field config. blockKey keeps the last key read, so a log line
     * names that key, or "Unknown" if none has been read yet.
     */
    public void loadBlocks()
    {
        Logging.debug(Domain.loggingName, "loadBlocks()", "Loading Blocks");
        String blockKey = "Unknown";
        try
        {
            // listFiles gives null when the Blocks folder is missing, and iterating it then
            // throws. The catch below logs that and nothing loads.
            for (File file : new File(getDataFolder().getAbsolutePath() + File.separator + "Blocks").listFiles()) {
                Logging.debug(Domain.loggingName, "loadConfig", "Processing " + file.getName());
                if (file.exists())
                {
                    FileConfiguration blockFiles = YamlConfiguration.loadConfiguration(file);
                    if (blockFiles.contains("block_key"))
                    {
                        if (blockFiles.isString("block_key"))
                        {
                            blockKey = blockFiles.getString("block_key");

                            Blueprint blueprint = new Blueprint();
                            Blueprint.Config c = blueprint.addRecipe(file);
                            liveData.putAvailableBlueprints(c.Key, c);
                            liveData.addFieldConfig(c);
                            Logging.debug(Domain.loggingName, "loadConfig", blockKey  + " added");
                        }
                        else
                            Logging.log("Load Blocks", "Unable to load block data for " + blockKey + " - Key is not a string");
                    }
                    else
                        Logging.log("Load Blocks", "Unable to load block data for " + blockKey + " - Key does not exist");
                }
                else
                    Logging.log("Load Blocks", "Unable to load block data for " + blockKey + " - File does not exist");
            }
        }
        catch (Exception ex)
        {
            // The single catch surrounds the whole loop, so an exception from any one file also
            // skips every file after it.
            Logging.log("Load Configuration", "Unexpected Error with " + blockKey + " - " + ex.getMessage());
        }
    }
    /**
     * Reads each key under blocked_commands in config.yml and keeps only entries that start with
     * "/". For example, home: ["/home", "sethome", ""] becomes a CommandsToBlock with ["/home"]
     * under PREVENT_COMMAND_HOME_BY_NONALLOWED. A missing section makes getConfigurationSection
     * return null, and the resulting exception is caught and logged.
     */
    public void loadConfig()
    {
        Logging.debug(Domain.loggingName, "loadConfig()", "Loading Configuration");
        try
        {
            Set<String> lstCommandFlags = getInstance().getConfig().getConfigurationSection("blocked_commands").getKeys(false);
            if (lstCommandFlags != null && lstCommandFlags.size() > 0)
            {
                for (String flag : lstCommandFlags)
                {
                    List<String> lstCommands = getInstance().getConfig().getStringList("blocked_commands." + flag);
                    if (lstCommands != null && lstCommands.size() > 0)
                    {
                        List<String> lstCmd = new ArrayList<>();
                        for (String command : lstCommands)
                        {
                            // The null and empty checks come before substring(0, 1), so substring
                            // is never called on an empty string, where it would throw.
                            if (command != null && !command.equals("") && command.substring(0, 1).equals("/"))
                            {
                                lstCmd.add(command);
                            }
                        }
                        if (lstCmd != null && lstCmd.size() > 0)
                        {
                            CommandsToBlock cb = new CommandsToBlock();
                            // Only these six names map to a flag type; any other key under
                            // blocked_commands is read and then dropped without a log line.
                            switch (flag)
                            {
                                case "custom1":
                                    cb.FlagType = Flag.Type.PREVENT_COMMAND_CUSTOM1_BY_NONALLOWED;
                                    cb.Commands = lstCmd;
                                    liveData.addCommandsToBlock(cb);
                                    break;
                                case "custom2":
                                    cb.FlagType = Flag.Type.PREVENT_COMMAND_CUSTOM2_BY_NONALLOWED;
                                    cb.Commands = lstCmd;
                                    liveData.addCommandsToBlock(cb);
                                    break;
                                case "custom3":
                                    cb.FlagType = Flag.Type.PREVENT_COMMAND_CUSTOM3_BY_NONALLOWED;
                                    cb.Commands = lstCmd;
                                    liveData.addCommandsToBlock(cb);
                                    break;
                                case "custom4":
                                    cb.FlagType = Flag.Type.PREVENT_COMMAND_CUSTOM4_BY_NONALLOWED;
                                    cb.Commands = lstCmd;
                                    liveData.addCommandsToBlock(cb);
                                    break;
                                case "home":
                                    cb.FlagType = Flag.Type.PREVENT_COMMAND_HOME_BY_NONALLOWED;
                                    cb.Commands = lstCmd;
                                    liveData.addCommandsToBlock(cb);
                                    break;
                                case "teleport":
                                    cb.FlagType = Flag.Type.PREVENT_COMMAND_TELEPORT_BY_NONALLOWED;
                                    cb.Commands = lstCmd;
                                    liveData.addCommandsToBlock(cb);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Logging.log("Load Configuration", "Unexpected Error - " + ex.getMessage());
        }
    }
    /**
     * Registers one listener of each kind against this plugin; an exception stops the
     * registrations that follow it.
     */
    public void loadEventListeners()
    {
        Logging.debug(Domain.loggingName, "loadEventListeners()", "Starting Event Listeners");
        try
        {
            Bukkit.getPluginManager().registerEvents(new BlockEvents(), this);
            Bukkit.getPluginManager().registerEvents(new CreatureSpawnEvents(), this);
            Bukkit.getPluginManager().registerEvents(new EntityEvents(), this);
            Bukkit.getPluginManager().registerEvents(new HangingEvents(), this);
            Bukkit.getPluginManager().registerEvents(new InventoryEvents(), this);
            Bukkit.getPluginManager().registerEvents(new PlayerEvents(), this);
            Bukkit.getPluginManager().registerEvents(new PotionSplashEvents(), this);
            Bukkit.getPluginManager().registerEvents(new ProjectileEvents(), this);
            Logging.debug(Domain.loggingName, "loadEventListeners()", "Starting Vehicle Listener");
            Bukkit.getPluginManager().registerEvents(new VehicleEvents(), this);
            // Depends on onEnable calling liveData.setPaper before this method; otherwise the
            // Paper listener is never registered.
            if (liveData.isPaper())
            {
                Bukkit.getPluginManager().registerEvents(new PaperEvent(), this);
            }
        }
        catch (Exception ex)
        {
            Logging.log("Load Event Listeners", "Unexpected Error - " + ex.getMessage());
        }
    }
    /**
     * getCommand returns null when the command is not declared for the plugin, and the exception
     * that follows is caught and logged.
     */
    public void loadCommands() {
        Logging.debug(loggingName, "loadCommands", "Activating /domain");
        try
        {
            Domain.getInstance().getCommand(Domain.internalName).setExecutor(new DomainCommand());
        }
        catch (Exception ex)
        {
            Logging.log("Load Commands", "Unexpected Error - " + ex.getMessage());
        }
    }

    //Start timers
    public void startPlayerPos()
    {
        try
        {
            // Runs on the main thread with no initial delay and a period of 100 ticks, which is 5
            // seconds at 20 ticks per second. Only the task id is logged and the task itself is
            // not kept.
            BukkitTask task = new BukkitRunnable()
            {
                @Override
                public void run()
                {
                    TimedPlayerPos.Run();
                }
            }.runTaskTimer(Domain.getInstance(), 0L, 100L);
            Logging.debug(Domain.loggingName, "startPlayerPos", "startPlayerPos running with id " + task.getTaskId());
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startPlayerPos", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void startCleanup()
    {
        try
        {
            // Period 40 ticks, 2 seconds at 20 ticks per second.
            BukkitTask task = new BukkitRunnable()
            {
                @Override
                public void run()
                {
                    TimedCleanup.Run();
                }
            }.runTaskTimer(Domain.getInstance(), 0L, 40L);
            Logging.debug(Domain.loggingName, "startCleanup", "startCleanup running with id " + task.getTaskId());
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startCleanup", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void startFlyCheck()
    {
        try
        {
            // Period 20 ticks, once per second.
            BukkitTask task = new BukkitRunnable()
            {
                @Override
                public void run()
                {
                    TimeFlyCheck.Run();
                }
            }.runTaskTimer(Domain.getInstance(), 0L, 20L);
            Logging.debug(Domain.loggingName, "startFlyCheck", "startFlyCheck running with id " + task.getTaskId());
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startFlyCheck", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void startReminder()
    {
        try
        {
            // Period 1200 ticks, which is 60 seconds.
            BukkitTask task = new BukkitRunnable()
            {
                @Override
                public void run()
                {
                    TimedReminder.Run();
                }
            }.runTaskTimer(Domain.getInstance(), 0L, 1200L);
            Logging.debug(Domain.loggingName, "startReminder", "startReminder running with id " + task.getTaskId());
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startReminder", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void startHourly()
    {
        try
        {
            // Period 72000 ticks: 72000 / 20 = 3600 seconds, one hour of game ticks, so server lag
            // stretches it.
            BukkitTask task = new BukkitRunnable()
            {
                @Override
                public void run()
                {
                    Hourly.Run();
                }
            }.runTaskTimer(Domain.getInstance(), 0L, 72000L);
            Logging.debug(Domain.loggingName, "startHourly", "startHourly running with id " + task.getTaskId());
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startHourly", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void startSpawner()
    {
        try {
            // Period 400 ticks, 20 seconds.
            BukkitTask task = new BukkitRunnable() {
                @Override
                public void run() {
                    TimedSpawner.Run();
                }
            }.runTaskTimer(Domain.getInstance(), 0L, 400L);
            Logging.debug(Domain.loggingName, "startTimedSpawner", "TimedSpawner running with id " + task.getTaskId());
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startTimedSpawner", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void startIdleCheck()
    {
        try
        {
            // A cycle of zero or less turns the idle check off. Otherwise the period is 20 ticks
            // per second times the setting, so 30 seconds gives 600 ticks. config must already be
            // built, which onEnable does before calling this.
            if (config.getIdleCycleSeconds() > 0)
            {
                BukkitTask task = new BukkitRunnable()
                {
                    @Override
                    public void run()
                    {
                        TimedIdleCheck.Run();
                    }
                }.runTaskTimer(Domain.getInstance(), 0L, 20L * config.getIdleCycleSeconds());
                Logging.debug(Domain.loggingName, "startIdleCheck", "TimedIdleCheck running with id " + task.getTaskId());
            }
        }
        catch (Exception ex)
        {
            Logging.debug(Domain.loggingName, "startIdleCheck", "Unexpected Error - " + ex.getMessage());
        }
    }
    
    /**
     * Saves all placed blocks first, so their state is written before placedFields and
     * inactiveFields are emptied below.
     */
    public void clearData()
    {
        DomainBlockManager.saveAll();
        //Remove bypass
        Logging.debug(Domain.loggingName, "clearData", "Removing current Bypass bars");
        BossBar bar = Domain.getInstance().getBypassBar();
        for (Player barPlayer : bar.getPlayers())
            bar.removePlayer(barPlayer);
        // Clears the bypass list after its players have been taken off the bar, so no one keeps a
        // bar without a bypass entry.
        liveData.clearBypassPlayer();
        //Clear existing data
        Logging.debug(Domain.loggingName, "clearData()", "Clearing existing data");
        liveData.clearFieldConfigs();
        liveData.clearFlags();
        liveData.clearAllowed();
        // These two collections are public fields of LiveData and are cleared directly rather than
        // through a method.
        liveData.placedFields.clear();
        liveData.inactiveFields.clear();
    }
    /**
     * Runs in a fixed order: blocked commands, then language, then blueprints from the Blocks
     * folder, then placed blocks through DomainBlockManager.
     */
    public void loadData()
    {
        loadConfig();
        liveData.loadLanguage();
        loadBlocks();
        DomainBlockManager.loadAll();
    }

    @Override
    public void onEnable()
    {
        try
        {
            // Assigned first because every later step here and each scheduled task reaches the
            // plugin through getInstance.
            instance = this;
            Logging.log(">", "&b=========================================&6[<]");
            Logging.log("", "&b               Domain - " + getDescription().getVersion());
            Logging.log(">", "&b=========================================&6[<]");
            Logging.log("", "&b               Domain - TRIAL COPY");
            Logging.log(">", "&b=========================================&6[<]");

            //Default blocks are only created on first run, before config.yml exists
            File configFile = new File(getDataFolder(), "config.yml");
            // Checked before createResourceFiles runs, so a config.yml written by that call cannot
            // hide a first run.
            boolean configExists = configFile.exists();

            DiskFunctions.createResourceFiles();
            if (!configExists)
            {
                Logging.debug(loggingName, "onEnable", "Creating default blocks");
                DiskFunctions.createDefaultBlocks();
            }

            // Built after the resource files are written, so on a first run it reads the freshly
            // created files.
            config = new DomainConfig(this);

            loadConfig();
            // Must come before loadEventListeners, which decides from this value whether to
            // register the Paper listener.
            liveData.setPaper(Check.isPaper());
            DomainFlags.loadFlags();
            GUIOptions.loadOptions();
            loadEventListeners();
            loadCommands();
            // A delayed task with no delay runs once on the main thread at the next scheduler
            // tick, after onEnable has returned, so data loading waits until the server starts
            // ticking.
            Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
                loadData();
            });
            startPlayerPos();
            startCleanup();
            startFlyCheck();
            startReminder();
            startHourly();
            startSpawner();
            startIdleCheck();

            // The Vault flag in dependencies follows the result of setupEconomy, and each outcome
            // is logged.
            if (!dependencies.setupEconomy())
            {
                Logging.log(Domain.loggingName, "No Vault dependency found");
                dependencies.setVault(false);
            }
            else
            {
                Logging.log(Domain.loggingName, "Vault dependency loaded");
                dependencies.setVault(true);
            }

            // The Myriad and WorldGuard results are only logged here; nothing else in this method
            // depends on them.
            if (dependencies.hookMyriadClans())
                Logging.log(Domain.loggingName, "Myriad dependency found");
            if (dependencies.hookWorldGuard())
                Logging.log(Domain.loggingName, "WorldGuard dependency found");
        }
        catch (Exception ex)
        {
            // One catch covers all of enabling, so an exception at any step skips every later
            // step, such as the listeners, timers or dependency hooks, and only the exception
            // message is logged.
            Logging.log("Enable", "Unexpected Error - " + ex.getMessage());
        }
    }
    
    @Override
    public void onDisable()
    {
        // Saves all placed blocks; the server cancels this plugin's scheduled tasks itself when it
        // disables the plugin.
        DomainBlockManager.saveAll();
    }

    /**
     * Contract for an inventory screen that is its own InventoryHolder: it reports its slot count,
     * name and validity, carries a key, placed id, player and page number, and receives clicks
     * through onGUIClick.
     */
    public interface IGUI extends InventoryHolder
    {
        int getSlotCount();
        String getName();
        boolean isValidGUI();
        int getPlacedID();
        void setKey(String key);
        void setPlacedID(int placedID);
        void setPlayer(Player player);
        int getPageNum();
        void setPageNum(int pageNum);
        void onGUIClick(InventoryClickEvent event);
    }
}
