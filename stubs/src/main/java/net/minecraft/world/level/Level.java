// Stand-in for Minecraft's net.minecraft.world.level.Level (not the real game).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The flat world: terrain by height, changed blocks in a map, entities in a list; shared by server and client views. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> OVERWORLD = f_46428_;
    public static final int MIN_Y = -64, MAX_Y = 320;
    /** A block getter of nothing but air, for shape queries that need no world. */
    public static final BlockGetter EMPTY_GETTER = new BlockGetter() {
        @Override public BlockState m_8055_(BlockPos pos) { return Blocks.f_50016_.m_49966_(); }
        @Override public BlockEntity m_7702_(BlockPos pos) { return null; }
    };

    /** What server and client views share. */
    protected static final class World {
        public final Map<Long, BlockState> blocks = new HashMap<>();
        public final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
        public final Set<Long> lights = new HashSet<>();
        public final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final List<StructureStart> structures = new ArrayList<>();
        public final PriorityQueue<long[]> ticks = new PriorityQueue<>((a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[2], b[2]));
        public final Map<Long, Block> tickBlocks = new HashMap<>();
        public long tickSeq;
        public long gameTime, dayTime;
        public boolean raining, thundering;
        public int clearTime, rainTime;
        public Difficulty difficulty = Difficulty.NORMAL;
        public final WorldBorder border = new WorldBorder();
    }

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    protected final World world;
    private final DamageSources damageSources = new DamageSources();
    private int updateDepth;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, @Nullable Level shareFrom) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        // A client view shares the server view's world state instead of holding its own copy as a
        // Minecraft client level does.
        this.world = shareFrom != null ? shareFrom.world : new World();
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public ResourceKey<Level> dimension() { return m_46472_(); }
    public RandomSource m_213780_() { return f_46441_; }
    public RandomSource getRandom() { return m_213780_(); }
    @Nullable public MinecraftServer m_7654_() { return null; }
    @Nullable public MinecraftServer getServer() { return m_7654_(); }
    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }
    public RegistryAccess registryAccess() { return m_9598_(); }
    public DamageSources m_269111_() { return damageSources; }
    public DamageSources damageSources() { return m_269111_(); }
    public WorldBorder m_6857_() { return world.border; }
    public Difficulty m_46791_() { return world.difficulty; }
    public Difficulty getDifficulty() { return m_46791_(); }
    public void setDifficulty(Difficulty d) { world.difficulty = d; }
    public BlockPos m_220360_() { return new BlockPos(0, 65, 0); }
    public float m_220361_() { return 0f; }

    // ---- time and weather ----
    @Override public long m_46467_() { return world.gameTime; }
    public long getGameTime() { return m_46467_(); }
    public long m_46468_() { return world.dayTime; }
    public void setDayTime(long t) { world.dayTime = t; }
    public boolean m_46471_() { return world.raining; }
    public boolean isRaining() { return m_46471_(); }
    public boolean m_46470_() { return world.raining && world.thundering; }
    /** Night by the sun: day time 13000 to 22999 of each day. */
    public boolean m_46462_() { long t = Math.floorMod(world.dayTime, 24000L); return t >= 13000 && t < 23000; }

    // ---- blocks ----
    public int m_151558_() { return MAX_Y; }
    public boolean isOutsideBuildHeight(int y) { return y < MIN_Y || y >= MAX_Y; }

    /** The generated flat terrain at height y. */
    public static BlockState terrain(int y) {
        if (y == MIN_Y) return Blocks.BEDROCK.m_49966_();
        if (y < 63 && y > MIN_Y) return Blocks.STONE.m_49966_();
        if (y == 63) return Blocks.DIRT.m_49966_();
        if (y == 64) return Blocks.GRASS_BLOCK.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.f_50016_.m_49966_();
        BlockState s = world.blocks.get(pos.asLong());
        return s != null ? s : terrain(pos.getY());
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public boolean isEmptyBlock(BlockPos pos) { return m_46859_(pos); }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return world.blockEntities.get(pos.asLong()); }
    public java.util.Collection<BlockEntity> blockEntities() { return world.blockEntities.values(); }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = world.blockEntities.remove(pos.asLong());
        if (be != null) be.m_7651_();
    }

    /** Puts a loaded block entity in place (used when a world is read back). */
    public void setBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        world.blockEntities.put(be.m_58899_().asLong(), be);
    }

    /** A block entity asked to be saved; every block entity is saved with the world anyway. */
    public void markChanged(BlockPos pos) {}

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** Stores a state without any update (loading). */
    protected void store(BlockPos pos, BlockState state) {
        long key = pos.asLong();
        long col = column(pos.getX(), pos.getZ());
        if (state == terrain(pos.getY())) {
            world.blocks.remove(key);
            TreeSet<Integer> ys = world.columns.get(col);
            if (ys != null) { ys.remove(pos.getY()); if (ys.isEmpty()) world.columns.remove(col); }
        } else {
            world.blocks.put(key, state);
            world.columns.computeIfAbsent(col, k -> new TreeSet<>()).add(pos.getY());
        }
        if (state.m_60791_() > 0) world.lights.add(key); else world.lights.remove(key);
    }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // A client view refuses every change, unlike Minecraft, where a client level sets blocks
        // locally.
        if (f_46443_ || isOutsideBuildHeight(pos.getY())) return false;   // the server owns the shared blocks
        BlockPos p = pos.m_7949_();
        BlockState old = m_8055_(p);
        if (old == state) return false;
        store(p, state);
        boolean sameBlock = old.m_60734_() == state.m_60734_();
        if (!f_46443_) old.m_60734_().m_6810_(old, this, p, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (!(state.m_60734_() instanceof EntityBlock)) removeBlockEntity(p);
        else {
            BlockEntity be = m_7702_(p);
            if (be == null || !sameBlock) {
                removeBlockEntity(p);
                be = ((EntityBlock) state.m_60734_()).m_142194_(p, state);
                if (be != null) setBlockEntity(be);
            } else be.m_155250_(state);
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, p, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        // Only neighbour shapes are updated, nested at most 64 deep, and neighbours get no
        // neighbour-changed call, unlike Minecraft, which also notifies them and allows deeper
        // nesting.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && updateDepth < 64) {
            updateDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos np = p.relative(d);
                    BlockState ns = m_8055_(np);
                    if (ns.m_60795_()) continue;
                    BlockState upd = ns.m_60728_(d.getOpposite(), state, this, np, p);
                    if (upd != ns) m_7731_(np, upd, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS));
                }
            } finally { updateDepth--; }
        }
        return true;
    }

    /** removeBlock: the space becomes air (or the fluid it held). */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        // Any fluid leaves a full water or lava block, unlike Minecraft, which keeps the fluid's
        // own level.
        return m_7731_(pos, m_8055_(pos).m_60819_().m_76178_() ? Blocks.f_50016_.m_49966_()
                : m_8055_(pos).m_60819_().isWater() ? Blocks.WATER.m_49966_() : Blocks.LAVA.m_49966_(), Block.UPDATE_ALL | (moving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }
    public boolean removeBlock(BlockPos pos, boolean moving) { return m_7471_(pos, moving); }

    /** sendBlockUpdated: client views share the block map, so nothing travels. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) { m_7260_(pos, old, now, flags); }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) {
        if (f_46443_) return;
        long key = pos.asLong();
        for (long[] t : world.ticks) if (t[1] == key && world.tickBlocks.get(t[2]) == block) return;   // one pending tick per block
        long seq = world.tickSeq++;
        world.ticks.add(new long[] {world.gameTime + Math.max(1, delay), key, seq});
        world.tickBlocks.put(seq, block);
    }

    // ---- chunks / heights ----
    @Override public boolean m_7232_(int cx, int cz) { return true; }
    /**
     * Every column within build height counts as loaded, unlike Minecraft, where only loaded
     * chunks do.
     */
    public boolean hasChunkAt(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()); }
    public boolean m_46749_(BlockPos pos) { return hasChunkAt(pos); }
    public boolean isLoaded(BlockPos pos) { return m_46749_(pos); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = world.columns.get(column(x, z));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        if (ys != null)
            for (int y : ys.descendingSet()) {
                if (y <= 64) break;
                if (type.isOpaque().test(m_8055_(m.m_122178_(x, y, z)))) return y + 1;
            }
        for (int y = 64; y >= MIN_Y; y--)
            if (type.isOpaque().test(m_8055_(m.m_122178_(x, y, z)))) return y + 1;
        return MIN_Y;
    }

    // ---- light ----
    /** A visible (not invisible-shaped) non-air block somewhere above pos. */
    private boolean covered(BlockPos pos) {
        TreeSet<Integer> ys = world.columns.get(column(pos.getX(), pos.getZ()));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        if (ys != null)
            for (int y : ys.tailSet(pos.getY() + 1)) {
                BlockState s = m_8055_(m.m_122178_(pos.getX(), y, pos.getZ()));
                if (!s.m_60795_() && s.m_60799_() != RenderShape.INVISIBLE) return true;
            }
        for (int y = pos.getY() + 1; y <= 64; y++)
            if (!world.blocks.containsKey(BlockPos.asLong(pos.getX(), y, pos.getZ()))) return true;
        return false;
    }

    /**
     * Sky light is all or nothing per column and drops to 4 at night, unlike Minecraft, where sky
     * light spreads sideways and the stored value does not change with time.
     */
    public int skyLight(BlockPos pos) { return covered(pos) ? 0 : m_46462_() ? 4 : 15; }

    /**
     * Light falls by one per step of Manhattan distance straight through any blocks, unlike
     * Minecraft, where opaque blocks stop it.
     */
    public int blockLight(BlockPos pos) {
        int best = 0;
        for (long key : world.lights) {
            BlockPos l = BlockPos.of(key);
            int d = Math.abs(l.getX() - pos.getX()) + Math.abs(l.getY() - pos.getY()) + Math.abs(l.getZ() - pos.getZ());
            if (d > 15) continue;
            best = Math.max(best, m_8055_(l).m_60791_() - d);
        }
        return Math.max(0, best);
    }

    public int m_45517_(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? skyLight(pos) : blockLight(pos); }
    public int getBrightness(LightLayer layer, BlockPos pos) { return m_45517_(layer, pos); }
    public int m_46803_(BlockPos pos) { return Math.max(skyLight(pos), blockLight(pos)); }
    public int getMaxLocalRawBrightness(BlockPos pos) { return m_46803_(pos); }

    // ---- collision and rays ----
    /** Every block collision box (in world coordinates) that overlaps the area. */
    public List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX);
        int y0 = Math.max(MIN_Y, (int) Math.floor(area.minY) - 1), y1 = Math.min(MAX_Y - 1, (int) Math.floor(area.maxY));
        int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockState s = m_8055_(m.m_122178_(x, y, z));
                    if (s.m_60795_()) continue;
                    for (AABB b : s.m_60812_(this, m).m_83299_()) {
                        AABB w = b.m_82386_(x, y, z);
                        if (w.m_82381_(area)) out.add(w);
                    }
                }
        return out;
    }

    /** noCollision: no block box overlaps the area. */
    public boolean m_45756_(@Nullable Entity e, AABB area) { return collisionBoxes(area).isEmpty(); }
    /**
     * Both forms count block boxes alone and ignore the entity, unlike Minecraft, which also
     * checks the world border and entities with hard collision boxes.
     */
    public boolean noCollision(@Nullable Entity e, AABB area) { return m_45756_(e, area); }
    public boolean m_45772_(AABB area) { return m_45756_(null, area); }
    public boolean noCollision(AABB area) { return m_45772_(area); }

    /** clip: walks the block grid along the ray and returns the first shape hit. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 a = c.m_45702_(), b = c.m_45693_();
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        int x = (int) Math.floor(a.x), y = (int) Math.floor(a.y), z = (int) Math.floor(a.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy),
                tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.x : a.x - x) * tdx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.y : a.y - y) * tdy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.z : a.z - z) * tdz;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 4096; i++) {
            BlockHitResult hit = clipAt(c, m.m_122178_(x, y, z).m_7949_(), a, b);
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; }
            else if (ty <= tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        Direction face = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(b, face, BlockPos.containing(b.x, b.y, b.z));
    }
    public BlockHitResult clip(ClipContext c) { return m_45547_(c); }

    @Nullable private BlockHitResult clipAt(ClipContext c, BlockPos pos, Vec3 a, Vec3 b) {
        BlockState s = m_8055_(pos);
        CollisionContext cc = c.entity() == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(c.entity());
        VoxelShape shape = c.blockMode() == ClipContext.Block.OUTLINE ? s.m_60734_().m_5940_(s, this, pos, cc) : s.getCollisionShape(this, pos, cc);
        BlockHitResult hit = shape.m_83220_(a, b, pos);
        // Any fluid counts as a full cube for every fluid mode but NONE, unlike Minecraft, which
        // uses the fluid's height and lets SOURCE_ONLY pass through flowing fluid.
        if (c.fluidMode() != ClipContext.Fluid.NONE && !s.m_60819_().m_76178_()) {
            BlockHitResult fh = net.minecraft.world.phys.shapes.Shapes.m_83144_().m_83220_(a, b, pos);
            if (fh != null && (hit == null || a.m_82557_(fh.m_82450_()) < a.m_82557_(hit.m_82450_()))) hit = fh;
        }
        return hit;
    }

    // ---- entities ----
    public List<Entity> entities() { return world.entities; }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(world.entities); }

    /** addFreshEntity: joins the entity list. */
    public boolean m_7967_(Entity e) {
        if (f_46443_ || world.entities.contains(e)) return false;   // client views only see the server's entities
        world.entities.add(e);
        return true;
    }
    public boolean addFreshEntity(Entity e) { return m_7967_(e); }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : world.entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }
    public List<? extends Player> players() { return m_6907_(); }

    @Nullable public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(world.entities))
            if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) { return m_6443_(cls, box, filter); }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return m_45976_(cls, box); }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    // ---- explosions ----
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /** explode: works out the blast, fires Forge's ExplosionEvent.Detonate, then applies it. */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction how) {
        // Every interaction but NONE breaks blocks, unlike Minecraft, where MOB explosions obey
        // the mobGriefing game rule.
        Explosion ex = new Explosion(this, source, x, y, z, radius, how != ExplosionInteraction.NONE);
        // A client view returns the blast without working it out or applying it, unlike Minecraft,
        // where a client level runs it locally.
        if (f_46443_) return ex;
        ex.explode();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ExplosionEvent.Detonate(this, ex, ex.getHitEntities()));
        ex.finalizeExplosion();
        return ex;
    }
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction how) {
        return m_254849_(source, x, y, z, radius, how);
    }

    // ---- sounds and particles ----
    /** playSound: the server level sends it to the players in range; a client view overrides this to play it locally. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float vol, float pitch) {}
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float vol, float pitch) {
        m_6263_(except, x, y, z, sound, source, vol, pitch);
    }
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float vol, float pitch) {
        m_6263_(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, vol, pitch);
    }
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float vol, float pitch) {
        m_5594_(except, pos, sound, source, vol, pitch);
    }

    /** addParticle: nothing is drawn. */
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void addParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) { m_7106_(p, x, y, z, dx, dy, dz); }
}
