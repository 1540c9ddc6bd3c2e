package work.torp.domain;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import dev.standin.server.v1_16_R3.StandInPlayer;
import dev.standin.server.v1_16_R3.StandInServer;

/**
 * Starts the stand-in server in a fresh folder with the plug-in loaded from the build's classes, as
 * the server loads it from its plugin.yml, and stops it after each test.
 */
public abstract class ServerTest {
    protected static final File PLUGIN = new File("target/classes");

    @TempDir
    protected File folder;
    protected StandInServer server;

    /** Whether the stand-in Vault, WorldGuard and Myriad plug-ins are present. */
    protected boolean hooks() {
        return true;
    }

    @BeforeEach
    void startServer() {
        server = StandInServer.start(folder, hooks(), PLUGIN);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Stops the server and starts it again on the same folder. */
    protected void restart() {
        server.stop();
        server = StandInServer.start(folder, hooks(), PLUGIN);
    }

    protected StandInPlayer join(String name) {
        return server.join(name);
    }

    protected StandInPlayer op(String name) {
        StandInPlayer player = server.join(name);
        player.setOp(true);
        return player;
    }

    /** Runs a command typed at the server console (no leading slash). */
    protected void console(String command) {
        server.dispatchCommand(server.getConsoleSender(), command);
    }

    /** Everything the player has been told so far, one message a line. */
    protected static String said(StandInPlayer player) {
        return String.join("\n", player.messages());
    }

    /** Gives the player a domain block of the type and places it at x 64 z, on the ground. */
    protected boolean placeField(StandInPlayer player, String key, int x, int z) {
        console("domain give " + player.getName() + " " + key);
        int slot = player.getInventory().first(player.getInventory().getItem(player.getInventory().firstEmpty() - 1).getType());
        player.selectSlot(slot);
        return player.placeHeld(x, 64, z);
    }

    /** A file under plugins/Domain. */
    protected File data(String path) {
        return new File(folder, "plugins/Domain/" + path);
    }

    protected YamlConfiguration yaml(String path) {
        return YamlConfiguration.loadConfiguration(data(path));
    }

    protected String read(String path) throws IOException {
        return Files.readString(data(path).toPath());
    }

    /**
     * The class as a plug-in that depends on Domain holds it: defined by a loader whose parent is
     * Domain's, so it sees the plug-in's own classes (the stand-in loads Domain child-first).
     */
    protected Class<?> asPlugin(Class<?> type) throws Exception {
        byte[] bytes;
        try (InputStream in = type.getResourceAsStream(type.getName().substring(type.getPackageName().length() + 1) + ".class")) {
            bytes = in.readAllBytes();
        }
        return new ClassLoader(server.plugin("Domain").getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass(type.getName(), bytes, 0, bytes.length);
            }
        }.define();
    }

    /** Registers a listener as a plug-in that depends on Domain would. */
    protected void listen(Class<? extends Listener> type) throws Exception {
        server.getPluginManager().registerEvents((Listener) asPlugin(type).getDeclaredConstructor().newInstance(), server.plugin("Domain"));
    }
}
