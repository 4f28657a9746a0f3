// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A still source of water or lava: no shape, replaceable, holds its fluid. */
public class LiquidBlock extends Block {
    private final FluidState fluid;

    public LiquidBlock(FluidState fluid, BlockBehaviour.Properties p) { super(p.m_60910_().m_280170_().liquid()); this.fluid = fluid; }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) { return Shapes.m_83040_(); }
    @Override public FluidState m_5888_(BlockState s) { return fluid; }
    @Override public RenderShape m_7514_(BlockState s) { return RenderShape.INVISIBLE; }
}
