// Stand-in for Minecraft's net.minecraft.tags.BlockTags (not the real game).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Block tag names; which blocks carry them is kept by the block side. */
public final class BlockTags {
    private BlockTags() {}

    /**
     * Only the block tags below are defined here, a few of Minecraft's.
     */
    private static TagKey<Block> tag(String name) { return TagKey.create(Registries.BLOCK, new ResourceLocation("minecraft", name)); }

    public static final TagKey<Block> WOODEN_DOORS = tag("wooden_doors");
    public static final TagKey<Block> f_13095_ = WOODEN_DOORS;
    public static final TagKey<Block> DOORS = tag("doors");
    public static final TagKey<Block> f_13103_ = DOORS;
    public static final TagKey<Block> TRAPDOORS = tag("trapdoors");
    public static final TagKey<Block> f_13036_ = TRAPDOORS;
    public static final TagKey<Block> FENCE_GATES = tag("fence_gates");
    public static final TagKey<Block> f_13055_ = FENCE_GATES;
    public static final TagKey<Block> LOGS = tag("logs");
    public static final TagKey<Block> f_13106_ = LOGS;
    public static final TagKey<Block> LEAVES = tag("leaves");
    public static final TagKey<Block> FENCES = tag("fences");
    public static final TagKey<Block> WALLS = tag("walls");
}
