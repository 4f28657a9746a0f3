// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (not the real game).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The integrated server: its levels (one overworld), players, commands, advancements and difficulty. */
public class MinecraftServer implements Executor {
    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private Difficulty difficulty = Difficulty.NORMAL;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
        levels.put(Level.OVERWORLD, overworld);
    }

    /** The world folder (run/world). */
    public Path getWorldPath() { return worldPath; }

    /** overworld() */
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    /** getPlayerList() */
    public PlayerList m_6846_() { return playerList; }
    public PlayerList getPlayerList() { return m_6846_(); }

    /** getAdvancements() */
    public ServerAdvancementManager m_129889_() { return advancements; }

    public Commands getCommands() { return commands; }

    /** The world's difficulty (levels read it from here). */
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }

    /** Op level of a profile: ops get 4 (the integrated server's owner is always op). */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    /** A source for a player: its position, level and op level. */
    public CommandSourceStack sourceFor(ServerPlayer p) {
        return new CommandSourceStack(p, p.m_20182_(), p.m_284548_(), getProfilePermissions(p.m_36316_()), this);
    }

    /** Queues a task for the start of the next tick. */
    @Override public void execute(Runnable task) { synchronized (tasks) { tasks.add(task); } }

    /** One server tick: queued tasks, ServerTickEvent START, each level's tick (players fire their own PlayerTickEvents), ServerTickEvent END. */
    public void tickServer(BooleanSupplier haveTime) {
        for (Runnable r; (r = poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    private Runnable poll() { synchronized (tasks) { return tasks.poll(); } }
}
