// Stand-in: BossBar for the server API; not the real library.
package org.bukkit.boss;

import org.bukkit.entity.Player;

import java.util.List;

public interface BossBar {
    String getTitle();

    void addPlayer(Player player);

    void removePlayer(Player player);

    List<Player> getPlayers();

    double getProgress();

    void setProgress(double progress);

    boolean isVisible();

    void setVisible(boolean visible);
}
