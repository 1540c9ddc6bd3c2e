/*
 * Holds the settings of one kind of domain field as private fields with defaults, grouped into
 * general, crafting, parent, flag, cost, advanced and spawner settings, and exposes each through a
 * same-named read method. Item settings are kept as strings and turned into ItemStacks by
 * ItemFunctions.deserializeItemStack each time a stack accessor is called. The nine crafting-grid
 * slots are gated by craftable, so their string and stack accessors give blank or AIR results
 * unless it is true. The set accessors hand back the sets themselves rather than copies.
 */
package work.torp.domain.domainblock;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.domainblock.spawner.Spawner;
import work.torp.domain.util.functions.ItemFunctions;

public class FieldConfig {
	
	/* General Settings */
	private String key = "";
	private String name = "";
	private String lore = "";
	private String baseItem = "";
	private String welcome = "";
	private String farewell = "";
	private int weight = 0;
	/**
	 * Worlds in which this field kind counts as valid; while the set is empty, validWorld returns
	 * false for every world.
	 */
	private Set<World> validWorlds = new HashSet<World>();
	private int maxVolume = 0;
	/**
	 * Default box is radius 5 with 3 blocks up and 3 down.
	 */
	private int defaultRadius = 5;
	private int defaultHeightUp = 3;
	private int defaultHeightDown = 3;
	private boolean ignoreYAxis = false;
	private boolean snapToChunk = false;
	private boolean preventResize = false;
	private boolean oneTimeUse = false;
	private boolean blockInField = true;
	private int fieldDisplaySecs = 30;
	
	/* Crafting Information */
	private boolean craftable = false;
	/**
	 * Each crafting slot holds an item in the string form that ItemFunctions.deserializeItemStack
	 * reads back.
	 */
	private String craftTopLeft = "";
	private String craftTopCenter = "";
	private String craftTopRight = "";
	private String craftMidLeft = "";
	private String craftMidCenter = "";
	private String craftMidRight = "";
	private String craftBottomLeft = "";
	private String craftBottomCenter = "";
	private String craftBottomRight = "";
	
	/* Parent / Child Settings */
	private boolean requireParent = false;
	/**
	 * Parent keys are matched exactly by allowedParent through HashSet.contains, so a key
	 * differing only in case does not match.
	 */
	private Set<String> allowedParents = new HashSet<String>();
	
	/* Flags */
	private Set<String> flags = new HashSet<String>();
	
	/* Base Costs */
	private double costToPlace = 0;
	private double refundAmount = 0;
	/**
	 * Buy and sell prices are stored as int but read back as double by their accessors.
	 */
	private int buyPrice = 0;
	private int sellPrice = 0;
	private double rentCost = 0;
	private int rentDays = 0;
	
	/* Advanced Settings */
	private int maxMerge = -1;
	/**
	 * maxMerge, maxBlocks and offlineDays all start at -1 rather than 0.
	 */
	private int maxBlocks = -1;
	private int offlineDays = -1;
	private boolean allowWhoInKick = false;
	
	/** Spawners */
	private Set<Spawner> spawners = new HashSet<Spawner>();
	
	public FieldConfig(File configFile) {
	}
	
	
	public void load() {
		
	}
	
	public String key() {
		return this.key;
	}
	
	public String name() {
		return this.name;
	}
	
	public String lore() {
		return this.lore;
	}
	
	public String baseItem() {
		return this.baseItem;
	}
	
	public void baseItem(ItemStack baseItem) {
		// The null test comes first so a null argument never reaches getType; AIR stacks are
		// turned away the same way.
		if(baseItem == null || baseItem.getType().equals(Material.AIR)) return;
    }
	
	public ItemStack baseItemStack() {
		// Deserializes the stored string on every call instead of caching a stack.
		return ItemFunctions.deserializeItemStack(baseItem);
	}
	
	public String welcome() {
		return this.welcome;
	}
	
	public String farewell() {
		return this.farewell;
	}
	
	public int weight() {
		return this.weight;
	}
	
	public Set<World> validWorlds() {
		// Returns the field's own set, so a caller that adds or removes worlds changes this
		// config.
		return this.validWorlds;
	}
	
	public boolean validWorld(World world) {
		// Tests membership with World equality through the HashSet.
		return this.validWorlds.contains(world);
	}
	
	public int maxVolume() {
		return this.maxVolume;
	}
	
	public int defaultRadius() {
		return this.defaultRadius;
	}
	
	public int defaultHeightUp() {
		return this.defaultHeightUp;
	}
	
	public int defaultHeightDown() {
		return this.defaultHeightDown;
	}
	
	public boolean ignoreYAxis() {
		return this.ignoreYAxis;
	}
	
	public boolean snapToChunk() {
		return this.snapToChunk;
	}
	
	public boolean preventResize() {
		return this.preventResize;
	}
	
	public boolean oneTimeUse() {
		return this.oneTimeUse;
	}
	
	public boolean blockInField() {
		return this.blockInField;
	}
	
	public int fieldDisplaySecs() {
		return this.fieldDisplaySecs;
	}
	
	public boolean craftable() {
		return this.craftable;
	}
	
	public String craftTopLeft() {
		// Returns an empty string while craftable is false, whatever the slot holds; the other
		// eight slot accessors follow the same gate.
		if(this.craftable) return this.craftTopLeft;
		return "";
	}
	
	public String craftTopCenter() {
		if(this.craftable) return this.craftTopCenter;
		return "";
	}
	
	public String craftTopRight() {
		if(this.craftable) return this.craftTopRight;
		return "";
	}
	
	public String craftMidLeft() {
		if(this.craftable) return this.craftMidLeft;
		return "";
	}
	
	public String craftMidCenter() {
		if(this.craftable) return this.craftMidCenter;
		return "";
	}
	
	public String craftMidRight() {
		if(this.craftable) return this.craftMidRight;
		return "";
	}
	
	public String craftBottomLeft() {
		if(this.craftable) return this.craftBottomLeft;
		return "";
	}
	
	public String craftBottomCenter() {
		if(this.craftable) return this.craftBottomCenter;
		return "";
	}
	
	public String craftBottomRight() {
		if(this.craftable) return this.craftBottomRight;
		return "";
	}
	
	public ItemStack craftTopLeftItemStack() {
		// When craftable is false no deserializing happens and a new AIR stack of amount 1 comes
		// back, so a grid filled from these methods shows empty slots; the same holds for all nine
		// stack accessors.
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftTopLeft);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftTopCenterItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftTopCenter);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftTopRightItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftTopRight);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftMidLeftItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftMidLeft);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftMidCenterItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftMidCenter);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftMidRightItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftMidRight);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftBottomLeftItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftBottomLeft);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftBottomCenterItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftBottomCenter);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public ItemStack craftBottomRightItemStack() {
		if(this.craftable) return ItemFunctions.deserializeItemStack(this.craftBottomRight);
		else return new ItemStack(Material.AIR, 1);
	}
	
	public boolean requireParent() {
		return this.requireParent;
	}
	
	public Set<String> allowedParents() {
		return this.allowedParents;
	}
	
	public boolean allowedParent(String parentKey) {
		// True only if this exact parent key was listed; an empty set rejects every key.
		return this.allowedParents.contains(parentKey);
	}
	
	public Set<String> flags() {
		// The live flag set, so edits by callers change this config.
		return this.flags;
	}
	
	public double costToPlace() {
		return this.costToPlace;
	}
	
	public double refundAmount() {
		return this.refundAmount;
	}
	
	public double buyPrice() {
		// Widens the stored int, so a stored 250 comes back as 250.0.
		return this.buyPrice;
	}
	
	public double sellPrice() {
		return this.sellPrice;
	}
	
	public double rentCost() {
		return this.rentCost;
	}
	
	public int rentDays() {
		return this.rentDays;
	}
	
	public int maxMerge() {
		return this.maxMerge;
	}
	
	public int maxBlocks() {
		return this.maxBlocks;
	}
	
	public int offlineDays() {
		return this.offlineDays;
	}
	
	public boolean allowWhoInKick() {
		return this.allowWhoInKick;
	}
	
	public Set<Spawner> spawners() {
		// The live spawner set, not a copy.
		return this.spawners;
	}

}
