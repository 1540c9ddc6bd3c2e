package work.torp.domain.domainblock;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.api.events.domain.DomainFieldCreateEvent;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.gui.MainGUI;
import work.torp.domain.helper.Calculate;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Particles;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.Sounds;
import work.torp.domain.util.YmlParser;
import work.torp.domain.util.functions.NumberFunctions;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.TimestampFunctions;
import work.torp.domain.util.functions.WorldFunctions;

/** Contains static methods relating to Domain blocks */
public class DomainBlockManager {
  
  /**
   * Create a new Domain field
   * @param player the player creating the field
   * @param fieldConfig config of the block being placed
   * @param location location of the field's block
   * @param parentPlacedId placed ID of the parent field, or 0 or less for none
   * @return reference to new Domain field, or null if creation was cancelled or invalid
  */
  public static DomainBlock create(Player player, Blueprint.Config fieldConfig, Location location, int parentPlacedId) {
    // The create event fires before anything is built or saved. If a listener cancels it, no field
    // exists and null is returned. A listener can also see this event for a placement that
    // validCreate rejects further down.
    DomainFieldCreateEvent createEvent = new DomainFieldCreateEvent(player, location.getBlock(), fieldConfig.Key);
    Bukkit.getServer().getPluginManager().callEvent(createEvent);
    if (!createEvent.isCancelled()) {
      DomainBlock domainBlock = new DomainBlock(fieldConfig.Key);
      // The player name is joined directly to "s " with no apostrophe, so the name reads as
      // "<player>s <DisplayName> field".
      domainBlock.fieldName(player.getName() + "s " + fieldConfig.DisplayName + " field");
      // The welcome and farewell texts come from the global defaults with the <%type%> and
      // <%player%> placeholders filled in. Any other placeholder is left as it is.
      domainBlock.welcomeMessage(Domain.getInstance().getDomainConfig().getDefaultWelcome().replace("<%type%>", fieldConfig.DisplayName).replace("<%player%>", player.getName()));
      domainBlock.farewellMessage(Domain.getInstance().getDomainConfig().getDefaultFarewell().replace("<%type%>", fieldConfig.DisplayName).replace("<%player%>", player.getName()));
      domainBlock.owner(player.getUniqueId());
      // The owner is also put on the allowed list, so access checks that only read that list still
      // include the owner.
      domainBlock.addAllowed(player.getUniqueId());
      domainBlock.blockLocation(location);
      // This reads the flag through domainBlock.config() rather than fieldConfig. Both are
      // expected to resolve to the same Key given to the constructor.
      if (domainBlock.config().SnapToChunk) {
        Location[] corners = WorldFunctions.chunkCorners(location);
        // The chunk corners are copied only when both are present.
        if (corners[0] != null && corners[1] != null) {
          domainBlock.corner1(corners[0]);
          domainBlock.corner2(corners[1]);
        }
      } else {
        if (fieldConfig.IgnoreYAxis) {
          // With IgnoreYAxis the field spans the whole world height. For example, radius 10 at
          // x=100, z=-50 gives x 90..110 and z -60..-40 from getMinHeight up to getMaxHeight.
          domainBlock.corner1(new Location(location.getWorld(), location.getBlockX() - fieldConfig.DefaultRadius, location.getWorld().getMinHeight(), location.getBlockZ() - fieldConfig.DefaultRadius));
        } else {
          // The vertical extent is asymmetric. For example, y=64 with DefaultHeightDown 5 and
          // DefaultHeightUp 10 gives y 59..74, and each horizontal side is the block position ±
          // DefaultRadius.
          domainBlock.corner1(new Location(location.getWorld(), location.getBlockX() - fieldConfig.DefaultRadius, location.getBlockY() - fieldConfig.DefaultHeightDown, location.getBlockZ() - fieldConfig.DefaultRadius));
        }
        if (fieldConfig.IgnoreYAxis) {
          domainBlock.corner2(new Location(location.getWorld(), location.getBlockX() + fieldConfig.DefaultRadius, location.getWorld().getMaxHeight(), location.getBlockZ() + fieldConfig.DefaultRadius));
        } else {
          domainBlock.corner2(new Location(location.getWorld(), location.getBlockX() + fieldConfig.DefaultRadius, location.getBlockY() + fieldConfig.DefaultHeightUp, location.getBlockZ() + fieldConfig.DefaultRadius));
        }
      }
      domainBlock.placed(TimestampFunctions.now().getTime());
      domainBlock.placedBy(player.getUniqueId());
      // A parent is recorded only for positive IDs. Zero or negative leaves the constructor's
      // default, meaning no parent.
      if (parentPlacedId > 0) {
        domainBlock.parent(parentPlacedId);
      }
      // Rent values are copied only when positive, so a config value of 0 or below leaves the
      // field non-rentable by default.
      if (fieldConfig.RentCost > 0) {
        domainBlock.rentCost(fieldConfig.RentCost);
      }
      if (fieldConfig.RentDays > 0) {
        domainBlock.rentDays(fieldConfig.RentDays);
      }

      // Validation runs on the fully built corners. When it fails, nothing is saved and the caller
      // gets null, so the block stays unregistered.
      if (validCreate(fieldConfig, player, location, domainBlock.corner1(), domainBlock.corner2())) {
        domainBlock.save();
        // Any earlier outline is cleared before this field's block is masked, so an old
        // visualization does not linger beside the new one.
        Visualize.clearVisualization(player);
        Visualize.maskBlock(domainBlock.placedId(), player, Material.BEACON);
        if (fieldConfig.FieldDisplaySecs > 0) {
          Visualize.displayField(player, domainBlock, 0, true, false, true);
        }
        HashMap<String, String> placeHolders = new HashMap<String, String>();
        placeHolders.put("<%blocktype%>", "&r" + fieldConfig.DisplayName + "&r");
        SendMessage.toPlayer("block_place_domainblock_success", "&2SUCCESS &r- Your <%blocktype%> field has been placed", player, true, placeHolders);
        if (!domainBlock.config().PreventResize) {
          SendMessage.toPlayer("block_place_domainblock_success_resize", "To resize this field, right click the Domain block without anything in your main hand, then select Resize", player, true, null);
        }
        
        return domainBlock;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }


  /**
   * Get the data file for a domain field
   * @param placedId the placedNumber of the Domain field
   * @return reference to the data file requested
   */
  public static File getFile(int placedId) {
    // Each field has its own file named by placed ID, for example placed ID 42 maps to
    // <dataFolder>/Data/42.yml.
    return new File(Domain.getInstance().getDataFolder() + File.separator + "Data" + File.separator + placedId + ".yml");
  }


  /**
   * Load all domain fields from their data files
   */
  public static void loadAll() {
    // The cache is emptied first, so fields whose files have gone from disk do not survive a
    // reload.
    Domain.getInstance().getLiveData().placedFields.clear();
    String filePathString = Domain.getInstance().getDataFolder().getAbsolutePath() + File.separator + "Data";
    File filePath = new File(filePathString);
    if (filePath.exists()) {
      for (File file : new File(filePathString).listFiles()) {
        // This tests containment, not the suffix. Any file name with ".yml" anywhere in it is
        // passed to load.
        if (file.getName().contains(".yml")) {
          DomainBlockManager.load(file);
        }
      }
    }
  }

  

  /**
   * Loads a selected domain field.
   * Adds each successfully loaded domain field to the "loaded fields" cache.
   * 
   * @param file The domain field file to load.
   */

  public static void load(File file)
  {
    YmlParser ymlParser = new YmlParser(Domain.getInstance(), file);
    // placed_id is the one value without which nothing loads. -1 is the fallback and is then
    // rejected by the < 1 check.
    YmlParser.ConfigReturn crPlacedID = ymlParser.getIntValue("placed_id", -1, true);
    // Only a successful load if the placed ID is successful, that's the bare minimum required to have a Domain block.
    if (crPlacedID.success())
    {
      // Validity check
      if (crPlacedID.getInt() < 1) {
        return;
      }

      // At this point we have the bare bones of the domain block config, we should update the highest id variable
      if ( crPlacedID.getInt() > Domain.getInstance().getLiveData().highestID ) {
        // highestID is raised before the remaining required keys are checked. A file that fails
        // later in this method still counts toward the highest ID.
        Domain.getInstance().getLiveData().highestID = crPlacedID.getInt();
      }

      // The next required value is the domain block config key.  
      YmlParser.ConfigReturn crBlockType = ymlParser.getStringValue("block_type", "", true);
      if (crBlockType.success()) {
        // The stored block_type must match a config known to the plugin. An unknown type drops the
        // whole field silently.
        Blueprint.Config fieldConfig = Domain.getInstance().getLiveData().getFieldConfig(crBlockType.getString());
        // Another validity check.  We got here, but if we don't match up the block type to a block type in the plugin's cache, we won't progress
        if (fieldConfig == null) {
          return;
        } else {
          // We've got everything we need now to create the domain block
          DomainBlock domainBlock = new DomainBlock(crPlacedID.getInt(), fieldConfig.Key);

          // Next, we're going to set up all our non-required values
          YmlParser.ConfigReturn crFieldName = ymlParser.getStringValue("field_name", "", false);
          if (crFieldName.success()) {
            domainBlock.fieldName(crFieldName.getString());
          } else {
            // block_name is the fallback key when field_name is absent. If neither is present, the
            // constructor's name stands.
            crFieldName = ymlParser.getStringValue("block_name", "", false);
            if (crFieldName.success()) {
              domainBlock.fieldName(crFieldName.getString());
            }
          }

          YmlParser.ConfigReturn crWelcome = ymlParser.getStringValue("welcome_msg", "", false);
          if (crWelcome.success()) {
            domainBlock.welcomeMessage(crWelcome.getString());
          } else {
            // A missing message loads as empty and does not fall back to the configured default
            // welcome.
            domainBlock.welcomeMessage("");
          }

          YmlParser.ConfigReturn crFarewell = ymlParser.getStringValue("farewell_msg", "", false);
          if (crFarewell.success()) {
            domainBlock.farewellMessage(crFarewell.getString());
          } else {
            domainBlock.farewellMessage("");
          }

          // Location is a required value and MUST be loadable, or the Domain block shouldn't load
          YmlParser.ConfigReturn crLocation = ymlParser.getStringValue("location", "", true);
          if (crLocation.success()) {
            Location blockLocation = WorldFunctions.deserialize(crLocation.getString());
            if (blockLocation == null) {
              return;
            } else {
              // The location is stored before its world is checked. On any early return the partly
              // built block is dropped because it never reaches the cache.
              domainBlock.blockLocation(blockLocation);
              if (blockLocation.getWorld() == null) {
                Logging.error("DBM_InvalidWorld_blockLocation_001", "DomainBlockManager", "load", "World in Domain Block file is invalid" +  "\n" +
                  "File: " + file.getName() + "\n" + 
                  "Provided Location: " + crLocation.getString());
                return;
              }
            }
          } else {
            return;
          }

          // corner1 is required and must load properly for us to load the Domain block
          YmlParser.ConfigReturn crCorner1 = ymlParser.getStringValue("corner1", "", true);
          if (crCorner1.success()) {
            Location corner1 = WorldFunctions.deserialize(crCorner1.getString());
            if (corner1 == null) {
              return;
            } else {
              domainBlock.corner1(corner1);
              if (corner1.getWorld() == null) {
                Logging.error("DBM_InvalidWorld_corner1_001", "DomainBlockManager", "load", "World in Domain Block file is invalid" +  "\n" +
                  "File: " + file.getName() + "\n" + 
                  "Provided Corner 1: " + crCorner1.getString());
                return;
              }
            }
          } else {
            return;
          }

          // corner2 is required and must load properly for us to load the Domain block
          YmlParser.ConfigReturn crCorner2 = ymlParser.getStringValue("corner2", "", true);
          if (crCorner2.success()) {
            Location corner2 = WorldFunctions.deserialize(crCorner2.getString());
            if (corner2 == null) {
              return;
            } else {
              domainBlock.corner2(corner2);
              if (corner2.getWorld() == null) {
                Logging.error("DBM_InvalidWorld_corner2_001", "DomainBlockManager", "load", "World in Domain Block file is invalid" +  "\n" +
                  "File: " + file.getName() + "\n" + 
                  "Provided Corner 2: " + crCorner2.getString());
                return;
              }
            }
          } else {
            return;
          }

          // Now that we know we have corner 1 and corner two behaving properly, we can set the used volume of the field
          domainBlock.usedVolume(Calculate.blockCount(domainBlock.corner1(), domainBlock.corner2()));

          // Merged field count
          YmlParser.ConfigReturn crNumMerged = ymlParser.getIntValue("num_merged", 0, false);
          if (crNumMerged.success()) {
            domainBlock.mergedCount(crNumMerged.getInt());
          } else {
            domainBlock.mergedCount(0);
          }

          // Parent
          YmlParser.ConfigReturn crParent = ymlParser.getIntValue("parent", -1, false);
          if (crParent.success()) {
            domainBlock.parent(crParent.getInt());
          } else {
            // Fall back to the string based "locked_to" key
            crParent = ymlParser.getStringValue("locked_to", "", false);
            if (crParent.success()) {
              // A numeric value is a reference to the parent field
              if (NumberFunctions.isInt(crParent.getString())) {
                domainBlock.parent(NumberFunctions.stringToInt(crParent.getString()));
              } else {
                // Non-numeric values are ignored
                domainBlock.parent(-1);
              }
            } else {
              domainBlock.parent(-1);
            }
          }

          // When the domain field was placed
          YmlParser.ConfigReturn crPlaced = ymlParser.getLong("placed_dtime", 0L, false);
          // When placed_dtime is absent, the placement time stays at the constructor's default.
          if (crPlaced.success()) {
            domainBlock.placed(crPlaced.getLong());
          }

          // Player that placed the Domain field
          YmlParser.ConfigReturn crPlacedBy = ymlParser.getStringValue("placed_by", "", false);
          if (crPlacedBy.success()) {
            UUID placedByUUID = StringFunctions.uuidFromString(crPlacedBy.getString());
            if (placedByUUID != null) {
              domainBlock.placedBy(placedByUUID);
            }
          }

          // Admin block or not
          YmlParser.ConfigReturn crAdminBlock = ymlParser.getBooleanValue("admin_block", false, false);
          if (crAdminBlock.success()) {
            domainBlock.adminBlock(crAdminBlock.getBoolean());
          } else {
            domainBlock.adminBlock(false);
          }

          // Admin fields have no owner
          if (domainBlock.adminBlock()){
            // For admin fields any stored "owner" value is ignored and the owner is forced to
            // null. owner() then relies on the domain.admin permission.
            domainBlock.owner(null);
          } else {
            YmlParser.ConfigReturn crOwner = ymlParser.getStringValue("owner", "", true);
            if (crOwner.success()) {
              UUID ownerUUID = StringFunctions.uuidFromString(crOwner.getString());
              if (ownerUUID != null) {
                domainBlock.owner(ownerUUID);
              }
            }
          }

          // Players that are allowed access
          YmlParser.ConfigReturn crAllowed = ymlParser.getStringList("allowed", true);
          // When "allowed" is missing, the constructor's allowed set is kept. Entries that are not
          // valid UUIDs are skipped rather than failing the load.
          if (crAllowed.success()) {
            Set<UUID> allowed = new HashSet<UUID>();
            if (crAllowed.getStringList() != null) {
              for (String allowedEntry : crAllowed.getStringList()) {
                UUID allowedUUID = StringFunctions.uuidFromString(allowedEntry);
                if (allowedUUID != null) {
                  allowed.add(allowedUUID);
                }
              }
            }
            domainBlock.allowed(allowed);
          }

          // Clans that are allowed express access
          YmlParser.ConfigReturn crAllowedClan = ymlParser.getStringList("allowed_clans", false);
          // A missing allowed_clans list becomes an empty set, never null.
          Set<String> allowedClans = new HashSet<String>();
          if (crAllowedClan.success()) {
            allowedClans = new HashSet<String>(crAllowedClan.getStringList());
          }
          domainBlock.clanAllowed(allowedClans);

          YmlParser.ConfigReturn crFlagSection = ymlParser.getConfigSection("flags", false);
          Set<Flag> flags = new HashSet<Flag>();
          if (crFlagSection.success()) {
            if (crFlagSection.getConfigSection() != null) {
              Set<String> flagSections = crFlagSection.getConfigSection().getKeys(false);
              if (flagSections.size() > 0) {
                for (String flagString : flagSections) {
                  // Each child of "flags" is read as a boolean. Names are upper-cased before
                  // lookup, and unknown flag names are dropped.
                  YmlParser.ConfigReturn crFlag = ymlParser.getBooleanValue("flags." + flagString , false, false);
                  if (crFlag.success()) {
                    Flag.Type flagType = Flag.flagFromString(flagString.toUpperCase());
                    if (flagType != null) {
                      Flag flag = new Flag(domainBlock.placedId(), flagType, crFlag.getBoolean());
                      flags.add(flag);
                    }
                  }
                }
              }
            }
          }
          domainBlock.flags(flags);

          // Teleport to location (optional)
          YmlParser.ConfigReturn crTeleportTo = ymlParser.getStringValue("teleport_to", "", false);
          if (crTeleportTo.success()) {
            Location teleportTo = WorldFunctions.deserialize(crTeleportTo.getString());
            if (teleportTo != null) {
              domainBlock.teleportTo(teleportTo);
            }
          }

          // Members only permission (optional)
          YmlParser.ConfigReturn crMembersOnly = ymlParser.getStringValue("members_only_perm", "", false);
          if (crMembersOnly.success()) {
            domainBlock.membersOnlyPermission(crMembersOnly.getString());
          } else {
            domainBlock.membersOnlyPermission("");
          }

          // Entry commands
          YmlParser.ConfigReturn crEnterCommands = ymlParser.getStringList("run_commands.on_enter", false);
          // Commands are held in sets, so duplicate entries collapse and their order is not kept.
          Set<String> enterCommands = new HashSet<String>();
          if (crEnterCommands.success()) {
            enterCommands = new HashSet<String>(crEnterCommands.getStringList());
          }
          domainBlock.enterCommands(enterCommands);

          // Leave commands
          YmlParser.ConfigReturn crLeaveCommands = ymlParser.getStringList("run_commands.on_leave", false);
          Set<String> leaveCommands = new HashSet<String>();
          if (crLeaveCommands.success()) {
            leaveCommands = new HashSet<String>(crLeaveCommands.getStringList());
          }
          domainBlock.leaveCommands(leaveCommands);

          // Rental signs to go with the block (optional)
          Set<Location> rentSigns = new HashSet<Location>();
          YmlParser.ConfigReturn crRentSigns = ymlParser.getStringList("rent_signs", false);
          if (crRentSigns.success()) {
            // Sign locations that fail to deserialize are skipped. The rest still load.
            for (String rentSignString : crRentSigns.getStringList()) {
              Location rentSignLocation = WorldFunctions.deserialize(rentSignString);
              if (rentSignLocation != null) {
                rentSigns.add(rentSignLocation);
              }
            }
          }
          domainBlock.rentSigns(rentSigns);

          // Rent days
          YmlParser.ConfigReturn crRentDays = ymlParser.getIntValue("rent_days", 0, false);
          if (crRentDays.success()) {
            domainBlock.rentDays(crRentDays.getInt());
          } else {
            domainBlock.rentDays(0);
          }

          // Rental cost
          YmlParser.ConfigReturn crRentCost = ymlParser.getDoubleValue("rent_cost", 0.0d, false);
          if (crRentCost.success()) {
            domainBlock.rentCost(crRentCost.getDouble());
          } else {
            domainBlock.rentCost(0.0d);
          }
          
          // If the renter is set, we need to account for our additional variables
          YmlParser.ConfigReturn crRenter = ymlParser.getStringValue("renter", "", false);
          // All rent_* values are read only when a valid renter UUID is present. While rented,
          // they replace the owner's name, messages and access lists.
          if (crRenter.success()) {
            UUID renterUUID =StringFunctions.uuidFromString(crRenter.getString());
            if (renterUUID != null) {
              domainBlock.renter(renterUUID);

              // rent_until is not read unless there is a renter, so a value stored without one is
              // ignored.
              YmlParser.ConfigReturn crRentUntil = ymlParser.getLong("rent_until", 0L, false);
              if (crRentUntil.success()) {
                domainBlock.rentUntil(crRentUntil.getLong());
              }
              
              YmlParser.ConfigReturn crRentFieldName = ymlParser.getStringValue("rent_field_name", "", false);
              if (crRentFieldName.success()) {
                domainBlock.fieldName(crRentFieldName.getString());
              } else {
                // With no rent_field_name, the name already loaded from field_name or block_name
                // is kept.
                domainBlock.fieldName(domainBlock.fieldName());
              }
              
              YmlParser.ConfigReturn crRentWelcomeMsg = ymlParser.getStringValue("rent_welcome_msg", "", false);
              if (crRentWelcomeMsg.success()) {
                domainBlock.welcomeMessage(crRentWelcomeMsg.getString());
              } else {
                domainBlock.welcomeMessage(domainBlock.welcomeMessage());
              }
              
              YmlParser.ConfigReturn crRentFarewellMsg = ymlParser.getStringValue("rent_farewell_msg", "", false);
              if (crRentFarewellMsg.success()) {
                domainBlock.farewellMessage(crRentFarewellMsg.getString());
              } else {
                domainBlock.farewellMessage(domainBlock.farewellMessage());
              }
              
              YmlParser.ConfigReturn crRentAllowed = ymlParser.getStringList("rent_allowed", false);
              if (crRentAllowed.success()) {
                Set<UUID> rentAllowed = new HashSet<UUID>();
                if (crRentAllowed.getStringList() != null) {
                  for (String allowedEntry : crRentAllowed.getStringList()) {
                    UUID allowedUUID = StringFunctions.uuidFromString(allowedEntry);
                    if (allowedUUID != null) {
                      rentAllowed.add(allowedUUID);
                    }
                  }
                }
                // The renter's list replaces the allowed set entirely rather than adding to it. If
                // rent_allowed is absent, the owner's list stays.
                domainBlock.allowed(rentAllowed);
              }
              YmlParser.ConfigReturn crRentAllowedClan = ymlParser.getStringList("rent_allowed_clans", false);
              Set<String> rentAllowedClans = new HashSet<String>();
              if (crRentAllowedClan.success()) {
                rentAllowedClans = new HashSet<String>(crRentAllowedClan.getStringList());
              }
              // This always replaces the clan set. A rented field without rent_allowed_clans ends
              // up with no clans, even if allowed_clans had entries.
              domainBlock.clanAllowed(rentAllowedClans);
            }
          }

          // The Domain block is active
          YmlParser.ConfigReturn crActive = ymlParser.getBooleanValue("active", false, true);
          if (crActive.success()) {
            domainBlock.active(crActive.getBoolean());
          } else {
            domainBlock.active(false);
          }

          YmlParser.ConfigReturn crExpired = ymlParser.getBooleanValue("expired", false, false);
          if (crExpired.success()) {
            domainBlock.expired(crExpired.getBoolean());
          } else {
             domainBlock.expired(false);
          }


          // This is reached only when placed_id, block_type, location and both corners all loaded.
          // A second file with the same placed_id replaces the earlier one, and which wins depends
          // on listFiles order.
          Domain.getInstance().getLiveData().placedFields.put(domainBlock.placedId(), domainBlock);
          // A field saved as expired is listed again for /domain purge_list and purge.
          if (domainBlock.expired())
            Domain.getInstance().getLiveData().inactiveFields.add(domainBlock);
          // Signs are refreshed only after the field is in the cache.
          RentManager.updateSigns(domainBlock.placedId());
        }
      }
    }
  }


  /**
   * Save all changed Domain Field data to their data files
   */
  public static void saveAll() {
    // This iterates over a copy of the cache. Only fields flagged dirty are written.
    Set<DomainBlock> domainBlocks = getAll();
    for (DomainBlock domainBlock : domainBlocks) {
      if (domainBlock.dirty()) {
        domainBlock.save();
      }
    }
  }
  

  /**
   * Deletes a domain field, its block and its data file.
   * @param placedId the placed ID of the Domain Field to delete.
   */

  public static void delete(int placedId) {
    DomainBlock domainBlock = get(placedId);
    if (domainBlock != null) {
      // Signs are cleared while the field object is still at hand, before it leaves the cache.
      RentManager.clearSigns(domainBlock);
      // The field leaves the cache even when no file exists. In that case the physical block is
      // left in place.
      Domain.getInstance().getLiveData().placedFields.remove(placedId);
      File file = DomainBlockManager.getFile(placedId);
      Logging.log("Deleting Block File", ""+ file.getAbsoluteFile());
      if (file.exists()) {
        try
        {
          // The block is turned to air before the file is deleted. If this throws, the file stays
          // and the field reappears on the next loadAll.
          BlockState bs = domainBlock.blockLocation().getBlock().getState(); // cache the old state
          bs.setType(Material.AIR);
          // Forcing the update applies the change even though the block type differs from the
          // current one.
          bs.update(true); // update the block accordingly

          file.delete();
        }
        catch (Exception ex)
        {
          Logging.log("Deleting Block File: " + file.getAbsoluteFile(), "Unexpected error deleting file: " + ex.getMessage());
        }
      }
    }
  }


  /**
   * Get a Domain Field by placed ID
   * @param placedId The placed ID To Get a Reference To
   * @return The Domain Field with the specified placed ID
   */
  public static DomainBlock get(int placedId) {
    if (Domain.getInstance().getLiveData().placedFields.containsKey(placedId)) {
      return Domain.getInstance().getLiveData().placedFields.get(placedId);
    } else {
      return null;
    }
  }


  /**
   * Get all domain field references
   * @return Set of the references to all domain fields
   */
  public static Set<DomainBlock> getAll() {
    // This returns a new set. Callers may change it without touching the cache, and its order is
    // unspecified.
    Set<DomainBlock> domainBlocks = new HashSet<>();
    for (Map.Entry<Integer, DomainBlock> entry : Domain.getInstance().getLiveData().placedFields.entrySet()) {
      domainBlocks.add(entry.getValue());
    }
    return domainBlocks;
  }

  public static Set<DomainBlock> getOwned(UUID uuid, boolean includeRented) {
    Set<DomainBlock> returnSet = new HashSet<>();
    Set<DomainBlock> domainBlocks = getAll();

    for (DomainBlock domainBlock : domainBlocks) {
      // Admin fields are never returned here, not even to their renter.
      if (!domainBlock.adminBlock()) {
        if (domainBlock.owner() != null) {
          if (domainBlock.owner().equals(uuid)) {
            returnSet.add(domainBlock);
          }
        }
        // A player who is both owner and renter gets the field once, because the result is a set.
        if (includeRented) {
          if (domainBlock.renter() != null) {
            if (domainBlock.renter().equals(uuid)) {
              returnSet.add(domainBlock);
            }
          }
        }
      }
    }
    return returnSet;
  }


  /**
   * Get the correct visualization for the field
   * @param domainBlock the Domain field to visualize
   * @return the visualization type from the field's config
   */
  public static Visualize.VisualizationType visualizationType(DomainBlock domainBlock) {
    // Eye-level takes priority over corners, which takes priority over the default cube. If both
    // flags are set, RING wins.
    Visualize.VisualizationType visualizationType = Visualize.VisualizationType.CUBE;
    if (domainBlock.config().VisualizeCorners) {
      visualizationType = Visualize.VisualizationType.CORNERS;
    }
    if (domainBlock.config().VisualizeEyeLevel || domainBlock.config().VisualizeRing) {
      visualizationType = Visualize.VisualizationType.RING;
    }
    return visualizationType;
  }


  /**
   * Get a Domain field by block
   * @param block each Domain field's block
   * @return Domain field if it exists and is referenced by block, otherwise returns null
   */
  public static DomainBlock getFromBlock(Block block) {
    // This scans every field and returns the first whose block matches. The cost grows with the
    // number of placed fields.
    Set<DomainBlock> domainBlocks = DomainBlockManager.getAll();
    for (DomainBlock domainBlock : domainBlocks) {
      Logging.debug("DomainBlockManager","getFromBlock","Checking " + domainBlock.placedId() + "\nDomain block: " + WorldFunctions.simpleReadable(domainBlock.blockLocation().clone()) + "\nClicked block: " + WorldFunctions.simpleReadable(block.getLocation().clone()));
      if (WorldFunctions.blockLocationMatch(domainBlock.blockLocation().getBlock(), block)) {
        return domainBlock;
      }
    }
    return null;
  }


  /**
   * Check if a player can access a block or not
   * @param player the player trying to access a block
   * @param domainBlock the Domain field in question
   * @return true if they can access any Domain block, otherwise false
   */
  public static boolean allowAccess(Player player, DomainBlock domainBlock) {
    // Allow players with bypass, the owner and the renter
    return Check.hasBypass(player) || owner(player, domainBlock) || renter(player, domainBlock);
  }


  /**
   * Used to check if a player is an owner of a block
   * @param player the player in question
   * @param domainBlock the block to compare against
   * @return true if the player is the owner or admin
   */
  public static boolean owner(Player player, DomainBlock domainBlock) {
    // Return true if player is admin with the permission node
    if (domainBlock.adminBlock()) {
      // An admin field's stored owner is not consulted. Only the domain.admin permission grants
      // ownership.
      if (Check.permission(player, "domain.admin")) {
        return true;
      }
    } else {
      // Return true if the player is the owner of the block
      if (player.getUniqueId().equals(domainBlock.owner())) {
        // This equals call returns false when the stored owner is null.
        return true;
      }
    }
    
    // Return true if the player is using the bypass mode
    if (Check.hasBypass(player)) {
      // Bypass counts as ownership for both admin and player fields.
      return true;
    }

    return false;
  }

  /**
   * Used to check if a player is the rental holder of a block
   * @param player the player in question
   * @param domainBlock the block to compare against
   * @return true if the player renter for the field
   */
  public static boolean renter(Player player, DomainBlock domainBlock) {
    if (domainBlock.renter() != null) {
      // Return true if the player is the renter of the block
      if (player.getUniqueId().equals(domainBlock.renter())) {
        return true;
      }
    }
    return false;
  }

  
  /**
   * Used when you right click a Domain field to attempt to open its GUI
   * @param player The player attempting to open the GUI
   * @param domainBlock The Domain Block object being targeted
   * @return True if the GUI was allowed to open, false if the GUI was denied
   */
  public static boolean openBlock(Player player, DomainBlock domainBlock) {
    // Basic access checks
    if (allowAccess(player, domainBlock)) {
      Logging.debug("DomainBlockManager", "openBlock", "&aOpening block");
      MainGUI gui = new MainGUI(domainBlock, player);
      player.openInventory(gui.getInventory());
      Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);
      return true;
    } else {
      Logging.debug("DomainBlockManager", "openBlock", "&cNOT Opening block");
      // They don't have access to do this
      player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 10);
      SendMessage.toPlayer("cannot_open_for_commands", "&4You cannot open this Domain block", player, true, null);
      // A copy is passed, so the field's stored location cannot be changed through this call.
      Particles.denyBlock(domainBlock.blockLocation().clone());
      return false;
    }
  }


  /**
   * Check if an item has a block tag
   * @param itemStack the item you're checking
   * @return true if the item has a block tag / is a Domain field
   */
  public static boolean hasBlockTag(ItemStack itemStack) {
  if (PersistentData.hasString(itemStack.getItemMeta(), "domain_block")) {
      return true;
    } else {
      return false;
    }
  }

  
  /**
   * Get a config for a domain block from an item
   * @param itemStack The ItemStack to check for a Domain config
   * @return null if the ItemStack isn't a Domain Block config, otherwise returns a Blueprint.Config for the ItemStack being checked
   */
  public static Blueprint.Config getConfigFromItem(ItemStack itemStack) {
    if (PersistentData.hasString(itemStack.getItemMeta(), "domain_block")) {
      String key = PersistentData.getString(itemStack.getItemMeta(), "domain_block", "");
      // Items tagged with a key that has no loaded config are treated the same as untagged items.
      Blueprint.Config config = Domain.getInstance().getLiveData().getFieldConfig(key);
      if (config != null) {
        return config;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }


  /**
   * If a new domain field can be placed or a Domain field resized to the specified parameters
   * @param config The Blueprint Config for the Domain field being placed or resized
   * @param player The player creating or resizing the Domain field
   * @param location The location of the Domain field being placed or resized
   * @param corner1 Corner 1 of the Domain field's new area
   * @param corner2 Corner 2 of the Domain field's new area
   * @return true or false depending if the placement or resize can occur
   */
  public static boolean validCreate(Blueprint.Config config, Player player, Location location, Location corner1, Location corner2) {
    
    // A throwaway block carries the proposed area into the overlap check. It is never saved or
    // cached.
    DomainBlock testDomainBlock = new DomainBlock(config.Key);
    testDomainBlock.blockLocation(location);
    testDomainBlock.corner1(corner1);
    testDomainBlock.corner2(corner2);

    boolean cancelOverlap = Check.overlap(player, testDomainBlock);
    // Bypass lifts only the overlap rule. The rental-overlap rule below still applies to bypassing
    // players.
    if (cancelOverlap && !Check.hasBypass(player)) {
      SendMessage.toPlayer("valid_resize_overlap", "&4Field invalid.  Fields belonging to different players cannot overlap", player, true, null);
      return false;
    }

    // Test for rental overlap -- don't permit overlapping rentable areas of the same domain block among players
    List<Location> lstCorners = Calculate.getCorners(corner1, corner2);
    for (Location l : lstCorners) {
      List<DomainBlock> domainBlocks = Provide.playerDomainBlocks(l);
      if (domainBlocks != null) {
        for (DomainBlock domainBlock : domainBlocks) {
          // Only fields of the same config Key block placement here. The rule applies only when
          // the config has both a positive RentCost and positive RentDays.
          if (config.Key.equals(domainBlock.config().Key)) {
            // We found an overlapping type of domain block
            if (config.RentCost > 0) {
              if (config.RentDays > 0) {
                SendMessage.toPlayer("valid_resize_rent_overlap", "&4Field invalid.  Rentable fields cannot overlap", player, true, null);
                return false;
              }
            }
          }
        }
      }
    }
    
    return true;
  }
}
