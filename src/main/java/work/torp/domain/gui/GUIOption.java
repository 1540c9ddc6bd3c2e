package work.torp.domain.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.helper.Locale;

/**
 * One GUI button from gui.yml: icon, name, lore and whether it may be used.
 */
public class GUIOption {

    private Material icon;
    private String name;
    private List<String> lore;
    private boolean enabled;

    /**
     * The lore is expected already split and coloured (Convert.stringToLore); the name may still
     * carry &amp; colour codes.
     */
    public GUIOption(Material icon, String name, List<String> lore, boolean enabled) {
        this.icon = icon;
        this.name = name;
        this.lore = lore;
        this.enabled = enabled;
    }

    /**
     * A new stack on every call, so callers may change it: the icon (a barrier when there is
     * none), the coloured name, a copy of the lore, attributes hidden.
     */
    public ItemStack getItemStack() {
        ItemStack itemStack = new ItemStack(icon == null ? Material.BARRIER : icon, 1);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null) {
            itemMeta.setDisplayName(Locale.colorToString(name));
            itemMeta.setLore(lore == null ? new ArrayList<>() : new ArrayList<>(lore));
            itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }

    public Material getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
