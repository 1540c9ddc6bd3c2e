// Stand-in: Player for the server API; not the real library.
package org.bukkit.entity;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    boolean canSee(Player other);
    boolean getAllowFlight();
    void setAllowFlight(boolean allow);
    boolean isFlying();
    void setFlying(boolean flying);
    boolean isSneaking();
    void setSneaking(boolean sneaking);
    Location getBedSpawnLocation();
    void sendBlockChange(Location location, BlockData data);
    void updateInventory();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void spawnParticle(Particle particle, Location location, int count);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    @Override
    Spigot spigot();

    /** Chat extras of a player: components and the action bar. */
    class Spigot extends Entity.Spigot {
        /**
         * Empty, so nothing reaches the player; Bukkit sends the components to the given chat
         * position, such as the action bar.
         */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
        }
    }
}
