/*
 * Holds the plugin's in-memory runtime state as sets and maps, mostly keyed by player UUID, block
 * or numeric ID, which other classes read and change through this object. Several collections
 * start null or can be replaced, so their methods create an empty collection on first use. Others
 * are handed out directly through getters or public fields, so callers share and change the same
 * instance. Teleport permission entries expire on their own through a task scheduled 20 ticks
 * after they are added. Zombie villager conversion entries are pruned only when
 * clearOldConvertingZombieVillagers runs, and loadLanguage fills the locale map from lang.yml.
 */
package work.torp.domain.live;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.domainblock.CommandsToBlock;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.Idle;
import work.torp.domain.domainblock.OpenCommand;
import work.torp.domain.domainblock.OpenDomainBlock;
import work.torp.domain.domainblock.OpenDomainBlockType;
import work.torp.domain.domainblock.OpenField;
import work.torp.domain.domainblock.open.IOpenDomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagMenuItem;
import work.torp.domain.gui.GUIOption;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

/**
 * this class represents all data that is stored while the server is running, but is not saved to disk.
 *
 */
public class LiveData {

    Domain plugin = Domain.getInstance();

    /**
     * The constructor body runs after the field initializers, so it swaps the already created
     * bypass set for a fresh empty one and a new instance starts with no bypass players.
     */
    public LiveData() {
        bypassPlayers = new HashSet<>();
    }

    /**
     * Public and changed directly by callers; no method in this class reads or writes it.
     */
    public Set<DomainBlock> inactiveFields = new HashSet<>();


    /**
     * UUIDs allowed to teleport for a short window; addPluginTPPlayer is the only method that adds
     * entries, and each entry removes itself later.
     */
    private Set<UUID> allowPluginTPPlayers = new HashSet<>();
    /**
     * If the UUID is already present, nothing happens: no second removal task is scheduled and the
     * window of the first one is not extended.
     */
    public void addPluginTPPlayer(UUID uuid) {
        if(!allowPluginTPPlayers.contains(uuid)) {
            allowPluginTPPlayers.add(uuid);
            Logging.debug("LiveData", "allowPluginTPPlayers", "Added " + uuid);

            //After 1 second (20 ticks) > remove the UUID to stop them from teleporting
            Bukkit.getScheduler().runTaskLater(Domain.getInstance(), new Runnable() {
                // Bukkit runs this on the main server thread 20 ticks later, about one second at
                // the normal tick rate; the contains check lets it finish quietly if the UUID is
                // already gone.
                public void run() {
                    //Run after 1 second (20 ticks)

                    //Remove UUID from Set if found.
                    if(allowPluginTPPlayers.contains(uuid)) {
                        allowPluginTPPlayers.remove(uuid);
                        Logging.debug("LiveData", "allowPluginTPPlayers", "Removed " + uuid);
                    }

                }
            }, 20);
        }
    }
    /**
     * True only inside the window opened by addPluginTPPlayer, until the scheduled task removes
     * the UUID.
     */
    public boolean isAllowPluginTPPlayer(UUID uuid) {
        return allowPluginTPPlayers.contains(uuid);
    }

    /**
     * Stays false until setPaper is called; this class never works the value out itself.
     */
    private boolean paper = false;
    public boolean isPaper() {
        return paper;
    }

    public void setPaper(boolean paper){
        this.paper = paper;
    }

    //We cache the loaded langauge here
    private HashMap<String, String> locale = new HashMap<>();

    //We store users with bypass here
    private Set<UUID> bypassPlayers = new HashSet<>();

    private Map<UUID, Integer> particleCycleCount = new HashMap<>();

    //We check blocks that are currently open here
    private Map<UUID, OpenDomainBlock> openBlock = new HashMap<>();

    /**
     * Starts null. The is, add and remove methods create the set on demand, but
     * getPressurePlateUsers returns the field as it is, so that getter returns null until one of
     * the other three has run.
     */
    private Set<UUID> pressurePlateUser;

    //We store changed blocks here
    private HashMap<String, List<Block>>  blockChanges = new HashMap<>();
    /**
     * Comma-separated text built by addBlockToBlockList and reset to empty by clearFieldConfigs.
     */
    private String blockList = "";
    /**
     * Maps an entity ID to the time it was recorded; clearOldConvertingZombieVillagers drops
     * entries once they are ten minutes old.
     */
    private Map<Integer, Timestamp> convertingZombieVillagers = new HashMap<>();

    /**
     * Like the other methods for this map, it first replaces a null map with an empty one, so a
     * lookup never throws on a missing map.
     */
    public boolean isConvertingZombieVillager(Integer entityID) {
        if(convertingZombieVillagers == null) {
            convertingZombieVillagers = new HashMap<>();
        }
        return convertingZombieVillagers.containsKey(entityID);
    }

    public void addConvertingZombieVillager(int entityID) {
        if(convertingZombieVillagers == null) {
            convertingZombieVillagers = new HashMap<>();
        }
        // Adding an ID that is already present overwrites its timestamp, which restarts its
        // ten-minute lifetime.
        convertingZombieVillagers.put(entityID, new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Entries are pruned only when this method is called; adding or checking an entry never
     * triggers cleanup.
     */
    public void clearOldConvertingZombieVillagers() {
        if(convertingZombieVillagers == null) {
            convertingZombieVillagers = new HashMap<>();
        }

        // Entries are removed through the iterator because that is how a HashMap can be changed
        // while it is being walked without a ConcurrentModificationException.
        Iterator<Map.Entry<Integer, Timestamp>> iterator = convertingZombieVillagers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Timestamp> entry = iterator.next();

            long milliseconds = new Timestamp(System.currentTimeMillis()).getTime() - entry.getValue().getTime();
            // Example: an entry stored 600500 ms ago gives 600 seconds after integer division and
            // is removed; one stored 599999 ms ago gives 599 and stays.
            int seconds = (int) milliseconds / 1000;

            if(seconds >= 600) { //> 10 minutes
                iterator.remove();
            }
        }
    }

    public void removeConvertingZombieVillager(int entityID) {
        if(convertingZombieVillagers == null) {
            convertingZombieVillagers = new HashMap<>();
        }
        if(convertingZombieVillagers.containsKey(entityID)) {
            convertingZombieVillagers.remove(entityID);
        }
    }

    /**
     * Block-to-timestamp entries; this class only stores and removes them, and callers read the
     * whole live map through getArrowBlock.
     */
    private HashMap<Block, Timestamp> arrowBlock = new HashMap<>();

    //Used to store if a player can fly and for how long.
    private HashMap<UUID, Integer> canFly = new HashMap<>();

    //Used to store open commands for players
    private HashMap<UUID, OpenCommand> openCommand = new HashMap<>();

    /**
     * Pending take confirmations per player UUID; getOpenConfirmTakeValue returns a new empty
     * OpenField when none is stored.
     */
    private HashMap<UUID, OpenField> openConfirmTake = new HashMap<>();

    /**
     * Reachable only through getChangeOwners, so callers add and remove entries on the returned
     * map directly.
     */
    private HashMap<Integer, DomainBlock> changeOwner = new HashMap<>();

    /**
     * Keyed by Timestamp, so a put with a timestamp equal to an existing key replaces that key's
     * UUID.
     */
    private HashMap<Timestamp, UUID> notAllowed = new HashMap<>();

    //Used to track players in PVP
    private HashMap<Player, Timestamp> pvpList = new HashMap<>();

    private HashMap<String, Blueprint.Config> availableBlueprints = new HashMap<>();

    private HashMap<String, ItemStack> availableBlocks = new HashMap<>();

    /**
     * This field and the three below start null and are created by their add methods; their
     * getters return null until the first add or clear.
     */
    private Set<Flag> flags;

    private Set<UUID> allowed;

    private List<Blueprint.Config> fieldConfigs;

    private List<CommandsToBlock> commands;

    /**
     * Both flags default to true and are public with no accessors; no method here reads them.
     */
    public boolean spawnEventStatus = true;

    public boolean moveEventStatus = true;

    /**
     * Messages are kept in call order, and getOfflineBlocks returns this same list, so changes a
     * caller makes to it show up here.
     */
    private List<String> offlineBlocks = new ArrayList<>();
    public void addOfflineBlock(String blockMessage) {
        if(offlineBlocks == null) {
            offlineBlocks = new ArrayList<>();
        }
        offlineBlocks.add(blockMessage);
    }
    public List<String> getOfflineBlocks() {
        if(offlineBlocks == null) {
            offlineBlocks = new ArrayList<>();
        }
        return offlineBlocks;
    }

    /**
     * Public, so it can be set directly. getNextID increments before returning, so starting from 0
     * the first ID returned is 1, then 2.
     */
    public int highestID = 0;
    public int getNextID() {
        highestID++;
        return highestID;
    }

    /**
     * IDs of blocks marked as saving; setSavingBlock and removeSavingBlock mark and unmark them,
     * and marking the same ID twice keeps a single entry.
     */
    private Set<Integer> savingBlock = new HashSet<>();
    public boolean isSavingBlock(int DomainBlockID) {
        return savingBlock.contains(DomainBlockID);
    }
    public void setSavingBlock(int DomainBlockID) {
        savingBlock.add(DomainBlockID);
    }
    public void removeSavingBlock(int DomainBlockID) {
        savingBlock.remove(DomainBlockID);
    }

    private HashMap<String, GUIOption> guiOptions = new HashMap<>();
    /**
     * The default option is always built first, converting defaultLore with Convert.stringToLore,
     * and is thrown away when the key has a stored option; in that case the enabled argument has
     * no effect.
     */
    public GUIOption getGUIOption(String key, Material defaultIcon, String defaultName, String defaultLore, boolean enabled) {
        GUIOption guiOption = new GUIOption(defaultIcon, defaultName, Convert.stringToLore(defaultLore), enabled);
        //A stored option replaces the default values

        if(guiOptions.containsKey(key)) {
            guiOption = guiOptions.get(key);
        }
        return guiOption;
    }
    public void putGUIOption(String key, GUIOption guiOption) {
        guiOptions.put(key, guiOption);
    }

    private HashMap<String, FlagMenuItem> flagMenuItems = new HashMap<>();
    public HashMap<String, FlagMenuItem> getFlagMenuItems() {
        return flagMenuItems;
    }
    /**
     * The cast holds because convertToTreeMap collects into TreeMap::new. The result is a new map
     * sorted by flag type in natural String order, so adding or removing keys in it leaves
     * flagMenuItems unchanged.
     */
    public TreeMap<String, FlagMenuItem> flagTreeMap() {
        return (TreeMap<String, FlagMenuItem>) convertToTreeMap(flagMenuItems);
    }

    public static <K, V> Map<K, V> convertToTreeMap(Map<K, V> hashMap) {
        // Keys must be Comparable for a naturally ordered TreeMap, and Collectors.toMap throws on
        // null values. The merge function keeps the later value and only applies when two keys
        // compare as equal.
        Map<K, V> treeMap = hashMap.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                        (oldValue, newValue) -> newValue, TreeMap::new));
        return treeMap;
    }
    /**
     * Replaces any item already stored under the same flag type.
     */
    public void putFlagMenuItem(String flagType, FlagMenuItem flagMenuItem) {
        flagMenuItems.put(flagType, flagMenuItem);
    }

    public void loadLanguage() {
        // If lang.yml is missing from the plugin data folder, the copy bundled with the plugin is
        // written there first; false means an existing file is never overwritten.
        File localeYML = new File(Domain.getInstance().getDataFolder() + "/lang.yml");

        if (!localeYML.exists()) {
            Domain.getInstance().saveResource("lang.yml", false);
        }

        FileConfiguration localeConfig = YamlConfiguration.loadConfiguration(localeYML);

        // The empty path gives the root section, and getKeys(false) returns only top-level keys.
        // Entries are added to the existing map without clearing it, so a second load overwrites
        // matching keys and keeps keys that are no longer in the file.
        for (String localeCode : localeConfig.getConfigurationSection("").getKeys(false)) {
            String localeValue = localeConfig.getString(localeCode);
            if (localeValue != null){
                locale.put(localeCode, localeValue);
            }
        }
    }
    public HashMap<String, String> getLocale() {
        return locale;
    }

    //---------------------------------------------------------
    //Bypass Players

    public Set<UUID> getBypassPlayers() {
        // Returns the live set, so callers change the bypass list directly.
        return bypassPlayers;
    }
    /**
     * Replaces the set. Passing null makes addBypassPlayer, removeBypassPlayer and hasBypass
     * throw, because they do not check for null.
     */
    public void setBypassPlayers(Set<UUID> bypassPlayers) {
        this.bypassPlayers = bypassPlayers;
    }
    public void addBypassPlayer(UUID uuid) {
        if (!bypassPlayers.contains(uuid)) {
            bypassPlayers.add(uuid);
        }
    }
    public void removeBypassPlayer(UUID uuid) {
        if (bypassPlayers.contains(uuid)) {
            bypassPlayers.remove(uuid);
        }
    }
    public boolean hasBypass(UUID uuid) {
        return bypassPlayers.contains(uuid);
    }
    public void clearBypassPlayer() {
        // Assigns a new set instead of clearing the old one, so a set fetched earlier from
        // getBypassPlayers keeps its old entries.
        bypassPlayers = new HashSet<>();
    }

    //---------------------------------------------------------
    //Open DomainBlock


    public boolean openDomainBlockExists(UUID uuid) {
        if(openBlock.containsKey(uuid)) {
            return true;
        }
        return false;
    }
    /**
     * Returns null rather than throwing when the player has nothing open.
     */
    public OpenDomainBlock openDomainBlockGet(UUID uuid){
        if(openBlock.containsKey(uuid)) {
            return openBlock.get(uuid);
        }
        return null;
    }

    /**
     * Each player UUID holds at most one open block, so every overload of this method replaces
     * whatever that player had open before.
     */
    public void openDomainBlockPut(Integer placedID, UUID uuid, OpenDomainBlockType openDomainBlockType){
        OpenDomainBlock openDomainBlock = new OpenDomainBlock(placedID, openDomainBlockType);
        openBlock.put(uuid, openDomainBlock);
    }
    /**
     * Also records the new owner's UUID and name on the entry.
     */
    public void openDomainBlockPut(Integer placedID, UUID uuid, OpenDomainBlockType openDomainBlockType, UUID newOwnerUUID, String newOwnerName){
        OpenDomainBlock openDomainBlock = new OpenDomainBlock(placedID, openDomainBlockType);
        openDomainBlock.setNewOwnerUUID(newOwnerUUID);
        openDomainBlock.setNewOwnerName(newOwnerName);
        openBlock.put(uuid, openDomainBlock);
    }
    /**
     * Also records the two corner locations on the entry.
     */
    public void openDomainBlockPut(Integer placedID, UUID uuid, OpenDomainBlockType openDomainBlockType, Location corner1, Location corner2){
        OpenDomainBlock openDomainBlock = new OpenDomainBlock(placedID ,openDomainBlockType);
        openDomainBlock.setCorner1(corner1);
        openDomainBlock.setCorner2(corner2);
        openBlock.put(uuid, openDomainBlock);
    }
    /**
     * Also records the teleport target location on the entry.
     */
    public void openDomainBlockPut(Integer placedID, UUID uuid, OpenDomainBlockType openDomainBlockType, Location tpTo){
        OpenDomainBlock openDomainBlock = new OpenDomainBlock(placedID ,openDomainBlockType);
        openDomainBlock.setTPTo(tpTo);
        openBlock.put(uuid, openDomainBlock);
    }

    public void openDomainBlockRemove(UUID uuid) {
        openBlock.remove(uuid);
    }
    public Set<UUID> getPressurePlateUsers() {
        return pressurePlateUser;
    }
    public boolean isPressurePlateUser(UUID uuid) {
        if (pressurePlateUser == null) {
            pressurePlateUser = new HashSet<>();
        }

        if (pressurePlateUser.contains(uuid)) {
            return true;
        }
        return false;
    }
    public void addPressurePlateUser(UUID uuid) {
        if (pressurePlateUser == null) {
            pressurePlateUser = new HashSet<>();
        }
        pressurePlateUser.add(uuid);
    }
    public void removePressurePlateUser(UUID uuid) {
        if (pressurePlateUser == null) {
            pressurePlateUser = new HashSet<>();
        }
        pressurePlateUser.remove(uuid);
    }
    //---------------------------------------------------------
    //BlockChanges

    public void putBlockChanges(String key, List<Block> blocks){
        // Stores the caller's list itself, replacing any list already under the key.
        blockChanges.put(key, blocks);
    }
    public List<Block> getBlockChangesBlocks(String key) { //List of Blocks
        // A missing key returns a fresh empty list, so callers can loop without a null check, but
        // items added to that list are not stored back.
        List<Block> blocks = new ArrayList<>();
        if(blockChanges.containsKey(key)) {
            blocks = blockChanges.get(key);
        }
        return blocks;
    }
    public void removeBlockChangesByKey(String key) {
        if(blockChanges.containsKey(key)) {
            blockChanges.remove(key);
        }
    }

    //---------------------------------------------------------
    //ArrowBlock
    public HashMap<Block, Timestamp> getArrowBlock() {
        return arrowBlock;
    }
    public void putArrowBlock(Block block, Timestamp timestamp) {
        arrowBlock.put(block, timestamp);
    }
    public void removeArrowBlocksByBlock(Block block) {
        if(arrowBlock.containsKey(block)) {
            arrowBlock.remove(block);
        }
    }
    //---------------------------------------------------------
    //CanFly

    public void putCanFly(UUID uuid, Integer seconds) {
        // The seconds value is stored as given; this class never counts it down.
        canFly.put(uuid, seconds);
    }
    public boolean containsCanFly(UUID uuid) {
        return canFly.containsKey(uuid);
    }
    public Integer getCanFlySeconds(UUID uuid)
    {
        // An unknown player gets 0, which looks the same as a stored 0, so use containsCanFly to
        // tell the two apart.
        Integer seconds = 0;
        if(canFly.containsKey(uuid)){
            seconds = canFly.get(uuid);
        }
        return seconds;
    }
    public void removeCanFlyByUUID(UUID uuid){
        if(canFly.containsKey(uuid)) {
            canFly.remove(uuid);
        }
    }

    //---------------------------------------------------------
    //OpenCommands
    public HashMap<UUID, OpenCommand> getOpenCommands(){
        return openCommand;
    }
    /**
     * Replaces the whole map; the later put, get and remove calls work on the new map.
     */
    public void setOpenCommand(HashMap<UUID, OpenCommand> openCommand){
        this.openCommand = openCommand;
    }
    public void putOpenCommand(UUID key, OpenCommand openCmd){
        openCommand.put(key, openCmd);
    }
    public OpenCommand getOpenCommandValue(UUID key) {
        // A missing key returns a new OpenCommand that is not put in the map; containsOpenCommand
        // is the way to check whether one exists.
        OpenCommand value = new OpenCommand();
        if(openCommand.containsKey(key)) {
            value = openCommand.get(key);
        }
        return value;
    }
    public void removeOpenCommandByKey(UUID key) {
        if(openCommand.containsKey(key)) {
            openCommand.remove(key);
        }
    }
    public boolean containsOpenCommand(UUID uuid) {
        return openCommand.containsKey(uuid);
    }

    //---------------------------------------------------------
    //OpenConfirmTakes

    public HashMap<UUID, OpenField> getOpenConfirmTakes() {
        return openConfirmTake;
    }
    public void setOpenConfirmTake(HashMap<UUID, OpenField> openConfirmTake) {
        this.openConfirmTake = openConfirmTake;
    }
    public void putOpenConfirmTake(UUID key, OpenField openField) {
        openConfirmTake.put(key, openField);
    }
    public OpenField getOpenConfirmTakeValue(UUID key) {
        // A missing key returns a new OpenField that is not stored; containsOpenConfirmTake tells
        // a real entry from this default.
        OpenField value = new OpenField();
        if(openConfirmTake.containsKey(key)) {
            value = openConfirmTake.get(key);
        }
        return value;
    }
    public void removeOpenConfirmTakeByKey(UUID key) {
        if(openConfirmTake.containsKey(key)) {
            openConfirmTake.remove(key);
        }
    }
    public boolean containsOpenConfirmTake(UUID uuid) {
        return openConfirmTake.containsKey(uuid);
    }

    //---------------------------------------------------------
    //ChangeOwners

    public HashMap<Integer, DomainBlock> getChangeOwners() {
        return changeOwner;
    }

    //---------------------------------------------------------
    //NotAlloweds

    public HashMap<Timestamp, UUID> getNotAlloweds() { return notAllowed; }
    public void putNotAllowed(Timestamp key, UUID uuid) { notAllowed.put(key,uuid); }
    public UUID getNotAllowedUUID(Timestamp key) {
        // A missing key returns a newly generated random UUID instead of null, so presence has to
        // be checked with getNotAlloweds().containsKey.
        UUID value = UUID.randomUUID();
        if(notAllowed.containsKey(key)) {
            value = notAllowed.get(key);
        }
        return value;
    }
    public void removeNotAllowedByKey(Timestamp key) {
        if(notAllowed.containsKey(key)) {
            notAllowed.remove(key);
        }
    }

    //---------------------------------------------------------
    //PVPLists
    public HashMap<Player, Timestamp> getPVPLists() { return pvpList; }
    public void putPVPList(Player key, Timestamp timestamp) { pvpList.put(key,timestamp); }
    public Timestamp getPVPListTimestamp(Player key) {
        // Keyed by the Player object rather than a UUID. Unlike the other lookups in this class, a
        // missing key returns null here.
        Timestamp value = null;
        if(pvpList.containsKey(key)) {
            value = pvpList.get(key);
        }
        return value;
    }
    public void removePVPListByKey(Player key) {
        if(pvpList.containsKey(key)) {
            pvpList.remove(key);
        }
    }
    public boolean containsPVPList(Player uuid) {
        return pvpList.containsKey(uuid);
    }
    //---------------------------------------------------------
    //AvailableBlueprints
    public HashMap<String, Blueprint.Config> getAvailableBlueprints() {
        return availableBlueprints;
    }
    public void setAvailableBlueprints(HashMap<String, Blueprint.Config> availableBlueprints) {

        this.availableBlueprints = availableBlueprints;
    }
    public void putAvailableBlueprints(String key, Blueprint.Config blueprintConfig) {
        availableBlueprints.put(key, blueprintConfig);
    }

    //---------------------------------------------------------
    //AvailableBlocks
    public HashMap<String, ItemStack> getAvailableBlocks() {
        return availableBlocks;
    }

    public void putAvailableBlocks(String key, ItemStack itemStack) {
        availableBlocks.put(key, itemStack);
    }

    public ItemStack getAvailableBlocksItemStack(String key) {
        // A missing key returns a single AIR ItemStack, not null; containsAvailableBlocks tells a
        // real entry from this default.
        ItemStack value = new ItemStack(Material.AIR, 1);
        if(availableBlocks.containsKey(key)) {
            value = availableBlocks.get(key);
        }
        return value;
    }

    public boolean containsAvailableBlocks(String key) {
        return availableBlocks.containsKey(key);
    }

    //---------------------------------------------------------
    //BlockList
    public String getBlockList() {
        if(blockList != null) {
            return blockList;
        }
        return "";
    }

    /**
     * Example: starting from an empty list, adding "STONE" and then "DIRT" gives "STONE, DIRT";
     * the separator is added only when the list already has text, and a null list is replaced by
     * the block itself.
     */
    public void addBlockToBlockList(String block) {
        try {
            if (blockList != null) {
                if (blockList.equals("")) {
                    blockList += block;
                } else {
                    blockList += ", " + block;
                }
            } else {
                blockList = block;
            }
        } catch(Exception ex) {
            Logging.debug("Domain", "AddBlockToBlockList", "Unexpected Error - " + ex.getMessage());
        }
    }

    //--------------------------------------------------------
    //Flag Edit

    public void addFlag(Flag flag) {
        try {
            if (flags == null) {
                flags = new HashSet<>();
            }

            // A null flag is ignored. Because the set is a HashSet, an equal flag added again is
            // kept only once.
            if(flag != null) {
                flags.add(flag);
            }
        } catch (Exception ex){
            Logging.debug("Domain", "addFlag", "Unexpected Error - " + ex.getMessage());
        }
    }
    public Set<Flag> getFlags() {
        return flags;
    }

    public void clearFlags()
    {
        flags = new HashSet<>();
    }

    //--------------------------------------------------------
    //Allow Edit

    public void addAllowed(UUID uuid)
    {
        // A null UUID is ignored, and adding a UUID that is already present keeps a single entry.
        try {
            if (allowed == null) {
                allowed = new HashSet<>();
            }
            if(uuid != null) {
                allowed.add(uuid);
            }
        } catch (Exception ex){
            Logging.debug("Domain", "addAllowed", "Unexpected Error - " + ex.getMessage());
        }
    }
    public Set<UUID> getAllowed() {
        return allowed;
    }
    public void clearAllowed() {
        allowed = new HashSet<>();
    }

    //--------------------------------------------------------
    //FieldCfgs
    public List<Blueprint.Config> getFieldConfigs() {
        return fieldConfigs;
    }

    /**
     * The config key is compared after its color codes are removed and without regard to case,
     * while the argument is used as given. The first match in insertion order wins, and the result
     * is null when nothing matches or no configs exist.
     */
    public Blueprint.Config getFieldConfig(String key) {
        Blueprint.Config returnConfig = null;
        if(fieldConfigs != null) {
            for (Blueprint.Config config : fieldConfigs) {
                if (ChatColor.stripColor(config.Key).equalsIgnoreCase(key)) {
                    returnConfig = config;
                    break;
                }
            }
        }

        return returnConfig;
    }
    /**
     * Duplicates are kept in this list, and getFieldConfig returns the earliest one with a
     * matching key.
     */
    public void addFieldConfig(Blueprint.Config config) {
        try {
            if (fieldConfigs == null) {
                fieldConfigs = new ArrayList<>();
            }
            if(config != null) {
                fieldConfigs.add(config);
            }
        } catch (Exception ex){
            Logging.debug("Domain", "addFieldConfig", "Unexpected Error - " + ex.getMessage());
        }
    }
    public void clearFieldConfigs()
    {
        // Also empties blockList, so the configs and the block list are cleared together.
        fieldConfigs = new ArrayList<>();
        blockList = "";
    }

    //--------------------------------------------------------
    //commands

    public void addCommandsToBlock(CommandsToBlock command) {
        // A null command is ignored; the list keeps duplicates in the order they were added.
        try {
            if (commands == null) {
                commands = new ArrayList<>();
            }
            if(command != null) {
                commands.add(command);
            }
        } catch (Exception ex){
            Logging.debug("Domain", "addCommandsToBlock", "Unexpected Error - " + ex.getMessage());
        }
    }
    public List<CommandsToBlock> getCommandsToBlock()
    {
        return commands;
    }

    /** Holds all interacting fields.
     */
    public Map<Integer, DomainBlock> placedFields = new HashMap<>();

    /**
     * Blocks used to visualize fields, per player.
     */

    public Map<UUID, Map<Integer, List<Block>>> visualizations = new HashMap<>();

    /**
     * This map and the other public maps below are created empty and have no accessors, so callers
     * read and change them directly.
     */
    public Map<UUID, Integer> maskedBlocks = new HashMap<>();

    public Map<UUID, IOpenDomainBlock> openBlocks = new HashMap<>();

    public Map<UUID, Idle> idleMap = new HashMap<>();

}
