/*
 * Holds one flag setting: which Flag.Type it is, whether it is on, the placed ID it belongs to,
 * and optionally who set it and when. There are no setters, so a flag's state is fixed when one of
 * the four constructors runs and is afterwards only read through getters. The nested Type enum
 * lists every flag kind. flagFromString maps text back to a Type by comparing constant names
 * without regard to case.
 */
package work.torp.domain.flag;

import java.sql.Timestamp;

import work.torp.domain.helper.Logging;

public class Flag
{

    /**
     * Placed ID passed in at construction; stays 0 after the no-argument constructor or when a
     * null type cuts the three-argument constructor short.
     */
    private int placedID;
    /**
     * Which flag this is; null after the no-argument constructor or when the three-argument
     * constructor receives a null type.
     */
    private Type flagType;
    /**
     * Whether the flag is on; FlagManager.fieldFlags copies this value into its map, so false
     * records an explicit off state rather than an absent flag.
     */
    private boolean active;
    /**
     * Moment the flag was set; only the four- and five-argument constructors fill it, so it is
     * null for flags built any other way.
     */
    private Timestamp setDateTime;
    /**
     * Who set the flag, stored as given; null unless a four- or five-argument constructor is used.
     */
    private String setBy;


    /**
     * Every flag kind a Flag can carry. Lookups go by constant name: flagFromString compares
     * name() ignoring case, and FlagManager keys flag menu items by toString(), which equals
     * name() because this enum does not override it, so renaming a constant changes both lookups.
     */
    public enum Type
    {
        SPAWN,
        DROP_ALL_ON_PVP_TELEPORT,
        FREEZE_ON_PVP_TELEPORT,
        PREVENT_INTERACT_FLOWERPOT_BY_NONALLOWED,
        PREVENT_INTERACT_ITEM_FRAME_BY_NONALLOWED,
        PREVENT_INTERACT_JUKEBOX_BY_NONALLOWED,
        PREVENT_PLACE_BOAT_BY_NONALLOWED,
        PREVENT_PLACE_MINECART_BY_NONALLOWED,
        PREVENT_TNT_PRIMING,
        EPIDEMIC_PREVENT_AFFLICT,
        EPIDEMIC_PREVENT_SYMPTOMS,
        PREVENT_BAZAAR_BUY_BY_NONALLOWED,
        PREVENT_BAZAAR_CREATE_BY_NONALLOWED,
        PREVENT_BAZAAR_REMOVE_BY_NONALLOWED,
        PREVENT_BAZAAR_SELL_BY_NONALLOWED,
        DISPLAY_FAREWELL,
        DISPLAY_WELCOME,
        ENABLE_FLY_FOR_ALLOWED,
        EFFECT_MINERS_HASTE_ALLOWED,
        EFFECT_WATER_BREATHING_ALLOWED,
        EFFECT_LEVITATION_ALLOWED,
        EFFECT_NIGHT_VISION_ALLOWED,
        EFFECT_HUNGER_NONALLOWED,
        EFFECT_WEAKNESS_NONALLOWED,
        EFFECT_CONFUSION_NONALLOWED,
        EFFECT_BLINDNESS_NONALLOWED,
        EFFECT_SLOW_DIGGING_NONALLOWED,
        EFFECT_WITHER_NONALLOWED,
        GLOW_NONALLOWED_PLAYER_ON_PVP,
        HARM_NONALLOWED_PLAYER,
        HEAL_ALL_PLAYERS,
        HEAL_ALLOWED_PLAYER,
        INSTANT_HEAL_ALLOWED_PLAYER,
        KICK_OUT_IDLE_NONALLOWED,
        MEMBERS_ONLY,
        PREVENT_ACCESS_BY_NONALLOWED,
        PREVENT_ALLOWED_PLAYER_CONTACT_DAMAGE,
        PREVENT_ALLOWED_PLAYER_DROWN,
        PREVENT_ALLOWED_PLAYER_EXPLOSION_DAMAGE,
        PREVENT_ALLOWED_PLAYER_FALL_DAMAGE,
        PREVENT_ALLOWED_PLAYER_FIRE_DAMAGE,
        PREVENT_ALLOWED_PLAYER_WITHER_DAMAGE,
        PREVENT_ANIMAL_DAMAGE_BY_ALL,
        PREVENT_ANIMAL_DAMAGE_BY_ALLOWED,
        PREVENT_ANIMAL_DAMAGE_BY_NONALLOWED,
        PREVENT_ANIMAL_DAMAGE_BY_NONPLAYER,
        PREVENT_ARROW_INTERACT,
        PREVENT_BLOCK_BURN,
        PREVENT_BREAK,
        PREVENT_BREAK_BOAT_BY_NONALLOWED,
        PREVENT_BREAK_MINECART_BY_NONALLOWED,
        PREVENT_BREAK_PAINTING_BY_NONALLOWED,
        PREVENT_BREAK_ITEM_FRAME_BY_NONALLOWED,
        PREVENT_BREEDING,
        PREVENT_BUCKET_FILL_BY_NONALLOWED,
        PREVENT_BUILD,
        PREVENT_BUILD_EXCEPT_DOMAINBLOCK,
        PREVENT_BUILD_IRON_GOLEM,
        PREVENT_BUILD_SNOWMAN,
        PREVENT_BUTTON_ACCESS_BY_NONALLOWED,
        PREVENT_CHORUSFRUIT_TO,
        PREVENT_COMMAND_CUSTOM1_BY_NONALLOWED,
        PREVENT_COMMAND_CUSTOM2_BY_NONALLOWED,
        PREVENT_COMMAND_CUSTOM3_BY_NONALLOWED,
        PREVENT_COMMAND_CUSTOM4_BY_NONALLOWED,
        PREVENT_COMMAND_HOME_BY_NONALLOWED,
        PREVENT_COMMAND_TELEPORT_BY_NONALLOWED,
        PREVENT_CROP_DAMAGE_BY_NONALLOWED,
        PREVENT_CROP_DAMAGE_BY_NONPLAYER,
        PREVENT_CROP_HARVEST_BY_NONALLOWED,
        PREVENT_CROP_PLANTING_BY_NONALLOWED,
        PREVENT_DOOR_ACCESS_BY_NONALLOWED,
        PREVENT_DROP_ITEM_BY_NONALLOWED,
        PREVENT_ELYTRA_GLIDING,
        PREVENT_END_PORTAL_BY_NONALLOWED,
        PREVENT_ENDERMAN_AGGRESSION,
        PREVENT_ENDERMAN_GRIEF,
        PREVENT_ENDERPEARL_TO,
        PREVENT_EXIT_BY_NONALLOWED,
        PREVENT_EXPLOSION_DAMAGE,
        PREVENT_FIRE_IGNITE,
        PREVENT_FIRE_SPREAD,
        PREVENT_FIREWORK_LAUNCH_BY_NONALLOWED,
        PREVENT_GATE_ACCESS_BY_NONALLOWED,
        PREVENT_GROW_BEETROOTS,
        PREVENT_GROW_CACTUS,
        PREVENT_GROW_CARROTS,
        PREVENT_GROW_CHORUS_FLOWER,
        PREVENT_GROW_CHORUS_PLANT,
        PREVENT_GROW_COCOA,
        PREVENT_GROW_KELP,
        PREVENT_GROW_MELON,
        PREVENT_GROW_NETHER_WART,
        PREVENT_GROW_POTATOES,
        PREVENT_GROW_PUMPKIN,
        PREVENT_GROW_SUGAR_CANE,
        PREVENT_GROW_SWEET_BERRY_BUSH,
        PREVENT_GROW_TURTLE_EGG,
        PREVENT_GROW_VINE,
        PREVENT_GROW_WHEAT,
        PREVENT_HEAL_ZOMBIE_VILLAGER_BY_NONALLOWED,
        PREVENT_INTERACT,
        PREVENT_INTERACT_ARMOR_STAND_BY_NONALLOWED,
        PREVENT_INTERACT_ANVIL_BY_NONALLOWED,
        PREVENT_INTERACT_BED_BY_NONALLOWED,
        PREVENT_INTERACT_BREWING_STAND_BY_NONALLOWED,
        PREVENT_INTERACT_CAKE_BY_NONALLOWED,
        PREVENT_INTERACT_CHEST_BY_NONALLOWED,
        PREVENT_INTERACT_CRAFTING_TABLE_BY_NONALLOWED,
        PREVENT_INTERACT_DISPENSER_BY_NONALLOWED,
        PREVENT_INTERACT_DROPPER_BY_NONALLOWED,
        PREVENT_INTERACT_ENCHANTING_TABLE_BY_NONALLOWED,
        PREVENT_INTERACT_ENDERCHEST_BY_NONALLOWED,
        PREVENT_INTERACT_FURNACE_BY_NONALLOWED,
        PREVENT_INTERACT_HOPPER_BY_NONALLOWED,
        PREVENT_INTERACT_LEVER_BY_NONALLOWED,
        PREVENT_INTERACT_REDSTONE_REPEATER_BY_NONALLOWED,
        PREVENT_INTERACT_SHULKERBOX_BY_NONALLOWED,
        PREVENT_ITEM_FRAME_ACCESS_BY_NONALLOWED,
        PREVENT_ITEM_PICKUP_BY_NONALLOWED,
        PREVENT_ITEM_PICKUP_BY_VILLAGER,
        PREVENT_LAVA_FLOW,
        PREVENT_LAVA_FLOW_TO,
        PREVENT_LAVA_PLACE,
        PREVENT_LINGERINGPOTION_EFFECT,
        PREVENT_LEAD_BY_NONALLOWED,
        PREVENT_MAGIC,
        PREVENT_MOB_CONTACT_DAMAGE,
        PREVENT_MOB_DROWN,
        PREVENT_MOB_EXPLOSION_DAMAGE,
        PREVENT_MOB_FALL_DAMAGE,
        PREVENT_MOB_FIRE_DAMAGE,
        PREVENT_MOB_WITHER_DAMAGE,
        PREVENT_MONSTER_DAMAGE_BY_ALL,
        PREVENT_MONSTER_DAMAGE_BY_ALLOWED,
        PREVENT_MONSTER_DAMAGE_BY_NONALLOWED,
        PREVENT_MONSTER_DAMAGE_BY_NONPLAYER,
        PREVENT_MOUNT_ANIMAL_BY_NONALLOWED,
        PREVENT_NETHER_PORTAL_BY_NONALLOWED,
        PREVENT_PISTON_MOVE_INTO_FIELD,
        PREVENT_PISTON_MOVE_OUT_FIELD,
        PREVENT_PLACE_PAINTING_BY_NONALLOWED,
        PREVENT_PLAYER_ATTACK_DAMAGE_BY_CREATURE,
        PREVENT_PLAYER_CONTACT_DAMAGE,
        PREVENT_PLAYER_DROWN,
        PREVENT_PLAYER_EXPLOSION_DAMAGE,
        PREVENT_PLAYER_FALL_DAMAGE,
        PREVENT_PLAYER_FIRE_DAMAGE,
        PREVENT_PLAYER_WITHER_DAMAGE,
        PREVENT_PRESSURE_PLATE_ACCESS_BY_NONALLOWED,
        PREVENT_PROJECTILE_ITEM_FRAME,
        PREVENT_PROJECTILE_PAINTING,
        PREVENT_PVP,
        PREVENT_PVP_BY_NONALLOWED,
        PREVENT_PVP_TELEPORT_FROM,
        PREVENT_PVP_TELEPORT_TO,
        PREVENT_SADDLE_BY_NONALLOWED,
        PREVENT_SHEAR_BY_NONALLOWED,
        PREVENT_SHEEP_DYE,
        PREVENT_SHEEP_REGROW_WOOL,
        PREVENT_SPAWN,
        PREVENT_SPAWN_EVOKER,
        PREVENT_SPAWN_FISH_FROM_BUCKET_BY_NONALLOWED,
        PREVENT_SPAWN_HOSTILE,
        PREVENT_SPAWN_ILLUSIONER,
        PREVENT_SPAWN_NONHOSTILE,
        PREVENT_SPAWN_PHANTOM,
        PREVENT_SPAWN_VEX,
        PREVENT_SPAWN_VINDICATOR,
        PREVENT_SPAWNER_EGG,
        PREVENT_SPLASHPOTION_EFFECT,
        PREVENT_SPONGE_ABSORB,
        PREVENT_TAME_BY_NONALLOWED,
        PREVENT_TELEPORT_TO,
        PREVENT_TRAPDOOR_ACCESS_BY_NONALLOWED,
        PREVENT_VEHICLE_ENTER_ALL,
        PREVENT_VEHICLE_ENTER_BY_NONALLOWED,
        PREVENT_VEHICLE_ENTER_BY_NONPLAYER,
        PREVENT_VEHICLE_EXIT_ALL,
        PREVENT_VEHICLE_EXIT_BY_NONALLOWED,
        PREVENT_VEHICLE_EXIT_BY_NONPLAYER,
        PREVENT_VEHICLE_PLACE_BY_NONALLOWED,
        PREVENT_VILLAGER_DAMAGE_BY_ALL,
        PREVENT_VILLAGER_DAMAGE_BY_ALLOWED,
        PREVENT_VILLAGER_DAMAGE_BY_NONALLOWED,
        PREVENT_VILLAGER_DAMAGE_BY_NONPLAYER,
        PREVENT_VILLAGER_FIRE,
        PREVENT_VILLAGER_TRADE_BY_ALL,
        PREVENT_VILLAGER_TRADE_BY_NONALLOWED,
        PREVENT_WATER_FLOW,
        PREVENT_WATER_FLOW_TO,
        PREVENT_WATER_PLACE,
        REMOVE_FIRED_ARROWS_BY_NONALLOWED,
        REMOVE_FIRED_FLAME_ARROWS_BY_NONALLOWED,
        REPAIR_MAIN_HAND_ITEM,
        RUN_COMMAND,
        SNITCH_ON_ENTER,
        SNITCH_ON_LEAVE,
        TELEPORT_TO,
        PREVENT_INTERACT_CAULDRON_BY_NONALLOWED,
        PREVENT_GROW_BAMBOO,
        PREVENT_INTERACT_BELL_BY_NONALLOWED,
        PREVENT_INTERACT_BLAST_FURNACE_BY_NONALLOWED,
        PREVENT_INTERACT_BARREL_BY_NONALLOWED,
        PREVENT_INTERACT_CAMPFIRE_BY_NONALLOWED,
        PREVENT_INTERACT_CARTOGRAPHY_TABLE_BY_NONALLOWED,
        PREVENT_INTERACT_COMPOSTER_BY_NONALLOWED,
        PREVENT_INTERACT_GRINDSTONE_BY_NONALLOWED,
        PREVENT_INTERACT_LECTERN_BY_NONALLOWED,
        PREVENT_INTERACT_LOOM_BY_NONALLOWED,
        PREVENT_INTERACT_SMOKER_BY_NONALLOWED,
        PREVENT_INTERACT_STONECUTTER_BY_NONALLOWED,
        PREVENT_INTERACT_SWEET_BERRY_BUSH_BY_NONALLOWED,
        PREVENT_SPAWN_WANDERING_TRADER,
        PREVENT_SPAWN_PILLAGER,
        PREVENT_SPAWN_RAVAGER,
        PREVENT_INTERACT_BEEHIVE_BY_NONALLOWED,
        PREVENT_INTERACT_BEENEST_BY_NONALLOWED,
        PREVENT_INTERACT_SMITHINGTABLE_BY_NONALLOWED,
        PREVENT_INTERACT_LODESTONE_BY_NONALLOWED
    }

    /**
     * Leaves every field at its Java default: placed ID 0, type null, inactive, and no setter or
     * timestamp.
     */
    public Flag()
    {
    }

    /**
     * Builds a flag without recording who set it or when, so getSetBy and getSetDateTime return
     * null for it.
     */
    public Flag(int placedID, Type type, boolean active)
    {
        // A null type ends construction after logging, leaving the object as the no-argument
        // constructor would, with placed ID 0 and inactive, whatever other values were passed.
        if (type == null)
        {
            Logging.dev("Flag", "Constructor(int, Flag.Type, boolean)", "Flag type is null");
            return;
        }

        Logging.dev("Flag", "Constructor(int, Flag.Type, boolean)", "Placed ID: " + Integer.toString(placedID) + " Type: " + type.name() + " Active: " + Boolean.toString(active));

        this.placedID = placedID;
        this.flagType = type;
        this.active = active;
    }

    /**
     * Records the setter and stamps the current system time as the set moment; unlike the
     * three-argument form, it stores a null type without any check.
     */
    public Flag(int placedID, Type type, boolean active, String setBy)
    {
        this.placedID = placedID;
        this.flagType = type;
        this.active = active;
        this.setBy = setBy;
        this.setDateTime = new Timestamp(System.currentTimeMillis());
    }

    /**
     * Takes the set time from the caller instead of the clock, storing every argument as given
     * without checks.
     */
    public Flag(int placedID, Type type, boolean active, String setBy, Timestamp setDateTime)
    {
        this.placedID = placedID;
        this.flagType = type;
        this.active = active;
        this.setBy = setBy;
        this.setDateTime = setDateTime;
    }

    public int getPlacedID()
    {
        return this.placedID;
    }

    public Type getFlagType()
    {
        return this.flagType;
    }

    public boolean isActive()
    {
        return this.active;
    }

    public Timestamp getSetDateTime()
    {
        return this.setDateTime;
    }

    public String getSetBy()
    {
        return this.setBy;
    }


    /**
     * Returns a {@link Flag.Type} with the provided name, ignoring case. It will return null if there is no flag named that way.
     *
     * @param flagName {@link String} name of the flag to retrieve
     * @return {@link Flag.Type}
     */
    public static Flag.Type flagFromString(String flagName)
    {
        // Scans the constants in declaration order and returns the first whose name matches;
        // constant names are unique, so at most one can match. Example: "prevent_pvp" and
        // "Prevent_PvP" both return PREVENT_PVP.
        for (Flag.Type type : Flag.Type.values())
        {
            if (type.name().equalsIgnoreCase(flagName))
            {
                return type;
            }
        }

        // Reached when nothing matches, including a null argument, because equalsIgnoreCase
        // returns false for null; callers must handle the null result.
        return null;
    }

}
