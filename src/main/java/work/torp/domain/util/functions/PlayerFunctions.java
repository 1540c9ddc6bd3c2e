/*
 * Looks up players by name and builds player head items. Name lookups strip chat colour codes and
 * compare case-insensitively. They scan online players for a Player or every known offline player
 * for an OfflinePlayer, and both return null when nothing matches.
 */
package work.torp.domain.util.functions;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerFunctions {

    public static ItemStack head(UUID uuid) {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);

        ItemStack head = new ItemStack(Material.PLAYER_HEAD, 1);
        ItemMeta headMeta = head.getItemMeta();

        // Owner and display name are set only when the meta is a SkullMeta, and they reach the
        // stack by writing the meta back with setItemMeta; otherwise a plain head is returned.
        if (headMeta instanceof SkullMeta) {
            SkullMeta headSkull = (SkullMeta) headMeta;
            headSkull.setDisplayName(offlinePlayer.getName());
            headSkull.setOwningPlayer(offlinePlayer);
            head.setItemMeta(headSkull);
        }

        return head;
    }

    public static Player playerFromName(String name) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Each player's real name is tried before the display name, and the first online
            // player matching either one is returned.
            if (ChatColor.stripColor(name).equalsIgnoreCase(ChatColor.stripColor(player.getName()))) return player;
            if (ChatColor.stripColor(name).equalsIgnoreCase(ChatColor.stripColor(player.getDisplayName()))) return player;
        }
        return null;
    }

    public static OfflinePlayer offlinePlayerFromName(String name) {
        try {
            name = ChatColor.stripColor(name);
            OfflinePlayer[] offlinePlayerArray = Bukkit.getOfflinePlayers();
            List<OfflinePlayer> offlinePlayers = Arrays.asList(offlinePlayerArray);

            for (OfflinePlayer offlinePlayer : offlinePlayers) {
                String playerName = "";
                // Players with no stored name compare as an empty string, so they are skipped for
                // any non-empty input.
                if (offlinePlayer != null && offlinePlayer.getName() != null) {
                    playerName = ChatColor.stripColor(offlinePlayer.getName());
                }

                if (name.equalsIgnoreCase(playerName)) {
                    return offlinePlayer;
                }
            }
        } catch (Exception ex) {
            // Any exception during the scan ends it, and the method falls through to return null.
            ex.getMessage();
        }

        return null;
    }
}
