package work.torp.domain.util;

import org.bukkit.Location;
import org.bukkit.Sound;

public class Sounds {

    /**
     * Plays the sound at the location for everyone nearby. Nothing happens without a world.
     */
    public static void playSoundWorld(Location location, float volume, float pitch, Sound sound) {
        if (location == null || location.getWorld() == null || sound == null) return;
        location.getWorld().playSound(location, sound, volume, pitch);
    }
}
