package work.torp.domain.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.util.functions.WorldFunctions;

public class Provide {

	/**
	 * Reads the version token from the server implementation's package name, e.g.
	 * "org.bukkit.craftbukkit.v1_16_R3" gives "v1_16_R3.". Any package name that does not split
	 * into exactly four segments gives an empty token, and then every isXXX check below returns
	 * false.
	 */
	private static String getVersion() {
		String[] array = Bukkit.getServer().getClass().getPackage().getName()
				.replace(".", ",").split(",");
		if (array.length == 4) {
			return array[3] + ".";
		}
		return "";
	}

	/**
	 * Plain substring test on the version token. The trailing "." keeps a release such as "v1_14"
	 * from matching the prefix of a longer one.
	 */
	public static boolean is114() {
		if (getVersion().contains("v1_14")) {
			return true;
		}
		return false;
	}

	public static boolean is115() {
		if (getVersion().contains("v1_15")) {
			return true;
		}
		return false;
	}

	public static boolean is116() {
		if (getVersion().contains("v1_16")) {
			return true;
		}
		return false;
	}

	public static boolean is117() {
		if (getVersion().contains("v1_17")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the DomainBlock corresponding to the Block parameter
	 * 
	 * @param block
	 * @return DomainBlock
	 */
	public static DomainBlock domainBlockFromBlock(Block block) {
		// Linear scan over every registered DomainBlock, stopping at the first whose stored
		// location matches the block. Which match counts as first depends on the manager's set
		// iteration order. Returns null for a null block or when nothing matches.
		DomainBlock retVal = null;
		DomainBlock pb;
		if (block != null) {
			Set<DomainBlock> lstPB = DomainBlockManager.getAll();
			if (lstPB != null && lstPB.size() > 0) {
				for (Iterator iterator = lstPB.iterator(); iterator.hasNext();) {
					pb = (DomainBlock) iterator.next();
					if (WorldFunctions.blockLocationMatch(block,
							pb.blockLocation().getBlock())) {
						Logging.debug("Provide", "DomainBlockFromBlock",
								"Block Matched");
						// Block Match
						retVal = pb;
						break;
					}
				}
			}
		} else {
			Logging.debug("Check", "isDomainBlock", "Block is null");
		}
		return retVal;
	}

	/**
	 * Return the current Domain a player is standing in
	 *
	 * @param e
	 * @return Domain
	 */
	public static DomainBlock currentField(Entity e) {
		// Picks the covering block with the highest FieldOrder. The first element seeds the
		// search, so the 999999 start value is always replaced before any comparison. Because the
		// test is a strict ">", ties keep the earlier block in list order, e.g. orders [1, 5, 5]
		// pick the first 5. Returns null when nothing covers the location.
		DomainBlock pb;
		List<DomainBlock> lstPB = playerDomainBlocks(e.getLocation());
		int placed_id = -1;
		int maxPriority = 999999;
		pb = null;
		if (lstPB != null) {
			// Find priority
			for (DomainBlock p : lstPB) {
				if (placed_id == -1) {
					placed_id = p.placedId();
					maxPriority = p.config().FieldOrder;
				}

				if (p.config().FieldOrder > maxPriority) {
					placed_id = p.placedId();
					maxPriority = p.config().FieldOrder;
				}
			}

			// Find the block
			for (DomainBlock p : lstPB) {
				if (p.placedId() == placed_id) {
					pb = p;
				}
			}
		}

		return pb;
	}

	/**
	 * Return the current Domain a player is standing in
	 * 
	 * @param player
	 * @return Domain
	 */
	public static DomainBlock currentField(Player player) {
		// Same selection as the Entity overload: highest FieldOrder, with the earlier block kept
		// on a tie.
		DomainBlock pb;
		List<DomainBlock> lstPB = playerDomainBlocks(player.getLocation());
		int placed_id = -1;
		int maxPriority = 999999;
		pb = null;
		if (lstPB != null) {
			// Find priority
			for (DomainBlock p : lstPB) {
				if (placed_id == -1) {
					placed_id = p.placedId();
					maxPriority = p.config().FieldOrder;
				}

				if (p.config().FieldOrder > maxPriority) {
					placed_id = p.placedId();
					maxPriority = p.config().FieldOrder;
				}
			}

			// Find the block
			for (DomainBlock p : lstPB) {
				if (p.placedId() == placed_id) {
					pb = p;
				}
			}
		}

		return pb;
	}

	/**
	 * Return the current Domain a player is standing in
	 * 
	 * @param loc
	 * @return Domain
	 */
	public static DomainBlock currentField(Location loc) {
		// highestFieldOrder is never raised, so every block with FieldOrder of at least -1
		// replaces the previous pick. On the ascending list from playerDomainBlocks, this returns
		// the last block, and among equal orders the later one wins.
		List<DomainBlock> lstPB = playerDomainBlocks(loc);

		int highestFieldOrder = -1;
		DomainBlock currentPlacedBlock = null;
		if (lstPB != null) {
			// Find priority
			for (DomainBlock p : lstPB) {
				if (p.config().FieldOrder >= highestFieldOrder) {
					currentPlacedBlock = p;
				}
			}

		}
		return currentPlacedBlock;
	}

	/**
	 * Returns the DomainBlock from the placedBlockID
	 * 
	 * @param placed_id
	 * @return
	 */
	public static DomainBlock domainBlockByID(int placed_id) {
		// Does not stop at the first hit, so with duplicate ids the last block in set iteration
		// order is returned. Returns null when no id matches.
		DomainBlock pb = null;
		DomainBlock pblock = null;
		Set<DomainBlock> lstPB = DomainBlockManager.getAll();
		if (lstPB != null) {
			for (Iterator<DomainBlock> iterator = lstPB.iterator(); iterator
					.hasNext();) {
				pb = (DomainBlock) iterator.next();
				if (pb.placedId() == placed_id) {
					pblock = pb;
				}
			}
		}

		return pblock;
	}

	/**
	 * Returns the domain block from the block
	 * 
	 * @param block
	 * @return
	 */
	public static DomainBlock domainBlock(Block block) {
		// Returns the first block whose stored location matches. Unlike domainBlockFromBlock,
		// there is no null check on the argument here.
		Set<DomainBlock> lstPB = DomainBlockManager.getAll();
		if (lstPB != null) {
			for (DomainBlock domainBlock : lstPB) {
				if (WorldFunctions.blockLocationMatch(
						domainBlock.blockLocation().getBlock(), block)) {
					return domainBlock;
				}
			}
		}

		return null;
	}

	/**
	 * Get Offline Player from Domain Block data
	 * 
	 * @param domainBlock
	 * @return OfflinePlayer
	 */
	public static OfflinePlayer offlinePlayerFromDomainBlock(
			DomainBlock domainBlock) {
		return Bukkit.getOfflinePlayer(domainBlock.owner());
	}

	/**
	 * Returns the Block from the Domain referenced by domainBlock
	 * 
	 * @param domainBlock
	 * @return Block
	 */
	public static Block blockFromDomainBlock(DomainBlock domainBlock) {
		return domainBlock.blockLocation().getBlock();
	}

	/**
	 * Returns the Location from the domainBlock
	 * 
	 * @param domainBlock
	 * @return
	 */
	public static Location locationFromDomainBlock(DomainBlock domainBlock) {
		return domainBlock.blockLocation();
	}

	/**
	 * Return the active flags at provided Location owned by player
	 * 
	 * @param player
	 * @param playerLocation
	 * @return HashMap[Flag.Type, boolean]
	 */
	public static HashMap<Flag.Type, Boolean> ownedFlagsAtLocation(
			Player player, Location playerLocation) {
		// Flags are written in sorted block order, so for each flag type the value from the last
		// block in that order wins. Within one block, custom flags are written after built-in ones
		// and override them. A block's flags are added only for its owner or a player with bypass;
		// other blocks leave earlier values in place.
		HashMap<Flag.Type, Boolean> flagMap = new HashMap<Flag.Type, Boolean>();
		List<DomainBlock> lstPB = Provide.playerDomainBlocks(playerLocation);
		if (lstPB != null) {
			Collections.sort(lstPB);

			for (DomainBlock pb : lstPB) {
				// Read built in flags
				List<Blueprint.Config> configs = Domain.getInstance()
						.getLiveData().getFieldConfigs();
				if (configs != null) {
					for (Blueprint.Config c : configs) {
						// Config keys may carry colour codes, so they are stripped before being
						// compared with the block's key.
						if (ChatColor.stripColor(c.Key).equals(pb.config().Key)) {
							// Add the flags
							for (Flag fbp : c.Flags) {
								if (pb.owner().equals(player.getUniqueId())
										|| Check.hasBypass(player)) {
									if (pb.active()) {
										flagMap.put(fbp.getFlagType(),
												fbp.isActive());
									} else {
										// Return disabled for all if field is
										// inactive
										flagMap.put(fbp.getFlagType(), false);
									}
								}
							}
						}
					}
				}

				// Read custom flags
				if (pb.flags() != null) {
					for (Flag f : pb.flags()) {
						if (pb.owner().equals(player.getUniqueId())
								|| Check.hasBypass(player)) {
							if (pb.active()) {
								flagMap.put(f.getFlagType(), f.isActive());
							} else {
								// Return disabled for all if field is inactive
								flagMap.put(f.getFlagType(), false);
							}
						}
					}
				}
			}
		}
		return flagMap;
	}

	/**
	 * Return the flags of the active fields at provided Location
	 * 
	 * @param playerLocation
	 * @return HashMap[Flag.Type, boolean]
	 */
	public static HashMap<Flag.Type, Boolean> flagsAtLocation(
			Location playerLocation) {
		// Inactive blocks are skipped entirely, so they neither add flags nor override values from
		// earlier blocks. The last active block in sort order decides each flag type.
		HashMap<Flag.Type, Boolean> flagMap = new HashMap<Flag.Type, Boolean>();
		List<DomainBlock> lstPB = Provide.playerDomainBlocks(playerLocation);
		if (lstPB != null) {
			Collections.sort(lstPB);

			for (DomainBlock pb : lstPB) {
				if (pb.active()) {
					// Read built in flags
					List<Blueprint.Config> configs = Domain.getInstance()
							.getLiveData().getFieldConfigs();
					if (configs != null) {
						for (Blueprint.Config c : configs) {
							if (ChatColor.stripColor(c.Key).equals(
									pb.config().Key)) {
								// Add the flags
								for (Flag fbp : c.Flags) {
									// Both branches store the same value, fbp.isActive().
									if (fbp.isActive()) {
										flagMap.put(fbp.getFlagType(),
												fbp.isActive());
									} else {
										flagMap.put(fbp.getFlagType(), false);
									}
								}
							}
						}
					}

					// Read custom flags
					if (pb.flags() != null) {
						for (Flag f : pb.flags()) {
							if (f.isActive()) {
								flagMap.put(f.getFlagType(), f.isActive());
							} else {
								flagMap.put(f.getFlagType(), false);
							}
						}
					}
				}
			}
		}
		return flagMap;
	}

	/**
	 * Return the flags at provided Location matching the flag type
	 * 
	 * @param playerLocation
	 * @param flag
	 * @return HashMap[Flag.Type, boolean]
	 */
	public static HashMap<Flag.Type, Boolean> flagsAtLocation(
			Location playerLocation, Flag.Type flag) {
		// Built-in flags are filtered to the requested type by enum name. An inactive block still
		// writes false for every flag it defines.
		HashMap<Flag.Type, Boolean> flagMap = new HashMap<Flag.Type, Boolean>();
		List<DomainBlock> lstPB = Provide.playerDomainBlocks(playerLocation);
		if (lstPB != null) {
			Collections.sort(lstPB);

			for (DomainBlock pb : lstPB) {
				// Read built in flags
				List<Blueprint.Config> configs = Domain.getInstance()
						.getLiveData().getFieldConfigs();
				if (configs != null) {
					for (Blueprint.Config c : configs) {
						if (ChatColor.stripColor(c.Key).equals(pb.config().Key)) {
							// Add the flags
							for (Flag fbp : c.Flags) {
								if (fbp.getFlagType().name()
										.equals(flag.name())) {
									if (pb.active()) {
										flagMap.put(fbp.getFlagType(),
												fbp.isActive());
									} else {
										// Return disabled for all if field is
										// inactive
										flagMap.put(fbp.getFlagType(), false);
									}
								}
							}
						}
					}
				}

				// Read custom flags
				if (pb.flags() != null) {
					for (Flag f : pb.flags()) {
						if (pb.active()) {
							flagMap.put(f.getFlagType(), f.isActive());
						} else {
							// Return disabled for all if field is inactive
							flagMap.put(f.getFlagType(), false);
						}
					}
				}
			}
		}
		return flagMap;
	}

	/**
	 * Returns the type of Material for the Player equipped item
	 * 
	 * @param player
	 * @return Material
	 */
	public static Material materialInMainHand(Player player) {
		// Falls back to AIR so callers never receive null.
		Material m = Material.AIR;
		ItemStack istack = player.getInventory().getItemInMainHand();
		if (istack != null) {
			m = istack.getType();
		}
		return m;
	}

	/**
	 * Returns an ItemStack for the player's equipped item
	 * 
	 * @param player
	 * @return
	 */
	public static ItemStack itemStackInMainHand(Player player) {
		// Substitutes a single AIR stack, so the result is never null.
		ItemStack istack = player.getInventory().getItemInMainHand();
		if (istack == null) {
			istack = new ItemStack(Material.AIR, 1);
		}

		return istack;
	}

	/**
	 * Returns a Player object from the Entity parameter
	 * 
	 * @param e
	 * @return Player
	 */
	public static Player playerFromEntity(Entity e) {
		// Returns null for any entity that is not a player.
		if (Check.isEntityPlayer(e)) {
			Player player = (Player) e;
			return player;
		}
		return null;
	}

	/**
	 * Returns all DomainBlocks at the Player Location parameter
	 * 
	 * @param playerLocation
	 * @return List<DomainBlock>
	 */
	public static List<DomainBlock> playerDomainBlocks(Location playerLocation) {
		// Collects every block whose corner1/corner2 region contains the location. The corners are
		// cloned, so the stored corners are never handed to isInside. The result is sorted
		// ascending by FieldOrder, and the overloads of currentField rely on that order. It is an
		// empty list when nothing covers the location, and null only when the manager returns
		// null.
		List<DomainBlock> retSet = new ArrayList<DomainBlock>();
		Set<DomainBlock> lstPB = DomainBlockManager.getAll();
		if (lstPB != null) {
			for (DomainBlock domainBlock : lstPB) {
				if (Check.isInside(playerLocation, domainBlock.corner1()
						.clone(), domainBlock.corner2().clone())) {
					retSet.add(domainBlock);
				}
			}

			if (retSet != null) {
				Collections.sort(retSet, new Comparator<DomainBlock>() {
					@Override
					public int compare(DomainBlock left, DomainBlock right) {
						return left.config().FieldOrder
								- right.config().FieldOrder;
					}
				});
			}
			return retSet;
		}

		return null;
	}

	/**
	 * Returns all DomainBlocks owned by owner parameter at Player Location
	 * parameter
	 * 
	 * @param owner
	 * @param player
	 * @return
	 */
	public static List<DomainBlock> playerDomainBlocks(OfflinePlayer owner,
			Player player) {
		// Returns null if the manager set, the owner or the player is null. The owner is matched
		// by comparing the stored owner with the UUID in string form.
		List<DomainBlock> retSet = new ArrayList<DomainBlock>();
		Set<DomainBlock> lstPB = DomainBlockManager.getAll();
		if (lstPB != null && owner != null && player != null) {
			for (DomainBlock domainBlock : lstPB) {
				if (domainBlock.owner().equals(owner.getUniqueId().toString())
						&& Check.isInside(player.getLocation(), domainBlock
								.corner1().clone(),
								domainBlock.corner2().clone())) {
					retSet.add(domainBlock);
				}
			}

			if (retSet != null) {
				Collections.sort(retSet, new Comparator<DomainBlock>() {
					@Override
					public int compare(DomainBlock left, DomainBlock right) {
						return left.config().FieldOrder
								- right.config().FieldOrder;
					}
				});
			}
			return retSet;
		}

		return null;
	}

	/**
	 * Returns a list of all DomainBlocks
	 * 
	 * @return List<DomainBlock>
	 */
	public static List<DomainBlock> allDomainBlocks() {
		// Copies the manager's set into a new list, so sorting it by FieldOrder leaves the set
		// untouched.
		List<DomainBlock> retSet = new ArrayList<DomainBlock>();
		Set<DomainBlock> lstPB = DomainBlockManager.getAll();
		if (lstPB != null) {
			for (DomainBlock pb : lstPB) {
				retSet.add(pb);
			}

			if (retSet != null) {
				Collections.sort(retSet, new Comparator<DomainBlock>() {
					@Override
					public int compare(DomainBlock left, DomainBlock right) {
						return left.config().FieldOrder
								- right.config().FieldOrder;
					}
				});
			}
			return retSet;
		}

		return null;
	}

	/**
	 * Returns a blockChange string used to pass back changes to the DomainBlock
	 * 
	 * @param placedId
	 * @param UUID
	 * @return
	 */
	public static String blockChange(int placedId, String UUID) {
		// Builds "id|uuid", e.g. placedId 7 and "abc" give "7|abc".
		return new StringBuilder().append(placedId).append("|").append(UUID)
				.toString();
	}

	/**
	 * Returns the Minecraft name from a UUID
	 * 
	 * @param uuid
	 * @return String - Player name
	 */
	public static String playerNameFromUUID(UUID uuid) {
		// Falls back to an empty string when the server has no name for the UUID.
		String name = "";
		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
		if (offlinePlayer.getName() != null) {
			name = offlinePlayer.getName();
		}
		return name;
	}

	public static OfflinePlayer offlinePlayerFromUUID(UUID uuid) {
		OfflinePlayer offlinePlayer = null;
		offlinePlayer = Bukkit.getOfflinePlayer(uuid);
		return offlinePlayer;
	}

	/**
	 * Returns the first empty inventory slot from the player
	 * 
	 * @param uuid
	 * @return int
	 */
	public static int firstEmptySlot(UUID uuid) {
		// Returns -1 when the player is not online or when the inventory has no empty slot, since
		// firstEmpty reports a full inventory as -1.
		int slot = -1;
		OfflinePlayer offlinePlayer = Provide.offlinePlayerFromUUID(uuid);
		if (offlinePlayer != null) {
			if (offlinePlayer.getPlayer() != null) {
				if (offlinePlayer.getPlayer().getInventory().firstEmpty() >= 0) {
					slot = offlinePlayer.getPlayer().getInventory()
							.firstEmpty();
				}
			}
		}

		return slot;
	}

	/**
	 * Returns the blocks in a Region
	 * 
	 * @param start
	 * @param end
	 * @return List<Block>
	 */
	public static List<Block> getBlocksInRegion(Location start, Location end) {
		// Bounds are inclusive on every axis and the corners may be given in any order, e.g.
		// (0,0,0) to (1,2,3) yields 2*3*4 = 24 blocks. Worlds are matched by name, ignoring case;
		// different worlds yield an empty list.
		List<Block> blocks = new ArrayList<Block>();
		if (start.getWorld().getName().equalsIgnoreCase(end.getWorld().getName())) {
			int topBlockX = (start.getBlockX() < end.getBlockX() ? end
					.getBlockX() : start.getBlockX());
			int bottomBlockX = (start.getBlockX() > end.getBlockX() ? end
					.getBlockX() : start.getBlockX());

			int topBlockY = (start.getBlockY() < end.getBlockY() ? end
					.getBlockY() : start.getBlockY());
			int bottomBlockY = (start.getBlockY() > end.getBlockY() ? end
					.getBlockY() : start.getBlockY());

			int topBlockZ = (start.getBlockZ() < end.getBlockZ() ? end
					.getBlockZ() : start.getBlockZ());
			int bottomBlockZ = (start.getBlockZ() > end.getBlockZ() ? end
					.getBlockZ() : start.getBlockZ());

			for (int x = bottomBlockX; x <= topBlockX; x++) {
				for (int z = bottomBlockZ; z <= topBlockZ; z++) {
					for (int y = bottomBlockY; y <= topBlockY; y++) {
						Block block = start.getWorld().getBlockAt(x, y, z);
						blocks.add(block);
					}
				}
			}
		}
		return blocks;
	}

	/**
	 * Returns the UUID object from the String representing the UUID
	 * 
	 * @param uuidString
	 * @return UUID
	 */
	public static UUID uuidFromString(String uuidString) {
		// Returns null for a malformed string instead of throwing.
		UUID uuid = null;
		try {
			uuid = UUID.fromString(uuidString);
			Logging.debug("Check", "uuidFromString",
					new StringBuilder().append("UUID: ").append(uuid.toString())
							.toString());
		} catch (IllegalArgumentException exception) {
			Logging.debug("Check", "uuidFromString", new StringBuilder()
					.append("Error: ").append(exception.getMessage())
					.toString());
		}

		return uuid;
	}

	public static Player playerFromUUID(UUID uuid) {
		Player player = null;
		// Bukkit returns null here when the player is not online.
		player = Bukkit.getPlayer(uuid);
		return player;
	}

	public static List<DomainBlock> searchBlocks(String owner, String blockType,
			String worldName) {
		Logging.debug(
				"Provide",
				"searchBlocks",
				new StringBuilder().append("&fOwner: &b").append(owner)
						.append(" &fType: &b").append(blockType)
						.append(" &fWorld: &b").append(worldName).toString());

		Set<DomainBlock> allBlocks = DomainBlockManager.getAll();
		List<DomainBlock> domainBlocks = new ArrayList<DomainBlock>();
		if (allBlocks != null) {
			Logging.debug(
					"Provide",
					"searchBlocks",
					new StringBuilder().append("allBlocks Size: ")
							.append(allBlocks.size()).toString());
			for (DomainBlock domainBlock : allBlocks) {
				Logging.debug(
						"Provide",
						"searchBlocks",
						new StringBuilder().append("&bPlaced Block ID: ")
								.append(domainBlock.placedId()).toString());
				Logging.debug("Provide", "searchBlocks",
						"&6Checking Placed Block");

				// A filter applies only when its argument is non-empty, and every applied filter
				// must match. If all three are empty, include stays false and nothing is returned.
				boolean include = !("".equals(owner) && "".equals(blockType) && "".equals(worldName));
				if (!"".equals(owner)) {
					Logging.debug("Provide", "searchBlocks", "Checking Owner");
					// An admin field has no owner, so it never matches an owner filter.
					OfflinePlayer offlinePlayer = domainBlock.owner() == null ? null : Bukkit
							.getOfflinePlayer(domainBlock.owner());
					if (offlinePlayer == null) {
						include = false;
					} else {
						if (offlinePlayer.getName() != null) {
							Logging.debug("Provide", "searchBlocks",
									new StringBuilder()
											.append("OfflinePlayer is not null.  Name: ")
											.append(offlinePlayer.getName())
											.toString());

							if (offlinePlayer.getName().equalsIgnoreCase(owner)) {
								Logging.debug("Provide", "searchBlocks",
										"Owner matched");
							} else {
								Logging.debug("Provide", "searchBlocks",
										"Owner did not match");
								include = false;
							}
						} else {
							Logging.debug("Provide", "searchBlocks",
									"No valid owner");
							include = false;
						}
					}
					offlinePlayer = null;
				}

				if (!"".equals(blockType)) {
					Logging.debug(
							"Provide",
							"searchBlocks",
							new StringBuilder()
									.append("Checking Block Type against ")
									.append(domainBlock.config().Key)
									.toString());

					if (blockType.equalsIgnoreCase(domainBlock.config().Key)) {
						Logging.debug("Provide", "searchBlocks",
								"Block type matched");
					} else {
						Logging.debug("Provide", "searchBlocks",
								"Block type does not match");
						include = false;
					}
				}

				if (!"".equals(worldName)) {
					Logging.debug(
							"Provide",
							"searchBlocks",
							new StringBuilder()
									.append("Checking World Name against ")
									.append(domainBlock.blockLocation()
											.getWorld().getName()).toString());

					if (worldName.equalsIgnoreCase(domainBlock
							.blockLocation().getWorld().getName())) {
						Logging.debug("Provide", "searchBlocks",
								"World Name Matched");
					} else {
						Logging.debug("Provide", "searchBlocks",
								"World Name does not match");
						include = false;
					}
				}

				if (include == true) {
					Logging.debug("Provide", "searchBlocks",
							"Including block in search results");
					domainBlocks.add(domainBlock);
				} else {
					Logging.debug("Provide", "searchBlocks",
							"Not including block in search results");
				}
			}
		}
		return domainBlocks;
	}

	/**
	 * Returns the Blueprint config from the ItemStack provided
	 * 
	 * @param itemStack
	 * @return
	 */
	public static Blueprint.Config blueprintFromItemStack(ItemStack itemStack) {
		Blueprint.Config blueprint = null;
		if (itemStack != null) {
			blueprint = DomainBlockManager.getConfigFromItem(itemStack);
		}
		return blueprint;
	}
}
