// Stand-in: a player known by UUID who may be offline; also keeps <server folder>/played.txt; not the real library.
package dev.standin.server.v1_16_R3;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * played.txt has one line per player who has left the server at least once: "uuid name lastPlayedMillis".
 * A player is "played before" when listed there.
 */
public class StandInOfflinePlayer implements OfflinePlayer {
    private final StandInServer server;
    private final UUID uuid;

    public StandInOfflinePlayer(StandInServer server, UUID uuid) {
        this.server = server;
        this.uuid = uuid;
    }

    public record Played(UUID uuid, String name, long lastPlayed) {
    }

    private static File playedFile(StandInServer server) {
        return new File(server.getFolder(), "played.txt");
    }

    /** Everyone who has played on this server folder, in the order they first left. */
    public static Map<UUID, Played> played(StandInServer server) {
        Map<UUID, Played> all = new LinkedHashMap<>();
        File file = playedFile(server);
        if (!file.isFile()) {
            return all;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split(" ");
                if (parts.length == 3) {
                    UUID id = UUID.fromString(parts[0]);
                    all.put(id, new Played(id, parts[1], Long.parseLong(parts[2])));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return all;
    }

    /** Records that the player has played, now. */
    static void recordPlayed(StandInServer server, UUID uuid, String name) {
        Map<UUID, Played> all = played(server);
        all.put(uuid, new Played(uuid, name, System.currentTimeMillis()));
        List<String> lines = new ArrayList<>();
        for (Played p : all.values()) {
            lines.add(p.uuid() + " " + p.name() + " " + p.lastPlayed());
        }
        try {
            Files.write(playedFile(server).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Player getPlayer() {
        for (Player player : server.getOnlinePlayers()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        Player online = getPlayer();
        if (online != null) {
            return online.getName();
        }
        Played record = played(server).get(uuid);
        return record == null ? null : record.name();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public boolean hasPlayedBefore() {
        Player online = getPlayer();
        return online != null ? online.hasPlayedBefore() : played(server).containsKey(uuid);
    }

    @Override
    public long getLastPlayed() {
        Played record = played(server).get(uuid);
        return record == null ? 0 : record.lastPlayed();
    }

    @Override
    public boolean isOp() {
        // An offline player is never op in this stub, while Bukkit reads the server's operator
        // list for offline players too.
        Player online = getPlayer();
        return online != null && online.isOp();
    }

    @Override
    public void setOp(boolean value) {
        // The change is dropped while the player is offline, unlike Bukkit, which also adds an
        // offline player to the operator list or removes them from it.
        Player online = getPlayer();
        if (online != null) {
            online.setOp(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        // An online Player with the same UUID is not equal here, while Bukkit's offline player
        // compares only the UUIDs.
        return o instanceof OfflinePlayer other && !(o instanceof Player) && uuid.equals(other.getUniqueId());
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "StandInOfflinePlayer{" + uuid + "," + getName() + "}";
    }
}
