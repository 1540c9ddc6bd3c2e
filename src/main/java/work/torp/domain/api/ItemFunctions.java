package work.torp.domain.api;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;

public class ItemFunctions {

    public ItemStack getDomainBlockItemStack(String blockKey)
    {
        // An unknown key must come back as AIR, not null, because getType is called on the result.
        // A found stack is set to an amount of 1.
        ItemStack itemStack = Domain.getInstance().getLiveData().getAvailableBlocksItemStack(blockKey);

        // Its possible that a corrupted ItemStack key was entered and an AIR material item stack was returned
        if(!itemStack.getType().equals(Material.AIR)) {

            // Force the itemstack amount to be 1 incase someone made it bigger
            itemStack.setAmount(1);

            // We found the itemstack
            Logging.debug("ItemFunctions", "getDomainBlockItemStack", Locale.localeText("api_getDomainBlockItemStack_success", "Domain block found", null));
            return itemStack;
        }
        else{
            // The key was not found and so we cant get the item stack
            Logging.debug("ItemFunctions", "getDomainBlockItemStack", Locale.localeText("api_getDomainBlockItemStack_invalid_blockKey","Invalid Block Key", null));
            // Callers get an AIR stack instead of null for an unknown key, so they should test the
            // type.
            return new ItemStack(Material.AIR, 1);
        }

    }

}
