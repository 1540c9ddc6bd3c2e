// Stand-in: HangingEvent (base of hanging-entity events (paintings, item frames, leash knots)) for the server API; not the real library.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

public abstract class HangingEvent extends Event {

    private final Hanging hanging;

    public HangingEvent(Hanging painting) {
        this.hanging = painting;
    }

    public Hanging getEntity() {
        return hanging;
    }
}
