// Part of the stand-in game (not the real game).
package standin;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** The world folder: level.dat (server settings), each level's own save, playerdata/<uuid>.dat; plus world helpers for commands. */
final class WorldSave {
    private WorldSave() {}

    static File file(MinecraftServer server, String name) { return server.getWorldPath().resolve(name).toFile(); }

    static CompoundTag read(File f) {
        try { return f.isFile() ? NbtIo.readCompressed(f) : null; }
        catch (IOException e) { throw new IllegalStateException("cannot read " + f + ": " + e.getMessage(), e); }
    }

    static void write(CompoundTag tag, File f) {
        try { f.getParentFile().mkdirs(); NbtIo.writeCompressed(tag, f); }
        catch (IOException e) { throw new IllegalStateException("cannot write " + f + ": " + e.getMessage(), e); }
    }

    /** Restores the world if the folder has one: difficulty, then each level (time, weather, blocks, entities, saved data). */
    static void load(MinecraftServer server) {
        CompoundTag t = read(file(server, "level.dat"));
        if (t != null) server.setDifficulty(Difficulty.valueOf(t.getString("Difficulty")));
        boolean loaded = false;
        for (ServerLevel level : server.getAllLevels()) loaded |= level.load();
        Console.print(loaded ? "[game] loaded world " + server.getWorldPath() : "[game] new world " + server.getWorldPath());
    }

    /** Saves everything: server settings, each level, each connected player. */
    static void save(MinecraftServer server) {
        CompoundTag t = new CompoundTag();
        t.putString("Difficulty", server.getDifficulty().name());
        t.putInt("DataVersion", 3465);
        write(t, file(server, "level.dat"));
        for (ServerLevel level : server.getAllLevels()) level.save();
        for (ServerPlayer p : server.m_6846_().m_11314_()) savePlayer(server, p);
    }

    static File playerFile(MinecraftServer server, java.util.UUID id) { return file(server, "playerdata/" + id + ".dat"); }

    /** The player from its save (position, inventory, persistent data, advancements), or a new one at 0 65 0. */
    static ServerPlayer loadPlayer(MinecraftServer server, GameProfile profile) {
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), profile);
        CompoundTag t = read(playerFile(server, profile.getId()));
        if (t != null) {
            p.load(t);
            server.m_6846_().getPlayerAdvancements(p).load(t.getCompound("Advancements"));
        } else {
            p.m_7678_(0.5, 65, 0.5, 0, 0);
        }
        return p;
    }

    static void savePlayer(MinecraftServer server, ServerPlayer p) {
        CompoundTag t = p.saveWithoutId(new CompoundTag());
        t.put("Advancements", server.m_6846_().getPlayerAdvancements(p).save());
        write(t, playerFile(server, p.m_20148_()));
    }

    /** Every entity in the level (a copy). */
    static List<Entity> entities(ServerLevel level) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : level.getAllEntities()) out.add(e);
        return out;
    }

    /** Rolls a loot table for a player (as /loot give ... loot does), global loot modifiers included. */
    static List<ItemStack> rollLoot(ServerLevel level, ResourceLocation table, ServerPlayer p) {
        return LootTable.get(table).getRandomItems(new LootContext(level, table, p, p, p.m_20182_()));
    }

    /** Records a structure's box in the level at pos; false when there is no such structure. */
    static boolean placeStructure(ServerLevel level, ResourceLocation id, BlockPos pos) {
        Structure s = Structure.registry().get(id);
        if (s == null) return false;
        level.structureManager().place(s, pos);
        return true;
    }
}
