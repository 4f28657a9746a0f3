// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (not the real game).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()),
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (blocksMotion(s) || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.LEAVES));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        /** Which states count for this heightmap. */
        public Predicate<BlockState> isOpaque() { return opaque; }
    }

    /** A state that stops movement: it has a collision box (leaves count, as in the game). */
    static boolean blocksMotion(BlockState s) {
        return !s.m_60795_() && !s.m_60812_(net.minecraft.world.level.Level.EMPTY_GETTER, net.minecraft.core.BlockPos.f_121853_).m_83281_();
    }
}
