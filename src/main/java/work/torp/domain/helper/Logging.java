package work.torp.domain.helper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.util.functions.StringFunctions;

/**
 * Console and file logging. Every line goes to the console as "[Domain] ..." with its &amp; colour
 * codes translated. Nothing here needs the plugin's config to be loaded, and the methods may be
 * called from async tasks.
 */
public class Logging {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // Guards the log files, which async tasks write too.
    private static final Object FILE_LOCK = new Object();

    /**
     * Always printed: the title in front of the message, e.g. log("&amp;cERROR", "flags.yml does not exist").
     */
    public static void log(String title, String message) {
        console(StringFunctions.isNullOrEmpty(title) ? String.valueOf(message) : title + " " + message);
    }

    /**
     * Printed only while Domain.debugLogging is on; also written to debug.log in the data folder
     * when debug_log_to_file is set.
     */
    public static void debug(String className, String method, String message) {
        if (!Domain.debugLogging) return;
        String line = "&7[Debug] " + className + "." + method + ":&r " + message;
        console(line);
        Domain plugin = Domain.getInstance();
        if (plugin != null && plugin.getDomainConfig() != null && plugin.getDomainConfig().isDebugLogToFile()) {
            toFile("debug.log", line);
        }
    }

    /**
     * Developer trace from hot paths; printed only while debug logging is on.
     */
    public static void dev(String className, String method, String message) {
        if (!Domain.debugLogging) return;
        console("&8[Dev] " + className + "." + method + ":&r " + message);
    }

    /**
     * Always printed, in red, with its code, e.g. "[ERROR] DBM_InvalidWorld_corner1_001 DomainBlockManager.load: ...".
     */
    public static void error(String errorCode, String className, String method, String message) {
        console("&c[ERROR] " + errorCode + " " + className + "." + method + ": " + message);
    }

    /**
     * Records an action a player could only do because of bypass mode. Always printed; also
     * written to bypass.log when bypass_log_to_file is set.
     */
    public static void bypass(Player player, String action) {
        String name = player == null ? "(unknown player)" : player.getName();
        console("&6[Bypass] " + name + ":&r " + action);
        Domain plugin = Domain.getInstance();
        if (plugin != null && plugin.getDomainConfig() != null && plugin.getDomainConfig().isBypassLogToFile()) {
            toFile("bypass.log", name + (player == null ? "" : " (" + player.getUniqueId() + ")") + ": " + action);
        }
    }

    /**
     * Records a change to a field (deleted, removed, merged, resized) on the console and in
     * block.log.
     */
    public static void blockLog(String message) {
        console("&b[Field] &r" + message);
        toFile("block.log", message);
    }

    // Without a running server (e.g. in tests) the line goes to standard output without colours.
    private static void console(String text) {
        String line = StringFunctions.color("[" + Domain.loggingName + "] " + text);
        Server server = Bukkit.getServer();
        if (server != null && server.getConsoleSender() != null) {
            server.getConsoleSender().sendMessage(line);
        } else {
            System.out.println(ChatColor.stripColor(line));
        }
    }

    // Appends one timestamped line without colours to a file in the data folder.
    private static void toFile(String fileName, String text) {
        Domain plugin = Domain.getInstance();
        if (plugin == null) return;
        String line = LocalDateTime.now().format(STAMP) + " " + ChatColor.stripColor(StringFunctions.color(text)) + System.lineSeparator();
        synchronized (FILE_LOCK) {
            try {
                File folder = plugin.getDataFolder();
                folder.mkdirs();
                Files.writeString(new File(folder, fileName).toPath(), line, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.out.println("[" + Domain.loggingName + "] Unable to write " + fileName + ": " + e.getMessage());
            }
        }
    }
}
