/*
 * Turns the flags of a DomainBlock into lookup maps and GUI items. fieldFlags and fieldFlagsByName
 * both read the block's configured flags first and its own override flags second, so an override
 * replaces the configured entry for the same key. item and flagMenuItem look up a FlagMenuItem in
 * the plugin's live data, keyed by the flag constant's name. When no entry is stored, flagMenuItem
 * falls back to a default built from lime and red glass panes, while item returns a black
 * placeholder pane.
 */
package work.torp.domain.flag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.gui.GUIOption;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.PersistentData;

public class FlagManager {

    /**
     * Maps each flag type to its on/off state. Example: config PREVENT_PVP true and override
     * PREVENT_PVP false gives PREVENT_PVP=false, because the override put runs later and replaces
     * the value. A type found in neither source is missing from the map, not false.
     */
    public static Map<Flag.Type, Boolean> fieldFlags(DomainBlock domainBlock)
    {
        Map<Flag.Type, Boolean> flags = new HashMap<>();

        // Flags from the configuration
        if (domainBlock.config().Flags != null)
        {
            for (Flag flag : domainBlock.config().Flags)
            {
                Logging.debug("FlagManager", "fieldFlags", "Block Flags - Flag: " + flag.getFlagType() + " Status: " + flag.isActive());
                flags.put(flag.getFlagType(), flag.isActive());
            }
        }
        // Flags from the overrides
        if (domainBlock.flags() != null)
        {
            for (Flag flag : domainBlock.flags())
            {
                Logging.debug("FlagManager", "fieldFlags", "Override Flags - Flag: " + flag.getFlagType() + " Status: " + flag.isActive());
                flags.put(flag.getFlagType(), flag.isActive());
            }
        }

        return flags;
    }

    /**
     * Maps each flag's display name, taken from flagMenuItem, to its type. The TreeMap keeps names
     * sorted, and two types sharing a display name collapse into one entry, the last one put.
     */
    public static TreeMap<String, Flag.Type> fieldFlagsByName(DomainBlock domainBlock)
    {
        TreeMap<String, Flag.Type> flags = new TreeMap<>();

        // Flags from the configuration
        if (domainBlock.config().Flags != null)
        {
            for (Flag flag : domainBlock.config().Flags)
            {
                flags.put(flagMenuItem(flag.getFlagType()).getName(), flag.getFlagType());
            }
        }
        // Flags from the overrides
        if (domainBlock.flags() != null)
        {
            for (Flag flag : domainBlock.flags())
            {
                // Override flags with no type are skipped and logged, since flagMenuItem needs the
                // type's name as its lookup key.
                if (flag.getFlagType() != null)
                {
                    flags.put(flagMenuItem(flag.getFlagType()).getName(), flag.getFlagType());
                }
                else
                {
                    Logging.debug("FlagManager", "fieldFlagsByName", "Flag is null");
                }
            }
        }

        return flags;
    }

    public static ItemStack item(Flag.Type flagType, boolean flagStatus)
    {
        Logging.debug("FlagManager", "item", "Getting Item for " + flagType + " Status = " + flagStatus);
        // The placeholder option is fetched up front but used only when the type has no menu-item
        // entry.
        GUIOption na = Domain.getInstance().getLiveData().getGUIOption("na", Material.BLACK_STAINED_GLASS_PANE, "&0.", "", true);

        if (Domain.getInstance().getLiveData().getFlagMenuItems().containsKey(flagType.toString()))
        {
            Logging.debug("FlagManager", "item", "Flag type = " + flagType.name());
            FlagMenuItem flagMenuItem = (FlagMenuItem) Domain.getInstance().getLiveData().getFlagMenuItems().get(flagType.toString());
            // The key can be present with a null value; a default item then stands in, named after
            // the constant, with lime for allowed and red for denied.
            if (flagMenuItem == null)
            {
                Logging.debug("FlagManager", "item", "Flag menu item is null");
                flagMenuItem = new FlagMenuItem(flagType, flagType.name(), new ArrayList<>(), Material.LIME_STAINED_GLASS_PANE, Material.RED_STAINED_GLASS_PANE, false);
            }
            Logging.debug("FlagManager", "item", "Flag menu item is not null");
            ItemStack item;
            // The allowed or denied stack is chosen by status, then tagged with the flag name and
            // 1 or 0, so the flag and its state can be read back from the item's persistent data.
            if (flagStatus)
            {
                item = flagMenuItem.getItemStackAllowed();
                ItemMeta itemMeta = item.getItemMeta();
                PersistentData.setString(itemMeta, "domain_flag", flagType.toString());
                PersistentData.setInt(itemMeta, "domain_flag_status", 1);
                // Bukkit's getItemMeta hands back a copy, so the tags reach the stack only once
                // setItemMeta writes it back.
                item.setItemMeta(itemMeta);
            }
            else
            {
                item = flagMenuItem.getItemStackDenied();
                ItemMeta itemMeta = item.getItemMeta();
                PersistentData.setString(itemMeta, "domain_flag", flagType.toString());
                PersistentData.setInt(itemMeta, "domain_flag_status", 0);
                item.setItemMeta(itemMeta);
            }
            return item;
        }
        Logging.debug("FlagManager", "item", "Flag is not in map");
        return na.getItemStack();
    }

    /**
     * Returns the stored entry when the name key exists, otherwise a fresh default on every call,
     * which is never added to live data.
     */
    public static FlagMenuItem flagMenuItem(Flag.Type flagType)
    {
        if (Domain.getInstance().getLiveData().getFlagMenuItems().containsKey(flagType.toString()))
        {
            return (FlagMenuItem) Domain.getInstance().getLiveData().getFlagMenuItems().get(flagType.toString());
        }
        else
        {
            return new FlagMenuItem(flagType, flagType.name(), new ArrayList<>(), Material.LIME_STAINED_GLASS_PANE, Material.RED_STAINED_GLASS_PANE, false);
        }

    }

}
