/*
 * Lets code in the util package test a player's permission without importing the helper package,
 * passing the player and node through unchanged.
 */
package work.torp.domain.util;

import org.bukkit.entity.Player;

import work.torp.domain.helper.Check;

public class Permission {

    /**
     * Same test as Check.permission.
     */
    public static boolean hasPermission(Player player, String permission) {
        return Check.permission(player, permission);
    }
}
