// Stand-in: Entity for the server API; not the real library.
package org.bukkit.entity;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface Entity extends org.bukkit.metadata.Metadatable, org.bukkit.command.CommandSender, org.bukkit.Nameable, org.bukkit.persistence.PersistentDataHolder {
    Location getLocation();
    World getWorld();
    EntityType getType();
    UUID getUniqueId();
    int getEntityId();
    int getFireTicks();
    void setFireTicks(int ticks);
    boolean isGlowing();
    void setGlowing(boolean glowing);
    String getCustomName();
    void setCustomName(String name);
    boolean isInsideVehicle();
    Entity getVehicle();
    boolean leaveVehicle();
    List<Entity> getPassengers();
    boolean addPassenger(Entity passenger);
    boolean removePassenger(Entity passenger);
    void remove();
    boolean isDead();
    boolean isValid();
    boolean teleport(Location location);
    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
    List<Entity> getNearbyEntities(double x, double y, double z);
    Spigot spigot();

    /** Chat extras of an entity; Player.Spigot adds the action bar. */
    class Spigot extends org.bukkit.command.CommandSender.Spigot {
    }
}
