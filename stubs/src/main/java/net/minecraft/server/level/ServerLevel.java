// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (not the real game).
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

/** The server's level: ticks time, weather, scheduled block ticks, block entities and entities; saves the world folder. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structures = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.getWorldPath() == null ? null : server.getWorldPath().resolve("data").toFile());
        Structure.loadAll();
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureManager structureManager() { return structures; }
    @Override public Difficulty m_46791_() { setDifficulty(server.getDifficulty()); return super.m_46791_(); }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : world.entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }
    @Override public List<ServerPlayer> players() { return m_6907_(); }

    /** playSound: heard by every player in range but the one who made it (that player's client plays its own). */
    @Override public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float vol, float pitch) {
        super.m_6263_(except, x, y, z, sound, source, vol, pitch);
        double range = vol > 1 ? 16.0 * vol : 16.0;
        for (ServerPlayer p : m_6907_())
            if (p != except && p.f_8906_ != null && p.m_20182_().m_82531_(x, y, z) < range * range)
                p.f_8906_.m_9829_(new ClientboundSoundPacket(Holder.direct(sound), source, x, y, z, vol, pitch, f_46441_.m_188505_()));
    }

    /** getPlayers */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) if (filter.test(p)) out.add(p);
        return out;
    }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) { return m_8795_(filter); }

    @Nullable public Entity m_8791_(UUID id) {
        for (Entity e : world.entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }
    @Nullable public Entity getEntity(UUID id) { return m_8791_(id); }

    /** sendParticles: nothing is drawn; returns how many would be shown. */
    public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // The game sends the particles to each nearby player and returns how many were sent; here
        // nothing is sent and the result is count, or 1 when count is below 1.
        return Math.max(1, count);
    }
    public <T extends ParticleOptions> int sendParticles(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_8767_(p, x, y, z, count, dx, dy, dz, speed);
    }

    /** setWeatherParameters: clear for clearTime ticks, or rain (and thunder) for weatherTime ticks. */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // The game stores weatherTime as both the rain and the thunder timer and sets both flags
        // as given; here there is no thunder timer, the rain timer is zeroed when not raining, and
        // thunder is dropped without rain.
        world.clearTime = clearTime;
        world.rainTime = raining ? weatherTime : 0;
        world.raining = raining;
        world.thundering = raining && thundering;
    }
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) { m_8606_(clearTime, weatherTime, raining, thundering); }

    /** One game tick of this level. */
    public void tick(BooleanSupplier haveTime) {
        world.gameTime++;
        // Day time advances on every tick here, while the game advances it only when the
        // doDaylightCycle rule is on.
        world.dayTime++;
        // Weather here only runs down: an expired clear timer starts nothing and an expired rain
        // timer ends rain and thunder, whereas the game picks new timers and toggles rain and
        // thunder when they run out.
        if (world.clearTime > 0) world.clearTime--;
        if (world.rainTime > 0 && --world.rainTime == 0) { world.raining = false; world.thundering = false; }
        runScheduledTicks();
        tickBlockEntities();
        for (Entity e : new ArrayList<>(world.entities)) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            e.m_8119_();
            if (!e.m_213877_()) checkInsideBlocks(e);
        }
        world.entities.removeIf(Entity::m_213877_);
    }

    private void runScheduledTicks() {
        // Every due tick runs in this one pass, with no per-tick cap as in the game.
        while (!world.ticks.isEmpty() && world.ticks.peek()[0] <= world.gameTime) {
            long[] t = world.ticks.poll();
            Block b = world.tickBlocks.remove(t[2]);
            BlockPos pos = BlockPos.of(t[1]);
            BlockState s = m_8055_(pos);
            if (s.m_60713_(b)) b.m_213897_(s, this, pos, f_46441_);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(world.blockEntities.values())) {
            if (be.m_58901_()) continue;
            BlockState s = m_8055_(be.m_58899_());
            if (!(s.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker t = eb.m_142354_(this, s, be.m_58903_());
            if (t != null) t.tick(this, be.m_58899_(), s, be);
        }
    }

    /** Blocks the entity's box is in get their entityInside call. */
    private void checkInsideBlocks(Entity e) {
        AABB b = e.m_20191_().m_82400_(-1.0E-7);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(b.minX); x <= (int) Math.floor(b.maxX); x++)
            for (int y = (int) Math.floor(b.minY); y <= (int) Math.floor(b.maxY); y++)
                for (int z = (int) Math.floor(b.minZ); z <= (int) Math.floor(b.maxZ); z++) {
                    BlockState s = m_8055_(m.m_122178_(x, y, z));
                    if (!s.m_60795_()) s.m_60682_(this, m.m_7949_(), e);
                }
    }

    // ---- saving ----
    private File levelFile() { return server.getWorldPath().resolve("standin_level.dat").toFile(); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CompoundTag writeState(BlockState s) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(s.m_60734_())));
        CompoundTag props = new CompoundTag();
        for (var e : s.getValues().entrySet()) props.m_128359_(e.getKey().getName(), ((Property) e.getKey()).getName((Comparable) e.getValue()));
        t.m_128365_("Properties", props);
        return t;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readState(CompoundTag t) {
        Block b = BuiltInRegistries.BLOCK.get(new ResourceLocation(t.m_128461_("Name")));
        if (b == null) return Blocks.f_50016_.m_49966_();
        BlockState s = b.m_49966_();
        CompoundTag props = t.m_128469_("Properties");
        for (Property<?> p : b.m_49965_().getProperties()) {
            var v = p.getValue(props.m_128461_(p.getName()));
            if (v.isPresent()) s = s.m_61124_((Property) p, (Comparable) v.get());
        }
        return s;
    }

    /** Writes time, weather, changed blocks, block entities, entities (not players), structures, ticks and saved data. */
    public void save() {
        // The game saves chunks into region files and world state into level.dat; here the whole
        // level goes into one compressed NBT file in the world folder.
        CompoundTag root = new CompoundTag();
        root.m_128356_("GameTime", world.gameTime);
        root.m_128356_("DayTime", world.dayTime);
        root.m_128379_("Raining", world.raining);
        root.m_128379_("Thundering", world.thundering);
        root.m_128405_("RainTime", world.rainTime);
        root.m_128405_("ClearTime", world.clearTime);
        ListTag blocks = new ListTag();
        for (var e : world.blocks.entrySet()) {
            CompoundTag t = writeState(e.getValue());
            t.m_128356_("Pos", e.getKey());
            blocks.add(t);
        }
        root.m_128365_("Blocks", blocks);
        ListTag bes = new ListTag();
        for (BlockEntity be : world.blockEntities.values()) bes.add(be.saveWithFullMetadata());
        root.m_128365_("BlockEntities", bes);
        ListTag ents = new ListTag();
        for (Entity e : world.entities) {
            if (e instanceof Player || e.m_213877_()) continue;
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.m_6095_());
            if (id == null) continue;
            CompoundTag t = e.saveWithoutId(new CompoundTag());
            t.m_128359_("id", id.toString());
            ents.add(t);
        }
        root.m_128365_("Entities", ents);
        ListTag sts = new ListTag();
        for (StructureStart st : world.structures) {
            CompoundTag t = new CompoundTag();
            BoundingBox b = st.getBoundingBox();
            t.m_128359_("Id", String.valueOf(st.getStructure().id()));
            t.m_128385_("Box", new int[] {b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ()});
            sts.add(t);
        }
        root.m_128365_("Structures", sts);
        ListTag ticks = new ListTag();
        for (long[] tk : world.ticks) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Pos", tk[1]);
            t.m_128356_("Due", tk[0] - world.gameTime);
            t.m_128359_("Block", String.valueOf(BuiltInRegistries.BLOCK.getKey(world.tickBlocks.get(tk[2]))));
            ticks.add(t);
        }
        root.m_128365_("Ticks", ticks);
        try {
            levelFile().getParentFile().mkdirs();
            NbtIo.writeCompressed(root, levelFile());
        } catch (IOException e) {
            throw new IllegalStateException("Could not save the level: " + e.getMessage(), e);
        }
        dataStorage.save();
    }

    /** Reads back what save() wrote, if the world folder has it; returns whether it did. */
    public boolean load() {
        if (!levelFile().isFile()) return false;
        CompoundTag root;
        try {
            root = NbtIo.readCompressed(levelFile());
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the level: " + e.getMessage(), e);
        }
        world.gameTime = root.m_128454_("GameTime");
        world.dayTime = root.m_128454_("DayTime");
        world.raining = root.m_128471_("Raining");
        world.thundering = root.m_128471_("Thundering");
        world.rainTime = root.m_128451_("RainTime");
        world.clearTime = root.m_128451_("ClearTime");
        ListTag blocks = root.m_128437_("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag t = blocks.m_128728_(i);
            store(BlockPos.of(t.m_128454_("Pos")), readState(t));
        }
        ListTag bes = root.m_128437_("BlockEntities", 10);
        for (int i = 0; i < bes.size(); i++) {
            CompoundTag t = bes.m_128728_(i);
            BlockPos pos = new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, m_8055_(pos), t);
            if (be != null) setBlockEntity(be);
        }
        ListTag ents = root.m_128437_("Entities", 10);
        for (int i = 0; i < ents.size(); i++) {
            Entity e = EntityType.create(ents.m_128728_(i), this);
            if (e != null) m_7967_(e);
        }
        ListTag sts = root.m_128437_("Structures", 10);
        for (int i = 0; i < sts.size(); i++) {
            CompoundTag t = sts.m_128728_(i);
            Structure s = Structure.registry().get(new ResourceLocation(t.m_128461_("Id")));
            int[] b = t.m_128465_("Box");
            if (s != null && b.length == 6) world.structures.add(new StructureStart(s, new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5])));
        }
        ListTag ticks = root.m_128437_("Ticks", 10);
        for (int i = 0; i < ticks.size(); i++) {
            CompoundTag t = ticks.m_128728_(i);
            Block b = BuiltInRegistries.BLOCK.get(new ResourceLocation(t.m_128461_("Block")));
            if (b != null) m_186460_(BlockPos.of(t.m_128454_("Pos")), b, (int) t.m_128454_("Due"));
        }
        return true;
    }
}
