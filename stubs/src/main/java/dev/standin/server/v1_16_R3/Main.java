// Stand-in: command-line entry of the stand-in server; reads console lines from standard input. Not the real server.
package dev.standin.server.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private Main() {
    }

    /** Usage: java -jar stubs.jar SERVER_FOLDER [--no-hooks] [PLUGIN_JAR_OR_CLASSES_DIR...] */
    public static void main(String[] args) throws IOException {
        File folder = null;
        boolean hooks = true;
        List<File> extra = new ArrayList<>();
        for (String arg : args) {
            if (arg.equals("--no-hooks")) {
                hooks = false;
            } else if (arg.startsWith("--")) {
                usage("unknown option " + arg);
            } else if (folder == null) {
                folder = new File(arg);
            } else {
                extra.add(new File(arg));
            }
        }
        if (folder == null) {
            usage("no server folder given");
        }
        StandInServer server = StandInServer.start(folder, hooks, extra.toArray(new File[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }

    private static void usage(String problem) {
        System.err.println(problem);
        System.err.println("usage: java -jar stubs/target/stubs.jar SERVER_FOLDER [--no-hooks] [PLUGIN_JAR_OR_CLASSES_DIR...]");
        System.err.println("  loads SERVER_FOLDER/plugins/*.jar and the extra paths, then reads console commands from standard input:");
        System.err.println(ConsoleCommands.HELP);
        System.exit(2);
    }
}
