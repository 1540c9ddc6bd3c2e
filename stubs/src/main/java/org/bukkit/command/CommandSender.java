// Stand-in: whoever can send commands (player or console) for the server API; not the real library.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {

    void sendMessage(String message);

    String getName();

    Spigot spigot();

    /** Chat-component messages; does nothing unless a sender overrides it. */
    class Spigot {

        public Spigot() {
        }

        public void sendMessage(BaseComponent component) {
        }

        public void sendMessage(BaseComponent... components) {
        }
    }
}
