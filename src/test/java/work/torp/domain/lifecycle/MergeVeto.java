package work.torp.domain.lifecycle;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import work.torp.domain.api.events.domain.DomainMergeEvent;

/** Another plug-in's listener: cancels the merges of players who sneak. Loaded beside the plug-in's classes. */
public class MergeVeto implements Listener {
    @EventHandler
    public void on(DomainMergeEvent event) {
        event.setCancelled(event.getPlayer().isSneaking());
    }
}
