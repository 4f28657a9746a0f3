// Stand-in for Minecraft's net.minecraft.world.level.block.CampfireBlock (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 7, 16);

    public CampfireBlock(BlockBehaviour.Properties p) {
        super(p);
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, true));
    }

    /**
     * Only LIT is defined; Minecraft's campfire also has facing, signal-fire and waterlogged
     * states.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(LIT); }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) { return SHAPE; }
}
