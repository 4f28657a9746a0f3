/*
 * Block entity holding head yaw and tilt plus an init flag as plain public fields, with no NBT
 * save or load defined here.
 */
package dev.otherplayer.block;

import dev.otherplayer.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class StalkerTrophyBlockEntity extends BlockEntity {
    public float headYaw, headTilt;
    public boolean init;

    public StalkerTrophyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.STALKER_TROPHY_BE.get(), pos, state);
    }
}
