/*
 * Builds the item stacks shown in the plugin's menus and supplies two feedback sounds. get maps a
 * fixed set of item keys to a live-data lookup under the same key, passing a material, display
 * name, lore and enabled flag with each call, and returns the resulting option's item stack. The
 * keys match the entries that GUIOptions.loadOptions reads from gui.yml and stores in live data.
 * Menus such as InfoGUI call get once per slot while building an inventory, and call the sound
 * helpers when a click is accepted or refused.
 */
package work.torp.domain.gui;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.helper.Provide;
import work.torp.domain.util.Sounds;

// GUI Item Constructor
public class GUIHelper {

    /**
     * Returns an item for a menu key such as "back" or "info_flags". Matching is exact and case
     * sensitive, so "Back" falls through to the default branch, and a null key makes the string
     * switch throw a NullPointerException.
     */
    public static ItemStack get(String item) {
        switch (item) {
            // General Options
            case "na":
                // The "na" entry fills every empty slot of a menu, as InfoGUI does for each slot
                // other than 0, 10, 12, 14 and 16.
                return Domain.getInstance().getLiveData().getGUIOption("na", Material.BLACK_STAINED_GLASS_PANE, "&0.", "", true ).getItemStack();
            case "disabled":
                return Domain.getInstance().getLiveData().getGUIOption("disabled", Material.BLACK_STAINED_GLASS_PANE,"", "&fThis option is not available", true ).getItemStack();
            case "back":
                return Domain.getInstance().getLiveData().getGUIOption("back", Material.NETHER_STAR,"&bBack", "&fReturn to previous page", true).getItemStack();
            case "error":
                return Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true).getItemStack();

            // Home Page Options
            case "display_field":
                return Domain.getInstance().getLiveData().getGUIOption("display_field",Material.BEACON,"&bDisplay Field","&fVisualize the field", true).getItemStack();
            case "edit_field":
                return Domain.getInstance().getLiveData().getGUIOption("edit_field",Material.ENCHANTING_TABLE,"&bEdit Field", "&fAccess the Domain Edit Menu", true).getItemStack();
            case "info":
                return Domain.getInstance().getLiveData().getGUIOption("info",Material.KNOWLEDGE_BOOK,"&bField Information","&fOpens the Domain Information Menu", true).getItemStack();
            case "permission":
                return Domain.getInstance().getLiveData().getGUIOption("permission",Material.PLAYER_HEAD, "&bPermissions", "&fOpens the Domain Permissions menu|&eMay take a few moments to open", true).getItemStack();

            // Flags Page Options
            case "info_flags_previous":
                return Domain.getInstance().getLiveData().getGUIOption("info_flags_previous",Material.LIGHT_BLUE_CONCRETE,"&bPrevious", "&fGoes to the previous page", true).getItemStack();
            case "info_flags_previous_disabled":
                return Domain.getInstance().getLiveData().getGUIOption("info_flags_previous_disabled",Material.GRAY_CONCRETE,"&4Previous", "No previous pages found", true).getItemStack();
            case "info_flags_next":
                return Domain.getInstance().getLiveData().getGUIOption("info_flags_next",Material.ORANGE_CONCRETE,"&bNext", "&fGoes to the next page", true).getItemStack();
            case "info_flags_next_disabled":
                return Domain.getInstance().getLiveData().getGUIOption("info_flags_next_disabled",Material.GRAY_CONCRETE,"&4Next", "No more pages found", true).getItemStack();
            case "flag_add":
                return Domain.getInstance().getLiveData().getGUIOption("flag_add",Material.LIME_CONCRETE,"&aAdd Flag", "&fAdds a new flag to the field", true).getItemStack();


            // Info Page Options
            case "info_info":
                return Domain.getInstance().getLiveData().getGUIOption("info_info",Material.PAPER,"&bField Information", "&fDisplays information about your field", true).getItemStack();
            case "info_who":
                return Domain.getInstance().getLiveData().getGUIOption("info_who",Material.ENDER_EYE,"&bWho else is in field?", "&fDisplays a list of other players in your field", true).getItemStack();
            case "info_flags":
                return Domain.getInstance().getLiveData().getGUIOption("info_flags",Material.YELLOW_BANNER,"&bFlags", "&fDisplays the flags currently assigned to this field", true).getItemStack();
            case "info_rent":
                // Provide.is114() chooses the material for the rent button: an oak sign when it
                // returns true and a gold ingot otherwise. The key, name and lore are the same in
                // both branches.
                if (Provide.is114()) {
                    return Domain.getInstance().getLiveData().getGUIOption("info_rent", Material.OAK_SIGN, "&bRent Info", "&fDisplays any rent information for this field", true).getItemStack();
                } else {
                    return Domain.getInstance().getLiveData().getGUIOption("info_rent", Material.GOLD_INGOT, "&bRent Info", "&fDisplays any rent information for this field", true).getItemStack();
                }

            // Rent Page Options
            case "rent_info":
                return Domain.getInstance().getLiveData().getGUIOption("rent_info",Material.BOOK,"&bRent Info", "&fDisplays rent information for this field", true).getItemStack();
            case "rent_cost":
                return Domain.getInstance().getLiveData().getGUIOption("rent_cost",Material.GOLD_INGOT,"&bRent Cost", "&fSets the rent cost", true).getItemStack();
            case "rent_days":
                return Domain.getInstance().getLiveData().getGUIOption("rent_days", Material.CLOCK,"&bRent Days", "&fSets the rent days", true).getItemStack();

            // Any key not listed above, e.g. a misspelt "info_flag", is served from the "error"
            // entry, but with the enabled flag false, unlike the explicit "error" case, which
            // passes true.
            default:
                return Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", false).getItemStack();
        }
    }

    /**
     * Plays the villager refusal sound at the player's location through Sounds.playSoundWorld with
     * the arguments 0.5 and 1. InfoGUI calls it whenever a click is refused or lands on an unused
     * slot.
     */
    public static void soundError(Player player) {
        Sounds.playSoundWorld(player.getLocation(),0.5f,1f, Sound.ENTITY_VILLAGER_NO);
    }

    /**
     * Makes the same call as soundError but with the iron trapdoor closing sound, for accepted
     * clicks.
     */
    public static void soundClick(Player player) {
        Sounds.playSoundWorld(player.getLocation(),0.5f,1f, Sound.BLOCK_IRON_TRAPDOOR_CLOSE);
    }
}
