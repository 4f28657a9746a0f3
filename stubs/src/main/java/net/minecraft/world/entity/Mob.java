// Stand-in for Minecraft's net.minecraft.world.entity.Mob (not the real game).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/** A living entity with goals, navigation and look/move/jump controls. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected LookControl f_21365_;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    protected int f_21364_;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new HashMap<>();
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean persistenceRequired, canPickUpLoot;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        this.maxUpStep = 1.0F;
        if (level != null && !level.f_46443_) m_8099_();
    }

    @Override protected AttributeSupplier.Builder defaultAttributes() { return m_21552_(); }

    public static AttributeSupplier.Builder m_21552_() {
        // Adds only follow range 16 to the living attributes, while Minecraft's
        // createMobAttributes also adds attack knockback.
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0);
    }

    protected void m_8099_() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public LookControl m_21563_() { return f_21365_; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl m_21569_() { return jumpControl; }
    public PathNavigation m_21573_() { return navigation; }

    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }
    public float getPathfindingMalus(BlockPathTypes type) { return pathfindingMalus.getOrDefault(type, 0.0F); }

    public void m_21530_() { persistenceRequired = true; }
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public void m_21553_(boolean b) { canPickUpLoot = b; }
    public boolean m_21531_() { return canPickUpLoot; }
    /**
     * Always false here; Minecraft's Mob lets a player leash it unless it is already leashed or is
     * an Enemy.
     */
    public boolean m_6573_(Player player) { return false; }
    protected boolean m_8028_() { return true; }
    public boolean m_6785_(double distSqr) { return true; }

    /** Peaceful removes hostile mobs; far from every player, non-persistent mobs go. */
    public void m_6043_() {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        if (sl.m_46791_() == Difficulty.PEACEFUL && m_8028_() && this instanceof net.minecraft.world.entity.monster.Enemy) { m_146870_(); return; }
        if (persistenceRequired) return;
        double best = Double.MAX_VALUE;
        for (ServerPlayer p : sl.m_6907_()) best = Math.min(best, p.distanceToSqr(this));
        // Only the 128-block rule is kept; Minecraft's checkDespawn also randomly despawns idle
        // mobs farther than 32 blocks.
        if (best != Double.MAX_VALUE && best > 128 * 128 && m_6785_(best)) m_146870_();
    }

    @Nullable protected SoundEvent m_7515_() { return null; }

    @Override public void setSpeed(float s) { super.setSpeed(s); zza = s; }

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_) m_6043_();
        if (m_213877_()) return;
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_() && random.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            SoundEvent s = m_7515_();
            if (s != null) m_9236_().m_5594_(null, m_20183_(), s, m_5720_(), 1.0F, 1.0F);
        }
    }

    /** Goals, navigation, the mob's own step, then the move, look and jump controls. */
    @Override
    protected void serverAiStep() {
        // No sensing or target selector runs before the goals, unlike Minecraft's Mob.
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        moveControl.tick();
        f_21365_.m_8128_();
        jumpControl.tick();
    }

    protected void m_8024_() {}

    @Override
    protected void dropCustomDeathLoot(DamageSource source, Consumer<ItemStack> out) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            // Unlike Minecraft, this does not skip vanishing-cursed items, looting does not raise
            // the chance, and damageable drops keep full durability.
            if (!s.m_41619_() && (lastHurtByPlayerTime > 0 || chance > 1) && random.m_188501_() < chance) {
                out.accept(s);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
    }
}
