// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.LandRandomPos (not the real game).
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {}

    /** A random standable spot within range whose direction points away from avoid, or null after ten tries. */
    @Nullable
    public static Vec3 m_148521_(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        Vec3 away = mob.m_20182_().m_82546_(avoid);
        RandomSource r = mob.m_217043_();
        Level level = mob.m_9236_();
        // The first standable spot is returned at once, unlike vanilla, which generates up to ten
        // candidates and keeps the one with the highest walk-target value.
        for (int i = 0; i < 10; i++) {
            double dx = r.m_188503_(2 * horizontal + 1) - horizontal, dz = r.m_188503_(2 * horizontal + 1) - horizontal;
            if (dx * away.f_82479_ + dz * away.f_82481_ < 0) { dx = -dx; dz = -dz; }
            BlockPos base = BlockPos.m_274561_(mob.m_20185_() + dx, mob.m_20186_(), mob.m_20189_() + dz);
            for (int dy = vertical; dy >= -vertical; dy--) {
                BlockPos feet = base.m_6630_(dy);
                if (standable(level, feet)) return Vec3.m_82539_(feet);
            }
        }
        return null;
    }

    private static boolean standable(Level level, BlockPos feet) {
        return level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                && level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                && !level.m_8055_(feet.m_7495_()).m_60812_(level, feet.m_7495_()).m_83281_()
                && level.m_8055_(feet).m_60819_().m_76178_();
    }
}
