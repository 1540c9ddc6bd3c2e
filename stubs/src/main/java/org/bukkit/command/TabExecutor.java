// Stand-in: executor and completer in one for the server API; not the real library.
package org.bukkit.command;

public interface TabExecutor extends CommandExecutor, TabCompleter {
}
