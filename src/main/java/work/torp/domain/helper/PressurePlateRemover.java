package work.torp.domain.helper;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import work.torp.domain.Domain;

// One-shot task that takes the player off the pressure plate user list
class PressurePlateRemover extends BukkitRunnable {
    final Player player;

    PressurePlateRemover(Player player) {
        this.player = player;
    }

    @Override
    public void run() {
        Logging.debug("FieldCommands114", "Pressure Plate check", "Removing player to pressure plate player list");
        Domain.getInstance().getLiveData().removePressurePlateUser(player.getUniqueId());
        // Cancelling here stops a repeating schedule after the first run.
        cancel();
    }
}
