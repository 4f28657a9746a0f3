// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil (not the real game).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The nearest entity in the search box whose (slightly grown) box the segment from..to crosses within maxDistSqr. */
    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB search, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        Entity hit = null;
        Vec3 at = null;
        for (Entity e : shooter.m_9236_().m_6443_(Entity.class, search, x -> x != shooter && filter.test(x))) {
            // Every box grows by a fixed 0.3 here, unlike vanilla, which grows each by that
            // entity's own pick radius.
            AABB box = e.m_20191_().m_82400_(0.3);
            Optional<Vec3> p = box.m_82371_(from, to);
            if (box.m_82390_(from)) {
                if (best >= 0) { hit = e; at = p.orElse(from); best = 0; }
            } else if (p.isPresent()) {
                double d = from.m_82557_(p.get());
                if (d < best || (best == 0 && hit == null)) { hit = e; at = p.get(); best = d; }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }
}
