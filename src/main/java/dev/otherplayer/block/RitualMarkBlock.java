/*
 * A DecalBlock that adds one integer state property, VARIANT, with eight values from 0 to 7. The
 * constructor defaults it to 0, and the block adds no other behaviour of its own.
 */
package dev.otherplayer.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Ritual marking decal with eight variants. */
public class RitualMarkBlock extends DecalBlock {
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 7);

    public RitualMarkBlock(BlockBehaviour.Properties p) {
        super(p);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(VARIANT, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(VARIANT); }
}
