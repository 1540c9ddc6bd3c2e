/*
 * Describes how one flag type is shown as an inventory icon, and builds the Bukkit item stacks for
 * it in three states: enabled, disabled and not applicable. The name, lore and two materials are
 * mutable fields set by a constructor or by the setters. Each getItemStack method reads them at
 * call time, so a setter change shows on the next build. All three builders fall back to the flag
 * type's enum name when the name is null or empty, and they hide attribute tooltips.
 */
package work.torp.domain.flag;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;

public class FlagMenuItem {

    private Flag.Type flagType;
    private String name;
    private List<String> lore;
    private Material flagAllowed;
    private Material flagDenied;
    private boolean locked = false;

    public FlagMenuItem(Flag.Type flagType, String name, List<String> lore, Material flagAllowed, Material flagDenied, boolean locked) {
        this.flagType = flagType;
        this.name = name;
        this.lore = lore;
        this.flagAllowed = flagAllowed;
        this.flagDenied = flagDenied;
        this.locked = locked;
    }

    /**
     * Minimal form: both states use BARRIER, so the pane fallbacks in the builders apply only if a
     * setter later sets a material to null.
     */
    public FlagMenuItem(Flag.Type flagType) {
        this.flagType = flagType;
        this.name = this.flagType.name();
        this.lore = Convert.stringToLore("");
        this.flagAllowed = Material.BARRIER;
        this.flagDenied = Material.BARRIER;
        this.locked = false;
    }

    public Flag.Type getFlagType() {
        return flagType;
    }

    public void setFlagType(Flag.Type flagType) {
        this.flagType = flagType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public Material getFlagAllowed() {
        return flagAllowed;
    }

    public void setFlagAllowed(Material flagAllowed) {
        this.flagAllowed = flagAllowed;
    }

    public Material getFlagDenied() {
        return flagDenied;
    }

    public void setFlagDenied(Material flagDenied) {
        this.flagDenied = flagDenied;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A null flagAllowed is replaced by a lime pane and written back to the field, so later calls
     * see lime too, getItemStackNA included.
     */
    public ItemStack getItemStackAllowed() {
        if (flagAllowed == null) {
            flagAllowed = Material.LIME_STAINED_GLASS_PANE;
        }
        ItemStack itemStack = new ItemStack(flagAllowed, 1);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null) {
            // A null or empty name gives the raw enum name with no colour translation; any other
            // name is passed through Locale.colorToString.
            if (name != null) {
                if (!name.equals("")) {
                    itemMeta.setDisplayName(Locale.colorToString(name));
                } else {
                    itemMeta.setDisplayName(flagType.name());
                }
            } else {
                itemMeta.setDisplayName(flagType.name());
            }
            // The status line goes into a fresh list, so repeated builds do not grow the stored
            // lore. When lore is null, the item gets an empty lore with no status line at all.
            List<String> itemLore = new ArrayList<>();
            if (lore != null) {
                for (String loreLine : lore) {
                    itemLore.add(loreLine);
                }
                itemLore.add(Locale.localeText("flag_allow", "&2Flag enabled", null));
            }
            itemMeta.setLore(itemLore);
            itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }

    /**
     * Mirror of getItemStackAllowed for the disabled state: a null flagDenied becomes a red pane
     * and is written back, and the appended line comes from the flag_deny key.
     */
    public ItemStack getItemStackDenied() {
        if (flagDenied == null) {
            flagDenied = Material.RED_STAINED_GLASS_PANE;
        }
        ItemStack itemStack = new ItemStack(flagDenied, 1);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null) {
            if (name != null) {
                if (!name.equals("")) {
                    itemMeta.setDisplayName(Locale.colorToString(name));
                } else {
                    itemMeta.setDisplayName(flagType.name());
                }
            } else {
                itemMeta.setDisplayName(flagType.name());
            }
            List<String> itemLore = new ArrayList<>();
            if (lore != null) {
                for (String loreLine : lore) {
                    itemLore.add(loreLine);
                }
                itemLore.add(Locale.localeText("flag_deny", "&4Flag disabled", null));
            }
            itemMeta.setLore(itemLore);
            itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }

    /**
     * Uses the allowed material for the not-applicable icon and falls back to gray only in a local
     * variable, so the field stays null. For example, once getItemStackAllowed has run with a null
     * material, this method returns lime, not gray.
     */
    public ItemStack getItemStackNA() {
        Material naMaterial = flagAllowed;
        if (naMaterial == null) {
            naMaterial = Material.GRAY_STAINED_GLASS_PANE;
        }
        ItemStack itemStack = new ItemStack(naMaterial, 1);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null) {
            if (name != null) {
                if (!name.equals("")) {
                    itemMeta.setDisplayName(Locale.colorToString(name));
                } else {
                    itemMeta.setDisplayName(flagType.name());
                }
            } else {
                itemMeta.setDisplayName(flagType.name());
            }
            // No status line is added here. Lore is set only when it has at least one line;
            // otherwise the item keeps its default lore.
            if (lore != null && lore.size() > 0) {
                itemMeta.setLore(lore);
            }
            itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }
}
