// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt (not the real game).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** A strike lasting a few ticks; unless visual only, it sets fire where it lands and hurts what stands near. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void m_20874_(boolean b) { visualOnly = b; }

    @Override protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (life == 2 && !level.f_46443_ && !visualOnly) {
            BlockPos p = m_20183_();
            if (level.m_8055_(p).m_60795_() && !level.m_8055_(p.m_7495_()).m_60795_()) level.m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
            for (LivingEntity e : level.m_45976_(LivingEntity.class, m_20191_().m_82377_(3, 3, 3).m_82363_(0, 3, 0))) {
                e.setSecondsOnFire(8);
                e.m_6469_(m_269291_().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) m_146870_();
    }

    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}
}
