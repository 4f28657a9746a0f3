/*
 * Stores the game tick after which its flash glow cell may be removed, and persists it under
 * "Expire" so the deadline survives a save and reload. FlashGlowBlock reads it in its scheduled
 * tick and extends it through refresh.
 */
package dev.otherplayer.block;

import dev.otherplayer.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the absolute game time past which FlashGlowBlock removes itself (NBT "Expire"). */
public class FlashGlowBlockEntity extends BlockEntity {
    /**
     * Starts at 0, so a fresh entity counts as already expired until refresh raises it.
     */
    private long expireAt;

    public FlashGlowBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.FLASH_GLOW_BE.get(), pos, state);
    }

    public long expireAt() { return expireAt; }

    /** Only ever moves the expiry later. */
    public void refresh(long t) { this.expireAt = Math.max(this.expireAt, t); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("Expire", expireAt);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        expireAt = tag.m_128454_("Expire");
    }
}
