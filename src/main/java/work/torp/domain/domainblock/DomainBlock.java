/*
 * Holds the in-memory state of one placed protection field: its block and corner locations, owner,
 * allowed players and clans, flags, rent terms, enter/leave commands and status booleans. While a
 * renter is set, the name, message, allowed and clan accessors switch to separate rent-side
 * copies, and the owner's values stay untouched. save() puts the object back into the live
 * placedFields map and writes every value, owner and rent side alike, to a YAML file named after
 * placedId. inField(), kickFromField() and hasAccess() check online players against the field
 * through the Check helpers, and compareTo() orders fields by their config FieldOrder.
 */
package work.torp.domain.domainblock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Functions;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.hooks.Myriad;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.WorldFunctions;

public class DomainBlock implements Comparable<Object> {

//    This is a class used to hold loaded field data

    private final int placedId;
    private String fieldName = "";

    /**
     * Stays null when the constructor's key has no match in live data; maxVolume(), save() and
     * compareTo() all dereference it without a check.
     */
    private Blueprint.Config config;
    private String welcomeMsg = "";
    private String farewellMsg = "";

    private Location blockLocation;
    private Location blockCorner1;
    private Location blockCorner2;

    /**
     * Filled by callers through usedVolume(int); nothing in this class compares it to maxVolume().
     */
    private int usedVolume = 0;

    /**
     * Each merge adds one base Volume to maxVolume(): with Volume 1000 and numMerged 2 the
     * capacity is 1000 * 3 = 3000.
     */
    private int numMerged = 0;

    private UUID placedBy;
    private long placedDateTime = 0;
    /**
     * Defaults to -1 until parent(int) sets another id; save() writes it under the "parent" key.
     */
    private int lockedToPlacedID = -1;

    /**
     * Cleared by adminBlock(true); save() calls toString() on it for every non-admin block, so a
     * non-admin field needs an owner before it is saved.
     */
    private UUID owner;
    private Set<Flag> flags = new HashSet<>();
    private Set<UUID> allowed = new HashSet<>();
    private Set<String> clanAllowed = new HashSet<>();
    /**
     * Stored as cloned Locations and written with the full serialize() form, not
     * serializeSimple().
     */
    private Set<Location> rentSigns = new HashSet<>();
    private int rentDays = 0;
    private double rentCost = 0D;
    /**
     * A null renter means the field is not rented, and this single check picks owner-side or
     * rent-side values in every dual accessor below.
     */
    private UUID renter;
    private long rentUntil;
    private String rentFieldName = "";
    private String rentWelcomeMsg = "";
    private String rentFarewellMsg = "";
    /**
     * Rent-side copies read and written only while renter is non-null; changing the renter does
     * not copy values between the two sides.
     */
    private Set<UUID> rentAllowed = new HashSet<>();
    private Set<String> rentClanAllowed = new HashSet<>();

    private Set<String> enterCommands = new HashSet<>();
    private Set<String> leaveCommands = new HashSet<>();

    private Location tpTo;

    private boolean active = true;
    /**
     * Set false by save(); nothing else in this class sets it true.
     */
    private boolean dirty = false;
    private boolean adminBlock = false;
    private boolean expired = false;
    private String membersOnlyPerm = "";

    /**
     * Draws a fresh id from live data's getNextID(), so each call consumes an id even if the
     * object is later discarded.
     */
    public DomainBlock(String configKey) {
        this.placedId = Domain.getInstance().getLiveData().getNextID();
        Blueprint.Config blockConfig = Domain.getInstance().getLiveData().getFieldConfig(configKey);
        if (blockConfig != null)
            this.config = blockConfig;
    }

    /**
     * Keeps the caller's id as given.
     */
    public DomainBlock(int placedID, String configKey) {
        this.placedId = placedID;
        Blueprint.Config blockConfig = Domain.getInstance().getLiveData().getFieldConfig(configKey);
        if (blockConfig != null)
            this.config = blockConfig;
    }

    public int placedId() {
        return placedId;
    }

    /**
     * With renter set, this returns rentFieldName even when it is still its default empty string,
     * never falling back to the owner's name.
     */
    public String fieldName() {
        if (renter == null)
            return fieldName;
        else return rentFieldName;
    }

    /**
     * Writes to whichever side is active now, so a rename during a rental is lost from the owner
     * side once the renter is cleared.
     */
    public void fieldName(String value) {
        if (renter == null) {
            fieldName = value;
        } else
            rentFieldName = value;
    }

    public Blueprint.Config config() {
        return config;
    }

    public String welcomeMessage() {
        if (renter == null)
            return welcomeMsg;
        else return rentWelcomeMsg;
    }

    public void welcomeMessage(String value) {
        if (renter == null) {
            welcomeMsg = value;
        } else
            rentWelcomeMsg = value;
    }

    public String farewellMessage() {
        if (renter == null)
            return farewellMsg;
        else return this.rentFarewellMsg;
    }

    public void farewellMessage(String value) {
        if (renter == null) {
            farewellMsg = value;
        } else
            this.rentFarewellMsg = value;
    }

    public Location blockLocation() {
        return blockLocation;
    }

    /**
     * Deserializes a stored string with WorldFunctions; the Location overload below stores a
     * clone, so later changes to the caller's object do not move the field.
     */
    public void blockLocation(String value) {
        blockLocation = WorldFunctions.deserialize(value);
    }

    public void blockLocation(Location value) {
        blockLocation = value.clone();
    }

    public Location corner1() {
        return blockCorner1;
    }

    public void corner1(String value) {
        blockCorner1 = WorldFunctions.deserialize(value);
    }

    public void corner1(Location value) {
        blockCorner1 = value.clone();
    }

    public Location corner2() {
        return blockCorner2;
    }

    public void corner2(String value) {
        blockCorner2 = WorldFunctions.deserialize(value);
    }

    public void corner2(Location value) {
        blockCorner2 = value.clone();
    }

    public int usedVolume() {
        return usedVolume;
    }

    public void usedVolume(int value) {
        usedVolume = value;
    }

    /**
     * Computes capacity from the config's base Volume times one plus the merge count.
     */
    public int maxVolume() {
        return config().Volume * (numMerged + 1);
    }

    public int mergedCount() {
        return numMerged;
    }

    public void mergedCount(int value) {
        numMerged = value;
    }

    public int parent() {
        return lockedToPlacedID;
    }

    public void parent(int value) {
        lockedToPlacedID = value;
    }

    public UUID placedBy() {
        return placedBy;
    }

    public void placedBy(UUID value) {
        placedBy = value;
    }

    public long placed() {
        return placedDateTime;
    }

    public void placed(long value) {
        placedDateTime = value;
    }

    public UUID owner() {
        return owner;
    }

    public void owner(UUID value) {
        owner = value;
    }

    public Set<Flag> flags() {
        return flags;
    }

    public void flags(Set<Flag> value) {
        flags = value;
    }

    /**
     * Keeps at most one flag per type: a flag whose type is already present is ignored and the
     * existing one, with its active state, stays.
     */
    public void addFlag(Flag value) {
        if (flags == null)
            flags = new HashSet<>();
        for (Flag flagEntry : flags) {
            if (flagEntry.getFlagType() == value.getFlagType())
                return;
        }
        flags.add(value);
    }

    /**
     * Builds a new set of every flag of another type and replaces the field, so a set obtained
     * earlier from flags() no longer reflects this block.
     */
    public void removeFlag(Flag value) {
        Set<Flag> newFlags = new HashSet<>();
        if (flags != null) {
            for (Flag flagEntry : flags) {
                if (flagEntry.getFlagType() != value.getFlagType())
                    newFlags.add(flagEntry);
            }
        }
        flags = newFlags;
    }

    /**
     * Same filtering as the Flag overload, keyed on the type alone.
     */
    public void removeFlag(Flag.Type flagType) {
        Set<Flag> newFlags = new HashSet<>();
        if (flags != null) {
            for (Flag flagEntry : flags) {
                if (flagEntry.getFlagType() != flagType)
                    newFlags.add(flagEntry);
            }
        }
        flags = newFlags;
    }

    /**
     * Returns the live set itself, so callers that modify it change this block's permissions
     * directly.
     */
    public Set<UUID> allowed() {
        if (renter == null)
            return allowed;
        else
            return rentAllowed;
    }

    public void allowed(Set<UUID> value) {
        if (renter == null)
            allowed = value;
        else
            rentAllowed = value;
    }

    /**
     * Creates the active side's set on first use so a null set set through allowed(Set) does not
     * break adding.
     */
    public void addAllowed(UUID value) {
        if (renter == null) {
            if (allowed == null)
                allowed = new HashSet<>();
            allowed.add(value);
        } else {
            if (rentAllowed == null)
                rentAllowed = new HashSet<>();
            rentAllowed.add(value);
        }
    }

    /**
     * Also replaces a null set with an empty one before removing, so the active side is never null
     * afterwards.
     */
    public void removeAllowed(UUID value) {
        if (renter == null) {
            if (allowed == null)
                allowed = new HashSet<>();
            allowed.remove(value);
        } else {
            if (rentAllowed == null)
                rentAllowed = new HashSet<>();
            rentAllowed.remove(value);
        }
    }

    public Set<String> clanAllowed() {
        if (renter == null)
            return clanAllowed;
        else
            return rentClanAllowed;
    }

    public void clanAllowed(Set<String> value) {
        if (renter == null)
            clanAllowed = value;
        else
            rentClanAllowed = value;
    }

    /**
     * Clan tags are stored as given; hasClanAccess() matches them ignoring case.
     */
    public void addClanAllowed(String value) {
        if (renter == null) {
            if (clanAllowed == null)
                clanAllowed = new HashSet<>();
            clanAllowed.add(value);
        } else {
            if (rentClanAllowed == null)
                rentClanAllowed = new HashSet<>();
            rentClanAllowed.add(value);
        }
    }

    public void removeClanAllowed(String value) {
        if (renter == null) {
            if (clanAllowed == null)
                clanAllowed = new HashSet<>();
            clanAllowed.remove(value);
        } else {
            if (rentClanAllowed == null)
                rentClanAllowed = new HashSet<>();
            rentClanAllowed.remove(value);
        }
    }

    public Set<Location> rentSigns() {
        return rentSigns;
    }

    public void rentSigns(Set<Location> value) {
        rentSigns = value;
    }

    public void addRentSign(Location value) {
        if (rentSigns == null)
            rentSigns = new HashSet<>();
        rentSigns.add(value.clone());
    }

    /**
     * Rebuilds the set keeping each sign that WorldFunctions.match does not pair with the given
     * location, then swaps it in.
     */
    public void removeRentSign(Location value) {
        Set<Location> newRentSigns = new HashSet<>();
        if (rentSigns != null) {
            for (Location signLocation : rentSigns) {
                if (!WorldFunctions.match(signLocation, value, false))
                    newRentSigns.add(signLocation);
            }
        }
        rentSigns = newRentSigns;
    }

    public int rentDays() {
        return rentDays;
    }

    public void rentDays(int value) {
        rentDays = value;
    }

    public double rentCost() {
        return rentCost;
    }

    public void rentCost(double value) {
        rentCost = value;
    }

    public UUID renter() {
        return renter;
    }

    /**
     * Setting or clearing this flips every dual accessor between owner and rent values at once.
     */
    public void renter(UUID value) {
        renter = value;
    }

    public long rentUntil() {
        return rentUntil;
    }

    /**
     * Persisted only while a renter is set.
     */
    public void rentUntil(long value) {
        rentUntil = value;
    }

    public Set<String> enterCommands() {
        return enterCommands;
    }

    public void enterCommands(Set<String> value) {
        enterCommands = value;
    }

    public void addEnterCommand(String value) {
        if (enterCommands == null)
            enterCommands = new HashSet<>();
        enterCommands.add(value);
    }

    public void removeEnterCommand(String value) {
        if (enterCommands == null)
            enterCommands = new HashSet<>();
        enterCommands.remove(value);
    }

    public void clearEnterCommands() {
        enterCommands = new HashSet<>();
    }

    public Set<String> leaveCommands() {
        return leaveCommands;
    }

    public void leaveCommands(Set<String> value) {
        leaveCommands = value;
    }

    public void addLeaveCommand(String value) {
        if (leaveCommands == null)
            leaveCommands = new HashSet<>();
        leaveCommands.add(value);
    }

    public void removeLeaveCommand(String value) {
        if (leaveCommands == null)
            leaveCommands = new HashSet<>();
        leaveCommands.remove(value);
    }

    public void clearLeaveCommands() {
        leaveCommands = new HashSet<>();
    }

    public Location teleportTo() {
        return tpTo;
    }

    public void teleportTo(Location value) {
        // Stores a clone; a null argument throws before anything is assigned.
        tpTo = value.clone();
    }

    public boolean active() {
        return active;
    }

    public void active(boolean value) {
        active = value;
    }

    public boolean dirty() {
        return dirty;
    }

    public void dirty(boolean value) {
        dirty = value;
    }

    public boolean adminBlock() {
        return adminBlock;
    }

    /**
     * Turning admin mode on also drops the owner, and turning it off does not restore the old one.
     */
    public void adminBlock(boolean value) {
        adminBlock = value;
        if (adminBlock)
            owner = null;
    }

    public boolean expired() {
        return expired;
    }

    public void expired(boolean value) {
        expired = value;
    }

    public String membersOnlyPermission() {
        return membersOnlyPerm;
    }

    public void membersOnlyPermission(String value) {
        membersOnlyPerm = value;
    }

    /**
     * Clears dirty first, then re-puts this object under its id so the live map holds this exact
     * instance.
     */
    public void save() {
        dirty = false;
        Domain.getInstance().getLiveData().placedFields.remove(placedId);
        Domain.getInstance().getLiveData().placedFields.put(placedId, this);

        // Creates only the single Data level with mkdir(); a failure is logged and saving still
        // continues.
        File dir = new File(Domain.getInstance().getDataFolder() + File.separator + "Data");
        if (!dir.exists()) {
            boolean mk = dir.mkdir();
            if (!mk) Logging.log("DomainBlock.save()", "&cError creating data directory");
        }

        File file = new File(Domain.getInstance().getDataFolder() + File.separator + "Data" + File.separator + this.placedId + ".yml");
        if (!file.exists()) {
            try {
                boolean c = file.createNewFile();
                if (!c) Logging.log("DomainBlock.save()", "&cError creating new file");
            } catch (IOException e) {
                Logging.log("DomainBlock.save()", "&cUnable to write to file: " + e.getMessage());
            }
        }
        // Loads any existing file so keys this method never sets survive, then overwrites the keys
        // below.
        FileConfiguration fileConfig = YamlConfiguration.loadConfiguration(file);

        // Reads the owner-side fields directly rather than through the renter-aware accessors, so
        // both sides are stored under separate keys.
        fileConfig.set("placed_id", this.placedId);
        fileConfig.set("block_type", config.Key);
        fileConfig.set("field_name", this.fieldName);
        // Setting a key to null removes it from the YAML, clearing block_name and locked_to from
        // files that still carry them.
        fileConfig.set("block_name", null);
        fileConfig.set("welcome_msg", this.welcomeMsg);
        fileConfig.set("farewell_msg", this.farewellMsg);
        fileConfig.set("location", WorldFunctions.serializeSimple(this.blockLocation));
        fileConfig.set("corner1", WorldFunctions.serializeSimple(this.blockCorner1));
        fileConfig.set("corner2", WorldFunctions.serializeSimple(this.blockCorner2));
        fileConfig.set("num_merged", this.numMerged);
        fileConfig.set("parent", this.lockedToPlacedID);
        fileConfig.set("locked_to", null);
        fileConfig.set("placed_dtime", this.placedDateTime);
        if (placedBy != null)
            fileConfig.set("placed_by", this.placedBy.toString());
        else fileConfig.set("placed_by", null);
        fileConfig.set("admin_block", this.adminBlock);
        if (!adminBlock)
            fileConfig.set("owner", this.owner.toString());
        else fileConfig.set("owner", null);

        //Allowed
        if (this.allowed != null) {
            List<String> allowedList = new ArrayList<>();
            for (UUID allowedUUID : this.allowed) {
                allowedList.add(allowedUUID.toString());
            }
            fileConfig.set("allowed", allowedList);
        } else fileConfig.set("allowed", new ArrayList<String>());
        // Unlike allowed, clanAllowed is used without a null check here.
        fileConfig.set("allowed_clans", new ArrayList<>(this.clanAllowed));

        // Wipes the whole flags section first so removed flags disappear, then writes one boolean
        // per flag type, keyed by the enum name.
        fileConfig.set("flags", null);
        for (Flag flag : this.flags) {
            fileConfig.set("flags." + flag.getFlagType().name(), flag.isActive());
        }
        fileConfig.set("teleport_to", WorldFunctions.serializeSimple(this.tpTo));
        fileConfig.set("members_only_perm", this.membersOnlyPerm);
        fileConfig.set("run_commands.on_enter", new ArrayList<>(this.enterCommands));
        fileConfig.set("run_commands.on_leave", new ArrayList<>(this.leaveCommands));

        // This local list shadows the rentSigns field within the rest of the method.
        List<String> rentSigns = new ArrayList<>();
        for (Location rentSignLocation : this.rentSigns) {
            rentSigns.add(WorldFunctions.serialize(rentSignLocation));
        }
        fileConfig.set("rent_signs", rentSigns);
        fileConfig.set("rent_days", this.rentDays);
        fileConfig.set("rent_cost", this.rentCost);
        // Rent-side values are written only while rented; otherwise only renter and rent_until are
        // removed and earlier rent_field_name, message and allowed keys stay in the file.
        if (this.renter != null) {
            fileConfig.set("renter", this.renter.toString());
            fileConfig.set("rent_until", this.rentUntil);
            fileConfig.set("rent_field_name", this.rentFieldName);
            fileConfig.set("rent_welcome_msg", this.rentWelcomeMsg);
            fileConfig.set("rent_farewell_msg", this.rentFarewellMsg);
            if (this.rentAllowed != null) {
                List<String> rentAllowedList = new ArrayList<>();
                for (UUID rentAllowedUUID : this.rentAllowed) {
                    rentAllowedList.add(rentAllowedUUID.toString());
                }
                fileConfig.set("rent_allowed", rentAllowedList);
            } else fileConfig.set("rent_allowed", new ArrayList<String>());
            fileConfig.set("rent_allowed_clans", new ArrayList<>(this.rentClanAllowed));
        } else {
            fileConfig.set("renter", null);
            fileConfig.set("rent_until", null);
        }
        fileConfig.set("active", this.active);
        fileConfig.set("expired", this.expired);

        try {
            // A failed write is only printed as a stack trace, and the in-memory state has already
            // been updated and dirty cleared.
            fileConfig.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every online player, keeping those Check.inField places inside this field and tagging
     * each with the Check.isAllowedToField result at that moment.
     */
    public List<InField> inField() {
        List<InField> lstInField = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (Check.inField(player.getLocation(), this)) {
                boolean allowed = false;
                if (Check.isAllowedToField(player, this))
                    allowed = true;
                lstInField.add(new InField(player, allowed));
            }
        }
        return lstInField;
    }

    /**
     * Picks a target in order: a safe block outside the field near the closest ring location, then
     * the bed spawn if safe, then the world spawn; the direct-to-spawn config skips the first two.
     */
    public boolean kickFromField(Player player) {
        // Asks for the ring of locations between the corners at the player's current block height.
        List<Location> corners = Functions.getRing(blockCorner1, blockCorner2, player.getLocation().getBlockY());
        Location nearestCorner = null;
        Location playerLocation = player.getLocation().clone();
        Location teleportLocation = null;

        if (!Domain.getInstance().getDomainConfig().isFieldKickDirectToSpawn()) {
            if (corners != null) {
                // The first ring location seeds the nearest, and each later one replaces it only
                // when strictly closer, so ties keep the earlier one.
                for (Location location : corners) {
                    if (nearestCorner == null)
                        nearestCorner = location.clone();
                    if (playerLocation.distance(location) < playerLocation.distance(nearestCorner)) {
                        nearestCorner = location.clone();
                    }
                }
            }

            if (nearestCorner != null) {
                // Search a 10-block radius around the nearest ring location for a safe spot outside the field
                Location newCorner1 = nearestCorner.clone().add(-10D, -10D, -10D),
                        newCorner2 = nearestCorner.clone().add(10D, 10D, 10D);
                List<Block> blocks = Provide.getBlocksInRegion(newCorner1, newCorner2);
                if (blocks != null) {
                    // Takes the first block in list order that WorldFunctions.safeTeleport accepts
                    // and that lies outside the corners; the order of the list decides which spot
                    // wins.
                    for (Block block : blocks) {
                        if (WorldFunctions.safeTeleport(block.getLocation())) {
                            if (!Check.isInside(block.getLocation(), blockCorner1, blockCorner2)) {
                                Logging.debug("DomainBlock", "kickFromField", "Found a safe location to teleport to: " + WorldFunctions.simpleReadable(block.getLocation()));
                                teleportLocation = block.getLocation().clone();
                                break;
                            }
                        }
                    }
                }
            }

            if (teleportLocation == null) {
                if (player.getBedSpawnLocation() != null) {
                    if (WorldFunctions.safeTeleport(player.getBedSpawnLocation())) {
                        Logging.debug("DomainBlock", "kickFromField", "Unable to get safe teleport location nearby - teleporting to bed location: " + WorldFunctions.simpleReadable(player.getBedSpawnLocation()));
                        teleportLocation = player.getBedSpawnLocation();
                    }
                }
            }
        }

        if (teleportLocation == null) {
            Logging.debug("DomainBlock", "kickFromField", "Unable to get safe teleport location nearby and bed location is not safe - teleporting to spawn");
            teleportLocation = player.getLocation().getWorld().getSpawnLocation();
        }
        // The target is computed even for players already outside; only players still inside are
        // teleported, and the result reports whether a teleport happened.
        if (Check.inField(player.getLocation(), this)) {
            player.teleport(teleportLocation);
            return true;
        }
        return false;
    }

    /**
     * Checks bypass, owner, renter, the owner-side allowed set and then clans, returning true at
     * the first match.
     */
    public boolean hasAccess(Player player) {
        if (Check.hasBypass(player))
            return true;
        else if (owner != null && owner.equals(player.getUniqueId()))
            return true;
        else if (renter != null && renter.equals(player.getUniqueId()))
            return true;
        else if (allowed != null) {
            // Reads the allowed field directly, not the allowed() accessor, so players only in
            // rentAllowed are not matched here.
            for (UUID uuid : allowed) {
                if (uuid.equals(player.getUniqueId()))
                    return true;
            }
        }
        return hasClanAccess(player);
    }

    /**
     * Returns false unless the Myriad clans dependency is present and the player has a non-empty
     * tag matching an owner-side clanAllowed entry, ignoring case.
     */
    public boolean hasClanAccess(Player player) {
        if (Domain.getInstance().getDependencies().hasMyriadClans()) {
            String playerClanTag = Myriad.playerClanTag(player.getUniqueId());
            if (!StringFunctions.isNullOrEmpty(playerClanTag)) {
                if (clanAllowed != null) {
                    for (String tag : clanAllowed) {
                        if (tag.equalsIgnoreCase(playerClanTag))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int compareTo(@NotNull Object o) {
        // Compares FieldOrder as numbers. The argument must be a DomainBlock, or the cast throws.
        return Integer.compare(config.FieldOrder, ((DomainBlock) o).config.FieldOrder);
    }

    /**
     * A non-static inner class that snapshots one player and whether they were allowed when
     * inField() built the list.
     */
    public class InField {
        private Player player;
        private boolean allowed = false;

        public InField(Player player, boolean allowed) {
            this.player = player;
            this.allowed = allowed;
        }

        public Player getPlayer() {
            return player;
        }

        public boolean isAllowed() {
            return allowed;
        }
    }
}
