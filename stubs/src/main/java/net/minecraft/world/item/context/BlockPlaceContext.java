// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext (not the real game).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Where a block item would place: the clicked block if replaceable, else the block against the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.getHitResult());
        this.relativePos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        this.replaceClicked = ctx.m_43725_().m_8055_(ctx.m_8083_()).m_247087_();
    }

    @Override public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }

    public boolean canPlace() { return replaceClicked || m_43725_().m_8055_(m_8083_()).m_247087_(); }

    public BlockState getPlacedAgainst() { return m_43725_().m_8055_(super.m_8083_()); }
}
