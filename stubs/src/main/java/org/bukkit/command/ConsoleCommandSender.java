// Stand-in: the server console as a command sender for the server API; not the real library.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
