// Part of the stand-in game (not the real game).
package standin;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Boots the integrated server and client in one process and runs the console's lines. */
public final class Launcher {
    public static final GameProfile PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
    public static MinecraftServer server;
    /** The one player (replaced by a fresh one on relog). */
    public static ServerPlayer player;
    private static volatile boolean stopRequested;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        start(Path.of(System.getProperty("standin.world", "run/world")));
        String script = System.getProperty("otherplayer.autotest");
        boolean auto = script != null && java.nio.file.Files.isRegularFile(Path.of(script)); // the mod's AutoTest runs it
        boolean live = script == null && System.getProperty("otherplayer.live") != null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        if (auto) {
            while (!stopRequested) tick(1); // the script drives the game as fast as it can
        } else if (live) {
            ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
            Thread reader = new Thread(() -> {
                try { for (String l; (l = in.readLine()) != null; ) lines.add(l); } catch (Exception ignored) {}
            }, "console");
            reader.setDaemon(true);
            reader.start();
            while (!stopRequested) { // real time, 20 ticks a second, lines run between ticks
                long t0 = System.nanoTime();
                for (String l; !stopRequested && (l = lines.poll()) != null; ) runLine(l);
                if (stopRequested) break;
                tick(1);
                long sleep = 50 - (System.nanoTime() - t0) / 1_000_000;
                if (sleep > 0) Thread.sleep(sleep);
            }
        } else {
            for (String l; !stopRequested && (l = in.readLine()) != null; ) runLine(l);
        }
        stop();
    }

    /** Boots everything: registries, the mod (once per process), the server with its world, the player, the client. */
    public static void start(Path world) {
        stopRequested = false;
        Bootstrap.bootStrap();
        ModLoader.load("dev.otherplayer", Dist.CLIENT, world.toAbsolutePath().getParent()); // a later start only re-reads the configs
        server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        WorldSave.load(server);
        VanillaCommands.register(server.getCommands().getDispatcher());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        server.m_6846_().op(PROFILE);
        login();
    }

    /** The player joins: loaded from its save (or new at 0 65 0), the client view is built, then login. */
    static void login() {
        player = WorldSave.loadPlayer(server, PROFILE);
        Minecraft.boot(server.m_129783_(), player);
        server.m_6846_().placeNewPlayer(player);
    }

    /** The player logs out (saved) and back in. */
    static void relog() {
        server.m_6846_().remove(player);
        Minecraft.m_91087_().logout();
        ClientPackets.reset();
        WorldSave.savePlayer(server, player);
        login();
    }

    /** Runs n game ticks: the server tick, then the client tick. */
    public static void tick(int n) {
        for (int i = 0; i < n && !stopRequested; i++) {
            server.tickServer(() -> true);
            Minecraft.m_91087_().tick();
        }
    }

    /** Asks the game to stop after the current step (the client's stop() calls this). */
    public static void requestStop() { stopRequested = true; }

    /** Stops the server with its events and saves the world. */
    public static void stop() {
        if (server == null) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        WorldSave.save(server);
        for (ServerPlayer p : new java.util.ArrayList<>(server.m_6846_().m_11314_())) server.m_6846_().remove(p);
        Minecraft.m_91087_().logout();
        ClientPackets.reset();
        ServerLifecycleHooks.setCurrentServer(null);
        server = null;
        Console.print("[game] stopped");
    }

    /** Runs a command as the player (with or without the slash); used by the client's command sending too. */
    public static void command(String cmd) {
        VanillaCommands.run(player, cmd.startsWith("/") ? cmd.substring(1) : cmd);
    }

    /** One console line: a command, a tick, player or screen input, a read-out, save or quit. */
    public static void runLine(String raw) {
        String line = raw.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        Console.print("> " + line);
        if (line.startsWith("/")) { command(line); return; }
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "save" -> { WorldSave.save(server); Console.print("[game] saved"); }
                case "quit", "stop", "exit" -> requestStop();
                case "relog" -> relog();
                default -> {
                    if (!PlayerInput.handle(a) && !ReadOuts.handle(a)) Console.print("[game] unknown input: " + line);
                }
            }
        } catch (RuntimeException | LinkageError e) {
            Console.print("[game] error: " + e);
            e.printStackTrace();
        }
    }
}
