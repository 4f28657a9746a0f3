package dev.otherplayer.block;

import dev.otherplayer.registry.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible, shapeless light source. Its brightness is the LEVEL state; it removes itself once the
 * expiry time kept in its block entity has passed.
 */
public class FlashGlowBlock extends BaseEntityBlock {
    /**
     * Range 0 to 15 matches the game's light levels. New blocks start at 0 until light() sets a
     * level.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 15);

    public FlashGlowBlock(BlockBehaviour.Properties p) {
        super(p);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(LEVEL); }

    @Override
    public RenderShape m_7514_(BlockState s) { return RenderShape.INVISIBLE; }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) {
        return Shapes.m_83040_(); // no hitbox
    }

    @Override
    @SuppressWarnings("deprecation")
    public float m_7749_(BlockState s, BlockGetter w, BlockPos pos) { return 1f; }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FlashGlowBlockEntity(pos, state);
    }

    /** Schedules the first expiry check. */
    @Override
    @SuppressWarnings("deprecation")
    public void m_6807_(BlockState s, Level world, BlockPos pos, BlockState old, boolean moving) {
        // Runs on the server only. For example, light() at time 100 sets the expiry to 107. This
        // check fires at 106, finds 1 tick left, and the block is removed at 107.
        if (!world.f_46443_) world.m_186460_(pos, this, 6);
    }

    /** Removes the light once its time is up, otherwise checks again in at most 10 ticks. */
    @Override
    @SuppressWarnings("deprecation")
    public void m_213897_(BlockState s, ServerLevel sl, BlockPos pos, RandomSource r) {
        // left stays 0 if the block entity is missing, so the light is removed at once rather than
        // lingering.
        long left = 0;
        if (sl.m_7702_(pos) instanceof FlashGlowBlockEntity fg) left = fg.expireAt() - sl.m_46467_();
        // The delay is capped at 10 ticks, so the int cast never overflows. For example, 25 ticks
        // left gives checks after 10, 10 and then 5 ticks.
        if (left > 0) sl.m_186460_(pos, this, (int) Math.min(left, 10L));
        else sl.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Drop light at a cell. Air becomes light, existing flash glow only brightens in place, any other
     * block is left untouched. For light cells the expiry is pushed to at least 7 ticks from now.
     */
    public static void light(ServerLevel level, BlockPos pos, int lvl) {
        BlockState s = level.m_8055_(pos);
        if (s.m_60795_()) {
            // Flag 2 sends the change to clients without neighbour updates.
            level.m_7731_(pos, ModBlocks.FLASH_GLOW.get().m_49966_().m_61124_(LEVEL, lvl), 2);
        } else if (s.m_60713_(ModBlocks.FLASH_GLOW.get())) {
            // A weaker call never dims an existing glow, but it still extends the expiry below.
            if (s.m_61143_(LEVEL) < lvl) level.m_7731_(pos, s.m_61124_(LEVEL, lvl), 2);
        } else return; // not ours — leave it
        // For a new cell expireAt starts at 0, so now + 7 wins. Repeated calls keep the light
        // alive 7 ticks past the latest call.
        if (level.m_7702_(pos) instanceof FlashGlowBlockEntity fg) fg.refresh(level.m_46467_() + 7);
    }
}
