// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (not the real game).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Per-state behaviour every block can override (the game's deprecated "state" methods). */
public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties p) { this.f_60439_ = p; }

    public Properties properties() { return f_60439_; }

    /** getShape: the outline shape. */
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) { return Shapes.m_83144_(); }

    /** getCollisionShape: the outline shape when the block has collision, else empty. */
    public VoxelShape m_5939_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) {
        return f_60439_.hasCollision ? m_5940_(s, w, pos, c) : Shapes.m_83040_();
    }

    /** canSurvive */
    public boolean m_7898_(BlockState s, LevelReader w, BlockPos pos) { return true; }

    /** updateShape: the state this block takes after its neighbour on side dir changed. */
    public BlockState m_7417_(BlockState s, Direction dir, BlockState n, LevelAccessor w, BlockPos pos, BlockPos npos) { return s; }

    /** entityInside */
    public void m_7892_(BlockState s, Level level, BlockPos pos, Entity e) {}

    /** tick: a scheduled tick came due. */
    public void m_213897_(BlockState s, ServerLevel level, BlockPos pos, RandomSource r) {}

    /** onPlace */
    public void m_6807_(BlockState s, Level level, BlockPos pos, BlockState old, boolean moving) {}

    /** onRemove: drops the block entity when the block itself changes. */
    public void m_6810_(BlockState s, Level level, BlockPos pos, BlockState ns, boolean moving) {
        if (s.hasBlockEntity() && !s.m_60713_(ns.m_60734_())) level.removeBlockEntity(pos);
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState s) { return RenderShape.MODEL; }

    /** getShadeBrightness */
    public float m_7749_(BlockState s, BlockGetter w, BlockPos pos) { return s.isFullCube(w, pos) ? 0.2f : 1f; }

    /** use: right-click on the block. */
    public InteractionResult m_6227_(BlockState s, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState s) { return FluidState.EMPTY; }

    /**
     * Unlike the game's Properties, this stub has no friction, speed factor, jump factor or
     * random-tick settings, so blocks built here cannot change them.
     */
    public static class Properties {
        /**
         * The game keeps map colour as a function of the block state; here one colour holds for
         * every state.
         */
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true, canOcclude = true, replaceable, liquid, requiresTool;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties of() { return m_284310_(); }

        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties m_60978_(float s) { return m_60913_(s, s); }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60918_(SoundType t) { soundType = t; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60966_() { return m_60978_(0f); }
        public Properties m_280170_() { replaceable = true; return this; }
        public Properties m_278166_(PushReaction r) { pushReaction = r; return this; }
        public Properties liquid() { liquid = true; return this; }

        public SoundType soundType() { return soundType; }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public boolean requiresTool() { return requiresTool; }
        public MapColor mapColor() { return mapColor; }
        public PushReaction pushReaction() { return pushReaction; }
    }
}
