// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType (not the real game).
package net.minecraft.world.level.block.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Only the oak wall sign is a valid block for this type, so isValid is false for every other
     * sign; the game lists all its sign and wall sign blocks.
     */
    public static final BlockEntityType<SignBlockEntity> SIGN = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "sign",
            Builder.m_155273_(SignBlockEntity::new, Blocks.OAK_WALL_SIGN).m_58966_(null));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }
    @Nullable public T create(BlockPos pos, BlockState state) { return m_155264_(pos, state); }
    public boolean m_155262_(BlockState s) { return validBlocks.contains(s.m_60734_()); }
    public boolean isValid(BlockState s) { return m_155262_(s); }
    @Nullable public static ResourceLocation m_58954_(BlockEntityType<?> t) { return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(t); }
    @Nullable public static ResourceLocation getKey(BlockEntityType<?> t) { return m_58954_(t); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            // Set.of throws on a block listed twice, where the game's builder drops the duplicate.
            return new Builder<>(factory, Set.of(blocks));
        }
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) { return m_155273_(factory, blocks); }

        /** build; the data-fixer type is unused. */
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) { return new BlockEntityType<>(factory, validBlocks); }
        public BlockEntityType<T> build(@Nullable Object dataType) { return m_58966_(dataType); }
    }
}
