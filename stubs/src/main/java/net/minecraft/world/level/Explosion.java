// Stand-in for Minecraft's net.minecraft.world.level.Explosion (not the real game).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A blast: blocks it can break within its radius and entities it hurts, worked out first and applied after. */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final Vec3 pos;
    private final float radius;
    private final boolean breakBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final List<Entity> hit = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean breakBlocks) {
        this.level = level; this.source = source; this.pos = new Vec3(x, y, z); this.radius = radius; this.breakBlocks = breakBlocks;
    }

    public Vec3 getPosition() { return pos; }
    public List<Entity> getHitEntities() { return hit; }

    /** explode: works out the blocks and entities reached. */
    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(pos.x, pos.y, pos.z);
        if (breakBlocks)
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
                BlockState s = level.m_8055_(p);
                if (s.m_60795_()) continue;
                double d = Math.sqrt(new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5).m_82557_(pos));
                float resist = s.m_60734_().properties().explosionResistance();
                // Blocks are picked by distance and resistance alone, unlike Minecraft, which
                // casts rays from the centre so that nearer blocks shield farther ones.
                if (radius - d * 0.75 - (resist + 0.3) * 0.3 > 0) toBlow.add(p.m_7949_());
            }
        double reach = radius * 2;
        hit.addAll(level.m_6249_(source, new AABB(pos.x - reach, pos.y - reach, pos.z - reach, pos.x + reach, pos.y + reach, pos.z + reach),
                e -> Math.sqrt(e.m_20182_().m_82557_(pos)) <= reach));
    }

    /** finalizeExplosion: breaks the blocks, hurts the entities, plays the sound. */
    public void finalizeExplosion() {
        // Broken blocks become air and drop nothing, unlike Minecraft, where they can drop items.
        for (BlockPos p : toBlow) level.m_7731_(p, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        double reach = radius * 2;
        for (Entity e : hit) {
            double impact = 1 - Math.sqrt(e.m_20182_().m_82557_(pos)) / reach;
            if (impact <= 0) continue;
            // Unlike Minecraft, entities are hurt here rather than in explode, and cover between
            // blast and entity does not lower the damage.
            e.m_6469_(level.m_269111_().explosion(source, source), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
        level.m_6263_(null, pos.x, pos.y, pos.z, SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.generic.explode")),
                SoundSource.BLOCKS, 4f, 0.7f + level.f_46441_.m_188501_() * 0.2f);
    }
}
