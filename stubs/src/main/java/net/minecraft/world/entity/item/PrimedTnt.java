// Stand-in for Minecraft's net.minecraft.world.entity.item.PrimedTnt (not the real game).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Lit TNT: falls, and when its fuse (80 ticks) runs out it explodes with power 4. */
public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, v.f_82480_ - 0.04, v.f_82481_);
        move(MoverType.SELF, m_20184_());
        v = m_20184_().m_82490_(0.98);
        m_20256_(m_20096_() ? v.m_82542_(0.7, -0.5, 0.7) : v);
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) m_9236_().explode(this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }

    /**
     * The fuse is stored as an int tag here, while vanilla writes and reads it as a short.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Fuse", fuse); }
    @Override protected void m_7378_(CompoundTag tag) { fuse = tag.m_128451_("Fuse"); }
}
