// Stand-in: the server console as a command sender; prints what it is sent to standard output. Not the real library.
package dev.standin.server.v1_16_R3;

import java.util.Set;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

public final class StandInConsole implements ConsoleCommandSender {
    private final StandInServer server;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            StandInConsole.this.sendMessage(BaseComponent.toPlainText(component));
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            StandInConsole.this.sendMessage(BaseComponent.toPlainText(components));
        }
    };

    StandInConsole(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    /** The console is an operator: it has every permission whose plugin.yml default lets operators have it. */
    @Override
    public boolean hasPermission(String name) {
        return server.defaultPermission(name, true);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return Set.of();
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }
}
