// Stand-in: the stand-in server's console language (join, chat, place, tick, ...), one line at a time; not the real server.
package dev.standin.server.v1_16_R3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class ConsoleCommands {
    /** Shown for "help" and for a line that is not understood. */
    static final String HELP = String.join("\n",
            "join NAME | quit NAME | op NAME | deop NAME | perm NAME [-]node",
            "money NAME amount | balance NAME | region ID world x1 y1 z1 x2 y2 z2 [member...] | clan TAG member...",
            "chat NAME text | cmd NAME /command args | console command args | tab NAME /command args",
            "give NAME MATERIAL [amount] | slot NAME 0-8 | inv NAME | craft NAME m1 .. m9 (- for empty)",
            "place|break|left|right NAME x y z | block x y z | setblock x y z MATERIAL",
            "grow x y z MATERIAL | spread x y z fromX fromY fromZ",
            "move NAME x y z | tp NAME x y z [CAUSE] | portal NAME world x y z",
            "menu NAME | click NAME slot [CLICK] | close NAME",
            "attack NAME OTHER|entityId | spawn TYPE x y z [REASON] | interact NAME entityId | entities",
            "tick [N] | stop | # comment");

    private final StandInServer server;

    ConsoleCommands(StandInServer server) {
        this.server = server;
    }

    /** Runs one console line, printing what happens. */
    void run(String rawLine) {
        String line = rawLine.strip();
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("#")) {
            System.out.println(line);
            return;
        }
        System.out.println("> " + line);
        String[] w = line.split("\\s+");
        try {
            execute(w, rawLine.stripLeading());
        } catch (UsageException e) {
            say(e.getMessage());
        } catch (RuntimeException e) {
            say("error: " + e);
            e.printStackTrace(System.out);
        }
    }

    private static final class UsageException extends RuntimeException {
        UsageException(String message) {
            super(message);
        }
    }

    private void execute(String[] w, String line) {
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "join" -> {
                need(w, 2, "join NAME");
                StandInPlayer p = server.join(w[1]);
                say(p.getName() + " is online at " + where(p.getLocation()) + (p.hasPlayedBefore() ? "" : " (first visit)"));
            }
            case "quit" -> {
                need(w, 2, "quit NAME");
                player(w[1]);
                server.quit(w[1]);
            }
            // Vanilla op and deop also accept offline players who have joined before; here
            // player(w[1]) makes both refuse with "is not online" unless the player is online now.
            case "op", "deop" -> {
                need(w, 2, w[0] + " NAME");
                player(w[1]).setOp(w[0].equalsIgnoreCase("op"));
                say(w[1] + (w[0].equalsIgnoreCase("op") ? " is now an operator" : " is no longer an operator"));
            }
            case "perm" -> {
                need(w, 3, "perm NAME node | perm NAME -node");
                StandInPlayer p = player(w[1]);
                String node = w[2];
                String opposite = node.startsWith("-") ? node.substring(1) : "-" + node;
                p.grants().remove(opposite);
                p.grants().add(node);
                say(w[1] + (node.startsWith("-") ? " is denied " + opposite : " is granted " + node));
            }
            case "money" -> {
                need(w, 3, "money NAME amount");
                if (!server.setBalance(w[1], number(w[2]))) {
                    say("Vault is not loaded");
                } else {
                    say(w[1] + " has " + server.balance(w[1]));
                }
            }
            case "balance" -> {
                need(w, 2, "balance NAME");
                double b = server.balance(w[1]);
                say(Double.isNaN(b) ? "Vault is not loaded" : w[1] + " has " + b);
            }
            case "region" -> {
                need(w, 9, "region ID world x1 y1 z1 x2 y2 z2 [member...]");
                boolean ok = server.defineRegion(w[1], w[2], integer(w[3]), integer(w[4]), integer(w[5]),
                        integer(w[6]), integer(w[7]), integer(w[8]), Arrays.copyOfRange(w, 9, w.length));
                say(ok ? "region " + w[1] + " defined" : "WorldGuard is not loaded");
            }
            case "clan" -> {
                need(w, 2, "clan TAG member...");
                boolean ok = server.defineClan(w[1], Arrays.copyOfRange(w, 2, w.length));
                say(ok ? "clan " + w[1] + " has " + (w.length - 2) + " member(s)" : "Myriad is not loaded");
            }
            case "chat" -> {
                need(w, 3, "chat NAME text");
                boolean sent = player(w[1]).chat(rest(line, 2));
                if (!sent) {
                    say("chat cancelled");
                }
            }
            case "cmd" -> {
                need(w, 3, "cmd NAME /command args");
                player(w[1]).command(rest(line, 2));
            }
            case "console" -> {
                need(w, 2, "console command args");
                String command = rest(line, 1);
                server.dispatchCommand(server.getConsoleSender(), command.startsWith("/") ? command.substring(1) : command);
            }
            case "tab" -> {
                need(w, 3, "tab NAME /command args");
                String typed = rest(line, 2).replaceAll("[\\r\\n]+$", "");
                List<String> options = server.tabComplete(player(w[1]), typed.startsWith("/") ? typed.substring(1) : typed);
                say("completions: " + String.join(", ", options));
            }
            // As with setblock, only bare material names such as stone are understood, not
            // namespaced ids like minecraft:stone or item data, which vanilla give accepts.
            case "give" -> {
                need(w, 3, "give NAME MATERIAL [amount]");
                StandInPlayer p = player(w[1]);
                p.give(new ItemStack(material(w[2]), w.length > 3 ? integer(w[3]) : 1));
                say("gave " + w[1] + " " + (w.length > 3 ? w[3] + " " : "") + material(w[2]));
            }
            case "slot" -> {
                need(w, 3, "slot NAME 0-8");
                player(w[1]).selectSlot(integer(w[2]));
            }
            case "inv" -> {
                need(w, 2, "inv NAME");
                StandInPlayer p = player(w[1]);
                ItemStack[] contents = p.getInventory().getContents();
                StringBuilder text = new StringBuilder(w[1] + " holds slot " + p.getInventory().getHeldItemSlot());
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null && contents[i].getType() != Material.AIR) {
                        text.append("\n  ").append(i).append(": ").append(describe(contents[i]));
                    }
                }
                say(text.toString());
            }
            case "craft" -> {
                need(w, 11, "craft NAME m1 m2 m3 m4 m5 m6 m7 m8 m9 (- for empty)");
                Material[] grid = new Material[9];
                for (int i = 0; i < 9; i++) {
                    grid[i] = w[2 + i].equals("-") ? null : material(w[2 + i]);
                }
                ItemStack result = player(w[1]).craft(grid);
                say("craft result: " + (result == null || result.getType() == Material.AIR ? "nothing" : describe(result)));
            }
            case "place", "break", "left", "right" -> {
                need(w, 5, w[0] + " NAME x y z");
                StandInPlayer p = player(w[1]);
                int x = integer(w[2]);
                int y = integer(w[3]);
                int z = integer(w[4]);
                boolean done = switch (w[0].toLowerCase(Locale.ROOT)) {
                    case "place" -> p.placeHeld(x, y, z);
                    case "break" -> p.breakBlock(x, y, z);
                    case "left" -> p.clickBlock(Action.LEFT_CLICK_BLOCK, x, y, z);
                    default -> p.clickBlock(Action.RIGHT_CLICK_BLOCK, x, y, z);
                };
                say(w[0] + " " + x + " " + y + " " + z + ": " + (done ? "done" : "cancelled") + ", block is now "
                        + p.getWorld().getBlockAt(x, y, z).getType());
            }
            case "block" -> {
                need(w, 4, "block x y z [world]");
                StandInWorld world = world(w.length > 4 ? w[4] : "world");
                say("block " + w[1] + " " + w[2] + " " + w[3] + " is " + world.getBlockAt(integer(w[1]), integer(w[2]), integer(w[3])).getType());
            }
            // Vanilla setblock takes namespaced ids and block states such as minecraft:stone; here
            // material() upper-cases the word and calls Material.valueOf, so only bare names work,
            // and no block state can be given.
            case "setblock" -> {
                need(w, 5, "setblock x y z MATERIAL [world]");
                world(w.length > 5 ? w[5] : "world").setType(integer(w[1]), integer(w[2]), integer(w[3]), material(w[4]));
            }
            case "grow", "spread" -> {
                boolean grow = w[0].equalsIgnoreCase("grow");
                need(w, grow ? 5 : 7, grow ? "grow x y z MATERIAL" : "spread x y z fromX fromY fromZ");
                StandInWorld world = world("world");
                Block block = world.getBlockAt(integer(w[1]), integer(w[2]), integer(w[3]));
                Block source = grow ? null : world.getBlockAt(integer(w[4]), integer(w[5]), integer(w[6]));
                BlockState newState = block.getState();
                newState.setType(grow ? material(w[4]) : source.getType());
                BlockGrowEvent event = grow ? new BlockGrowEvent(block, newState) : new BlockSpreadEvent(block, source, newState);
                server.callEvent(event);
                if (!event.isCancelled()) {
                    newState.update(true);
                }
                say(w[0] + " " + w[1] + " " + w[2] + " " + w[3] + ": " + (event.isCancelled() ? "cancelled" : "done") + ", block is now " + block.getType());
            }
            case "move" -> {
                need(w, 5, "move NAME x y z");
                StandInPlayer p = player(w[1]);
                boolean done = p.moveTo(number(w[2]), number(w[3]), number(w[4]));
                say(done ? w[1] + " is at " + where(p.getLocation()) : "move cancelled, " + w[1] + " stays at " + where(p.getLocation()));
            }
            // Coordinates go through Double.parseDouble, so the relative ~ and ^ forms that
            // vanilla tp accepts are refused here with "not a number".
            case "tp" -> {
                need(w, 5, "tp NAME x y z [CAUSE]");
                StandInPlayer p = player(w[1]);
                TeleportCause cause = w.length > 5 ? TeleportCause.valueOf(w[5].toUpperCase(Locale.ROOT)) : TeleportCause.COMMAND;
                boolean done = p.teleport(new Location(p.getWorld(), number(w[2]), number(w[3]), number(w[4])), cause);
                say(done ? w[1] + " is at " + where(p.getLocation()) : "teleport cancelled, " + w[1] + " stays at " + where(p.getLocation()));
            }
            case "portal" -> {
                need(w, 6, "portal NAME world x y z");
                StandInPlayer p = player(w[1]);
                boolean done = p.usePortal(new Location(world(w[2]), number(w[3]), number(w[4]), number(w[5])));
                say(done ? w[1] + " is at " + where(p.getLocation()) : "portal cancelled, " + w[1] + " stays at " + where(p.getLocation()));
            }
            case "menu" -> {
                need(w, 2, "menu NAME");
                say(player(w[1]).describeOpenMenu());
            }
            case "click" -> {
                need(w, 3, "click NAME slot [LEFT|RIGHT|SHIFT_LEFT|...]");
                ClickType click = w.length > 3 ? ClickType.valueOf(w[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
                boolean done = player(w[1]).clickSlot(integer(w[2]), click);
                say("click " + w[2] + " " + click + ": " + (done ? "done" : "cancelled"));
            }
            case "close" -> {
                need(w, 2, "close NAME");
                player(w[1]).closeMenu();
            }
            case "attack" -> {
                need(w, 3, "attack NAME OTHER|entityId");
                Entity victim = w[2].matches("\\d+") ? entity(integer(w[2])) : player(w[2]);
                boolean done = player(w[1]).attack(victim);
                say("attack on " + victim.getName() + ": " + (done ? "done" : "cancelled"));
            }
            case "spawn" -> {
                need(w, 5, "spawn TYPE x y z [REASON]");
                EntityType type = EntityType.valueOf(w[1].toUpperCase(Locale.ROOT));
                SpawnReason reason = w.length > 5 ? SpawnReason.valueOf(w[5].toUpperCase(Locale.ROOT)) : SpawnReason.CUSTOM;
                StandInWorld world = server.world("world");
                Entity e = world.spawn(new Location(world, number(w[2]), number(w[3]), number(w[4])), type, reason);
                say(e.isValid() ? "spawned " + type + " #" + e.getEntityId() + " at " + where(e.getLocation()) : "spawn of " + type + " cancelled");
            }
            case "interact" -> {
                need(w, 3, "interact NAME entityId");
                Entity target = entity(integer(w[2]));
                boolean done = player(w[1]).interact(target);
                say("interact with " + target.getType() + " #" + target.getEntityId() + ": " + (done ? "done" : "cancelled"));
            }
            case "entities" -> {
                StringBuilder text = new StringBuilder("entities:");
                for (Entity e : allEntities()) {
                    text.append("\n  #").append(e.getEntityId()).append(' ').append(e.getType()).append(' ')
                            .append(e.getName()).append(" at ").append(where(e.getLocation()));
                }
                say(text.toString());
            }
            case "tick" -> {
                int n = w.length > 1 ? integer(w[1]) : 1;
                server.tick(n);
                say("tick " + server.currentTick());
            }
            case "stop" -> server.stop();
            case "help" -> say(HELP);
            default -> throw new UsageException("unknown command '" + w[0] + "'; one of:\n" + HELP);
        }
    }

    private List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>();
        for (org.bukkit.World world : server.getWorlds()) {
            all.addAll(((StandInWorld) world).entities());
        }
        return all;
    }

    private Entity entity(int id) {
        for (Entity e : allEntities()) {
            if (e.getEntityId() == id) {
                return e;
            }
        }
        throw new UsageException("no entity #" + id + " (see 'entities')");
    }

    private StandInPlayer player(String name) {
        StandInPlayer p = server.player(name);
        if (p == null) {
            throw new UsageException(name + " is not online");
        }
        return p;
    }

    private StandInWorld world(String name) {
        StandInWorld world = server.world(name);
        if (world == null) {
            throw new UsageException("no world '" + name + "' (world, world_nether, world_the_end)");
        }
        return world;
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new UsageException("unknown material '" + name + "'");
        }
    }

    private static void need(String[] w, int count, String usage) {
        if (w.length < count) {
            throw new UsageException("usage: " + usage);
        }
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new UsageException("not a whole number: " + s);
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new UsageException("not a number: " + s);
        }
    }

    /** The line after its first n words (spacing inside kept). */
    private static String rest(String line, int n) {
        String s = line;
        for (int i = 0; i < n; i++) {
            s = s.stripLeading();
            int space = s.indexOf(' ');
            s = space < 0 ? "" : s.substring(space + 1);
        }
        return s.stripLeading();
    }

    private static String where(Location l) {
        return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", l.getWorld() == null ? "?" : l.getWorld().getName(), l.getX(), l.getY(), l.getZ());
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String name = meta != null && meta.hasDisplayName() ? ChatColor.stripColor(meta.getDisplayName()) + " (" + item.getType() + ")" : item.getType().name();
        return item.getAmount() > 1 ? name + " x" + item.getAmount() : name;
    }

    private void say(String text) {
        System.out.println("[StandIn] " + text);
    }
}
