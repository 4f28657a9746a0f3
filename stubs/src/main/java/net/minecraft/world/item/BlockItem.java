// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (not the real game).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** An item that places its block against the clicked face. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties p) {
        super(p);
        this.block = block;
        block.setItem(this);
    }

    public Block getBlock() { return block; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) { return place(new BlockPlaceContext(ctx)); }

    /** getStateForPlacement, canSurvive, setBlock, setPlacedBy; Forge's EntityPlaceEvent can undo it. */
    public InteractionResult place(BlockPlaceContext ctx) {
        if (!ctx.canPlace()) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState state = block.m_5573_(ctx);
        // Unlike Minecraft, nothing checks for entities in the spot, so a block can be placed
        // inside a player or mob.
        if (state == null || !state.m_60710_(level, pos)) return InteractionResult.FAIL;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockState old = level.m_8055_(pos);
        if (!level.m_7731_(pos, state, 3)) return InteractionResult.FAIL;
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, ctx.getPlacedAgainst(), player))) {
            level.m_7731_(pos, old, 3);
            return InteractionResult.FAIL;
        }
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        // No place sound plays here, unlike Minecraft's BlockItem.
        return InteractionResult.CONSUME;
    }

    @Override public String getDescriptionId() { return block.m_7705_(); }
}
