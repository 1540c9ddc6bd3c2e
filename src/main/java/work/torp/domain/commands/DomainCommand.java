/*
 * Handles the domain command in two ways: onTabComplete builds suggestion lists and onCommand
 * dispatches on the first argument to a static CommandFunctions method. Both first turn the raw
 * args array into a position-keyed map with StringFunctions.getArguments, then test which of keys
 * 0 to 3 are present to tell how far the input has got. Suggestions depend on the player's
 * permissions and on live state: online players, loaded worlds, the available blueprint configs,
 * and whether the MyriadClans dependency is reported present.
 */
package work.torp.domain.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.StringFunctions;

/**
 * Registered as both executor and tab completer, so a new subcommand usually needs a case in
 * onCommand and, if it should be suggested, an entry in onTabComplete.
 */
public class DomainCommand implements CommandExecutor, TabCompleter {
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // Stays empty and is returned as-is when the sender is not a Player, so the console gets
        // no suggestions.
        List<String> tabCompletions = new ArrayList<>();
        Map<Integer, String> arguments = StringFunctions.getArguments(args);

        if (sender instanceof Player) {
            Player player = (Player) sender;
            // The three permission checks gate groups of suggestions, and hasBypass is a separate
            // check through Check.hasBypass: "bypass" is offered on the domain.bypass permission,
            // while get, give and search need hasBypass.
            boolean permField = Check.permission(player, "domain.field");
            boolean permBypass = Check.permission(player, "domain.bypass");
            boolean permAdmin = Check.permission(player, "domain.admin");
            boolean hasBypass = Check.hasBypass(player);

            // No key 1 means the first word is still being typed, so every top-level subcommand
            // the player may use is added, with no filtering by the partial word here.
            if (!arguments.containsKey(1)) {
                tabCompletions.add("help");
                tabCompletions.add("url");

                if (permField) {
                    // "clan" is offered only while the MyriadClans dependency is reported,
                    // matching the guard on its second-level suggestions below.
                    if (Domain.getInstance().getDependencies().hasMyriadClans()) tabCompletions.add("clan");
                    tabCompletions.add("allow");
                    tabCompletions.add("buy");
                    tabCompletions.add("disallow");
                    tabCompletions.add("display");
                    tabCompletions.add("list");
                }
                if (permBypass) tabCompletions.add("bypass");
                if (hasBypass) {
                    tabCompletions.add("get");
                    tabCompletions.add("give");
                    tabCompletions.add("search");
                }
                if (permAdmin) {
                    tabCompletions.add("debug");
                    tabCompletions.add("reload");
                    tabCompletions.add("version");
                    tabCompletions.add("purge_list");
                }
            }

            // Keys 0 and 1 present but not 2 means the second word is being typed, so suggestions
            // depend on the first word, compared case-insensitively; for example a first word of
            // "ALLOW" still lists online player names.
            if (arguments.containsKey(1) && !arguments.containsKey(2)) {
                if (permField) {
                    if (arguments.get(0).equalsIgnoreCase("display")) {
                        tabCompletions.add("clear");
                        tabCompletions.add("corners");
                        tabCompletions.add("cube");
                        tabCompletions.add("ring");
                    }
                    if (arguments.get(0).equalsIgnoreCase("allow") || arguments.get(0).equalsIgnoreCase("disallow")) {
                        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                            // Names pass through ChatColor.stripColor, so any colour codes are
                            // removed before they are suggested.
                            tabCompletions.add(ChatColor.stripColor(onlinePlayer.getName()));
                        }
                    }
                    if (Domain.getInstance().getDependencies().hasMyriadClans()) {
                        if (arguments.get(0).equalsIgnoreCase("clan")) {
                            tabCompletions.add("allow");
                            tabCompletions.add("disallow");
                        }
                    }
                }

                if (hasBypass) {
                    if (arguments.get(0).equalsIgnoreCase("get")) {
                        // Suggests each blueprint config's Key field rather than the map's own
                        // key.
                        for (Map.Entry<String, Blueprint.Config> entry : Domain.getInstance().getLiveData().getAvailableBlueprints().entrySet()) {
                            tabCompletions.add(entry.getValue().Key);
                        }
                    }
                    // "glow" gets player-name suggestions here although it is not in the top-level
                    // list, so it is only reached by typing it in full.
                    if (arguments.get(0).equalsIgnoreCase("give") || arguments.get(0).equalsIgnoreCase("glow")) {
                        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                            tabCompletions.add(ChatColor.stripColor(onlinePlayer.getName()));
                        }
                    }
                    if (arguments.get(0).equalsIgnoreCase("search")) {
                        tabCompletions.add("owner");
                        tabCompletions.add("type");
                        tabCompletions.add("world");
                    }
                }
                if (permAdmin) {
                    // "purge" is not offered at the top level, where "purge_list" is, but once
                    // typed it offers "list" as its second word.
                    if (arguments.get(0).equalsIgnoreCase("purge")) {
                        tabCompletions.add("list");
                    }
                }
            }

            // Keys 0 to 2 present but not 3 means the third word. For "give" this is the blueprint
            // key after the player name; for "search" it depends on the second word, so "search
            // world" lists each loaded world name, "search type" lists blueprint keys and "search
            // owner" adds nothing.
            if (arguments.containsKey(2) && !arguments.containsKey(3)) {
                if (hasBypass) {
                    if (arguments.get(0).equalsIgnoreCase("give")) {
                        for (Map.Entry<String, Blueprint.Config> entry : Domain.getInstance().getLiveData().getAvailableBlueprints().entrySet()) {
                            tabCompletions.add(entry.getValue().Key);
                        }
                    }
                    if (arguments.get(0).equalsIgnoreCase("search")) {
                        if (arguments.get(1).equalsIgnoreCase("type")) {
                            for (Map.Entry<String, Blueprint.Config> entry : Domain.getInstance().getLiveData().getAvailableBlueprints().entrySet()) {
                                tabCompletions.add(entry.getValue().Key);
                            }
                        }
                        if (arguments.get(1).equalsIgnoreCase("world")) {
                            for (World world : Bukkit.getWorlds()) {
                                tabCompletions.add(world.getName());
                            }
                        }
                    }
                }
            }
        }
        return tabCompletions;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // Same position map as in tab completion; whether key 0 is present decides between
        // dispatch and help.
        Map<Integer, String> arguments = StringFunctions.getArguments(args);

        if (arguments.containsKey(0)) {
            // The switch matches strings exactly, so "Allow" reaches the default case, unlike the
            // case-insensitive comparisons in tab completion. Several subcommands handled here,
            // such as expand, shrink and back, are never suggested.
            switch (arguments.get(0)) {
                case "expand" -> CommandFunctions.expand(sender, arguments);
                case "shrink" -> CommandFunctions.shrink(sender, arguments);
                case "allow" -> CommandFunctions.allowPlayer(sender, arguments);
                case "back" -> CommandFunctions.idleBack(sender);
                case "buy" -> CommandFunctions.buy(sender);
                case "bypass" -> CommandFunctions.bypass(sender);
                case "cancel" -> CommandFunctions.cancel(sender);
                case "clan" -> CommandFunctions.clan(sender, arguments);
                case "debug" -> CommandFunctions.debug(sender);
                case "delete_block" -> CommandFunctions.delete_block(sender, arguments);
                case "disable_block" -> CommandFunctions.disable_block(sender, arguments);
                case "disallow" -> CommandFunctions.disallowPlayer(sender, arguments);
                case "display" -> {
                    // With no second word, or an unknown one through the inner default, display
                    // falls back to CommandFunctions.display.
                    if (!arguments.containsKey(1)) CommandFunctions.display(sender);
                    else {
                        switch (arguments.get(1)) {
                            case "clear" -> CommandFunctions.clearVisualization(sender);
                            case "corners" -> CommandFunctions.corners(sender);
                            case "cube" -> CommandFunctions.cube(sender);
                            case "ring" -> CommandFunctions.ring(sender);
                            default -> CommandFunctions.display(sender);
                        }
                    }
                }
                case "get" -> CommandFunctions.get(sender, arguments);
                case "give" -> CommandFunctions.give(sender, arguments);
                case "glow" -> CommandFunctions.glow(sender, arguments);
                // "?" is an alias for help.
                case "help", "?" -> CommandFunctions.help(sender);
                case "list" -> CommandFunctions.list(sender);
                case "me" -> CommandFunctions.me(sender, arguments);
                case "open_gui" -> CommandFunctions.openMainGUI(sender, arguments);
                case "open" -> CommandFunctions.openGUI(sender, arguments);
                case "playermove" -> CommandFunctions.togglePlayerMove(sender);
                case "purge" -> CommandFunctions.purge(sender);
                case "purge_list" -> CommandFunctions.purge_list(sender);
                case "reload" -> CommandFunctions.reload(sender);
                case "rentconfirm" -> CommandFunctions.rentConfirm(sender, arguments);
                case "resize" -> CommandFunctions.getResizeWand(sender);
                case "search" -> CommandFunctions.search(sender, arguments);
                case "spawnevent" -> CommandFunctions.toggleSpawnEvent(sender);
                case "teleport_to" -> CommandFunctions.tp_to_block(sender, arguments);
                case "url" -> CommandFunctions.displayURL(sender);
                case "version" -> CommandFunctions.version(sender);
                case "who_in_kick" -> CommandFunctions.whoInKick(sender, arguments);
                // Any unknown first word sends the command_invalid_command message, with the given
                // text as its fallback.
                default -> SendMessage.toSender("command_invalid_command", "&4Invalid command. Type in /domain for options", sender, true, null);
            }
        } else {
            // A bare "/domain" with no arguments shows help.
            CommandFunctions.help(sender);
        }
        // Always true, so Bukkit never prints the command's usage text, even for invalid input;
        // feedback comes only from the handlers and messages above.
        return true;
    }
}
