/*
 * Describes one voucher kind, with its key, display name, lore, volume, flag types and single-use
 * setting, and builds the item that stands for it. voucher() returns a new single paper item whose
 * metadata carries the name and lore. It also holds a persistent "domain_voucher" string set to
 * the key, which ties the item back to this voucher.
 */
package work.torp.domain.domainblock.vouchers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.flag.Flag;
import work.torp.domain.util.PersistentData;

public class Voucher {

    private String key = "";
    private String name = "";
    private List<String> lore = new ArrayList<>();
    /**
     * The constructor never sets this, so every voucher item is paper.
     */
    private Material material = Material.PAPER;
    private int volume = 0;
    private List<Flag.Type> flags;
    private boolean singleUse = false;

    public Voucher(String key, String name, List<String> lore, int volume, List<Flag.Type> flags, boolean singleUse) {
        this.key = key;
        this.name = name;
        this.lore = lore;
        this.volume = volume;
        this.flags = flags;
        this.singleUse = singleUse;
    }

    public String key() {
        return key;
    }

    public String name() {
        return name;
    }

    public List<String> lore() {
        return lore;
    }

    public int volume() {
        return volume;
    }

    public List<Flag.Type> flags() {
        return flags;
    }

    public boolean singleUse() {
        return singleUse;
    }

    public ItemStack voucher() {

        ItemStack wand = new ItemStack(material, 1);
        // The enchantment only adds a glint; HIDE_ENCHANTS below keeps it out of the tooltip.
        wand.addUnsafeEnchantment(Enchantment.LUCK, 1);

        ItemMeta wandMeta = wand.getItemMeta();
        // Place the voucher tag on the wand
        PersistentData.setString(wandMeta, "domain_voucher", key);

        wandMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        wandMeta.setDisplayName(name);

        List<String> wandLore = lore;
        wandMeta.setLore(wandLore);

        // getItemMeta hands out a copy, so the edited metadata must be written back for the name,
        // lore and tag to reach the item.
        wand.setItemMeta(wandMeta);

        return wand;
    }


    public void load(String key) {
    }

}
