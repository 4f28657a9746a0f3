// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (not the real game).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls, is picked up by a player touching it after a short delay, vanishes after five minutes. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        item = stack;
        pickupDelay = 10;
        m_146922_(random.m_188501_() * 360F);
        // The sideways push here is Gaussian times 0.02, whereas vanilla picks x and z each
        // uniformly between -0.1 and 0.1.
        m_20334_(random.m_188583_() * 0.02, 0.2, random.m_188583_() * 0.02);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack s) { item = s; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_()) { m_146870_(); return; }
        if (pickupDelay > 0) pickupDelay--;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, v.f_82480_ - 0.04, v.f_82481_);
        move(MoverType.SELF, m_20184_());
        v = m_20184_();
        double f = m_20096_() ? 0.6 * 0.98 : 0.98;
        m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98, v.f_82481_ * f);
        if (++age >= 6000) { m_146870_(); return; }
        // Nearby players are polled each tick and stacks never merge here, unlike vanilla, which
        // merges close item entities and hands items over when a player touches them.
        if (pickupDelay == 0 && !m_9236_().f_46443_) {
            for (Player p : m_9236_().m_45976_(Player.class, m_20191_().m_82377_(1.0, 0.5, 1.0))) {
                if (!p.m_6084_() || p.m_5833_()) continue;
                p.m_150109_().m_36054_(item);
                if (item.m_41619_()) { m_146870_(); return; }
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }

    @Override public net.minecraft.network.chat.Component getName() { return hasCustomName() ? super.getName() : item.getHoverName(); }
}
