// Stand-in: OfflinePlayer for the server API; not the real library.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator, AnimalTamer {
    @Override
    String getName();
    @Override
    UUID getUniqueId();
    Player getPlayer();
    boolean isOnline();
    boolean hasPlayedBefore();
    long getLastPlayed();
}
