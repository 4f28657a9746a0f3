// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (not the real game).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One canonical combination of a block's property values. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public Block m_60734_() { return owner; }
    public Block getBlock() { return m_60734_(); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) v;
    }
    public <T extends Comparable<T>> T getValue(Property<T> p) { return m_61143_(p); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.getPossibleValues().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + owner);
        if (values.get(p).equals(v)) return this;
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, v);
        return owner.m_49965_().lookup(m);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) { return m_61124_(p, v); }

    public boolean m_60713_(Block b) { return owner == b; }
    public boolean is(Block b) { return m_60713_(b); }
    public boolean m_204336_(TagKey<Block> tag) { return Blocks.isInTag(owner, tag); }
    public boolean is(TagKey<Block> tag) { return m_204336_(tag); }

    /**
     * Only the plain air block counts here; the game also treats cave air and void air as air.
     */
    public boolean m_60795_() { return owner == Blocks.f_50016_; }
    public boolean isAir() { return m_60795_(); }

    public VoxelShape m_60808_(BlockGetter w, BlockPos pos) { return owner.m_5940_(this, w, pos, CollisionContext.m_82749_()); }
    public VoxelShape getShape(BlockGetter w, BlockPos pos) { return m_60808_(w, pos); }
    public VoxelShape m_60812_(BlockGetter w, BlockPos pos) { return owner.m_5939_(this, w, pos, CollisionContext.m_82749_()); }
    public VoxelShape getCollisionShape(BlockGetter w, BlockPos pos) { return m_60812_(w, pos); }
    public VoxelShape getCollisionShape(BlockGetter w, BlockPos pos, CollisionContext c) { return owner.m_5939_(this, w, pos, c); }

    public FluidState m_60819_() { return owner.m_5888_(this); }
    public FluidState getFluidState() { return m_60819_(); }
    /** canBeReplaced */
    public boolean m_247087_() { return owner.properties().replaceable; }
    /** liquid */
    public boolean m_278721_() { return owner.properties().liquid; }
    public SoundType m_60827_() { return owner.properties().soundType; }
    public SoundType getSoundType() { return m_60827_(); }
    /**
     * Calls the emission function on every query and clamps the result to 0 to 15; the game
     * computes it once per state without clamping.
     */
    public int m_60791_() { return Math.max(0, Math.min(15, owner.properties().lightEmission.applyAsInt(this))); }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public RenderShape m_60799_() { return owner.m_7514_(this); }

    /** The collision shape is the whole cube. */
    public boolean isFullCube(BlockGetter w, BlockPos pos) {
        // Needs one collision box covering the cube, so boxes that only together cover it do not
        // count, whereas the game compares the whole shape with a full block.
        for (AABB b : m_60812_(w, pos).m_83299_())
            if (b.minX <= 0 && b.minY <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxY >= 1 && b.maxZ >= 1) return true;
        return false;
    }
    /**
     * Uses the collision shape; the game tests the occlusion shape.
     */
    public boolean isSolidRender(BlockGetter w, BlockPos pos) { return canOcclude() && isFullCube(w, pos); }

    /** isFaceSturdy: some collision box covers the whole face on that side. */
    public boolean m_60783_(BlockGetter w, BlockPos pos, Direction d) {
        // Reads the collision boxes, while the game tests the face of the block's support shape.
        for (AABB b : m_60812_(w, pos).m_83299_()) {
            boolean full = switch (d) {
                case UP -> b.maxY >= 1 && b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1;
                case DOWN -> b.minY <= 0 && b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1;
                case NORTH -> b.minZ <= 0 && b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1;
                case SOUTH -> b.maxZ >= 1 && b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1;
                case WEST -> b.minX <= 0 && b.minZ <= 0 && b.maxZ >= 1 && b.minY <= 0 && b.maxY >= 1;
                case EAST -> b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1 && b.minY <= 0 && b.maxY >= 1;
            };
            if (full) return true;
        }
        return false;
    }
    public boolean isFaceSturdy(BlockGetter w, BlockPos pos, Direction d) { return m_60783_(w, pos, d); }

    public boolean m_60710_(LevelReader w, BlockPos pos) { return owner.m_7898_(this, w, pos); }
    public boolean canSurvive(LevelReader w, BlockPos pos) { return m_60710_(w, pos); }

    public BlockState m_60728_(Direction d, BlockState n, LevelAccessor w, BlockPos pos, BlockPos npos) {
        return owner.m_7417_(this, d, n, w, pos, npos);
    }
    public BlockState updateShape(Direction d, BlockState n, LevelAccessor w, BlockPos pos, BlockPos npos) { return m_60728_(d, n, w, pos, npos); }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }
    public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return m_60664_(level, player, hand, hit); }

    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, Entity e) { owner.m_7892_(this, level, pos, e); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        // Prints the bare registry id, as minecraft:stone, where the game prints the block as
        // Block{minecraft:stone}.
        String id = String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(owner));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
