// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (not the real game).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

/** An entity with health, attributes, effects, equipment, gravity-bound movement, damage and death. */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armor = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;
    protected boolean dead;
    public float f_20883_, f_20885_;
    public int f_20919_;
    public int invulnerableTime;
    private float lastHurt;
    public float xxa, zza;
    protected boolean jumping;
    private float speed;
    protected int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.getSupplier(type);
        if (s == null) s = defaultAttributes().m_22265_();
        this.attributes = new AttributeMap(s);
        this.health = m_21233_();
        this.maxUpStep = 0.6F;
        this.f_20885_ = this.f_20883_ = m_146908_();
    }

    /** The attributes used when no supplier was registered for the type. */
    protected AttributeSupplier.Builder defaultAttributes() { return createLivingAttributes(); }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Armour toughness and the attributes Forge adds, such as swim speed and gravity, are left
        // out here, though the game's builder includes them.
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.ARMOR);
    }

    @Override protected void m_8097_() {}

    // --- health and attributes ---
    public float m_21223_() { return health; }
    public float getHealth() { return m_21223_(); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float getMaxHealth() { return m_21233_(); }
    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    /**
     * No LivingHealEvent is posted here, so no Forge listener can change or cancel the heal as in
     * the game.
     */
    public void m_5634_(float amount) { if (m_21223_() > 0) m_21153_(m_21223_() + amount); }
    public boolean isDeadOrDying() { return m_21223_() <= 0; }
    public boolean m_5803_() { return false; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0; }
    @Nullable public AttributeInstance m_21051_(net.minecraft.world.entity.ai.attributes.Attribute a) { return attributes.getInstance(a); }
    /** Movement speed carries the sprint (+30%), slowness (-15% a level) and speed (+20% a level) modifiers. */
    public double getAttributeValue(net.minecraft.world.entity.ai.attributes.Attribute a) {
        double v = attributes.getValue(a);
        if (a != Attributes.f_22279_) return v;
        if (m_20142_()) v *= 1.3;
        MobEffectInstance sl = getEffect(MobEffects.f_19597_), sp = getEffect(MobEffects.MOVEMENT_SPEED);
        if (sl != null) v *= Math.max(0, 1.0 - 0.15 * (sl.getAmplifier() + 1));
        if (sp != null) v *= 1.0 + 0.2 * (sp.getAmplifier() + 1);
        return v;
    }
    /** Armour attribute plus the defense of worn armour. */
    public int getArmorValue() {
        double v = m_21051_(Attributes.ARMOR) == null ? 0 : getAttributeValue(Attributes.ARMOR);
        for (EquipmentSlot s : EquipmentSlot.values()) if (s.getType() == EquipmentSlot.Type.ARMOR) v += m_6844_(s).m_41720_().getDefense();
        return (int) Math.floor(v);
    }

    // --- effects ---
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /**
     * No MobEffectEvent.Applicable is posted and no immunity is checked here, whereas the game
     * lets that event deny an effect and keeps undead mobs free of poison and regeneration.
     */
    public boolean m_147207_(MobEffectInstance inst, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(inst.getEffect());
        if (old == null) { activeEffects.put(inst.getEffect(), new MobEffectInstance(inst.getEffect(), inst.getDuration(), inst.getAmplifier(), inst.isAmbient(), inst.isVisible())); return true; }
        return old.update(inst);
    }
    public boolean hasEffect(MobEffect e) { return activeEffects.containsKey(e); }
    @Nullable public MobEffectInstance getEffect(MobEffect e) { return activeEffects.get(e); }
    public void removeAllEffects() { activeEffects.clear(); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    private void tickEffects() {
        activeEffects.values().removeIf(i -> !i.tick());
    }

    // --- equipment ---
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? hands[slot.getIndex()] : armor[slot.getIndex()];
    }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.getType() == EquipmentSlot.Type.HAND) hands[slot.getIndex()] = stack; else armor[slot.getIndex()] = stack;
    }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** Tells watchers an item broke; the stand-in has no client effects for it. */
    public void broadcastBreakEvent(EquipmentSlot slot) {}
    public void m_21190_(InteractionHand hand) { broadcastBreakEvent(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    // --- rotation ---
    @Override public float getYHeadRot() { return f_20885_; }
    @Override public void setYHeadRot(float f) { f_20885_ = f; }

    @Override public void syncFrom(Entity s) { // plus head and body yaw and equipment (copied, as sent)
        super.syncFrom(s);
        if (!(s instanceof LivingEntity l)) return;
        f_20885_ = l.f_20885_; f_20883_ = l.f_20883_;
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, l.m_6844_(slot).m_41777_());
    }

    // --- sounds ---
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }

    private void playSound(@Nullable SoundEvent s) {
        if (s != null) m_9236_().m_5594_(null, m_20183_(), s, m_5720_(), 1.0F, 1.0F);
    }

    // --- damage and death ---
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Forge's LivingAttackEvent, LivingHurtEvent and LivingDamageEvent are not posted here, so
        // no listener can cancel or change the damage.
        if (m_6673_(source) || m_9236_().f_46443_ || isDeadOrDying()) return false;
        if (source.isFire() && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
        }
        actuallyHurt(source, amount);
        Entity attacker = source.m_7639_();
        if (attacker instanceof Player) lastHurtByPlayerTime = 100;
        if (attacker != null) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > 1e-4) knockback(0.4, dx, dz);
        }
        if (isDeadOrDying()) { playSound(m_5592_()); m_6667_(source); }
        else playSound(m_7975_(source));
        return true;
    }

    /** Armour and resistance reduce the amount, then health drops. */
    protected void actuallyHurt(DamageSource source, float amount) {
        // The game's armour rule also weighs toughness and hit size, removing clamp(armor −
        // damage/(2 + toughness/4), armor/5, 20)/25; here 10 armour always removes 40%.
        if (!source.bypassesArmor()) amount *= 1.0F - Math.min(20.0F, getArmorValue()) / 25.0F;
        MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (res != null) amount *= Math.max(0, 1.0F - 0.2F * (res.getAmplifier() + 1));
        if (amount > 0) m_21153_(m_21223_() - amount);
    }

    public void knockback(double strength, double dx, double dz) {
        // No LivingKnockBackEvent is posted here; in the game that event can cancel the push or
        // change its strength and direction.
        strength *= 1.0 - (m_21051_(Attributes.f_22278_) == null ? 0 : getAttributeValue(Attributes.f_22278_));
        if (strength <= 0) return;
        f_19812_ = true;
        double len = Math.sqrt(dx * dx + dz * dz);
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ / 2 - dx / len * strength, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - dz / len * strength);
    }


    public void m_6667_(DamageSource source) {
        // No LivingDeathEvent is posted here, so a death cannot be cancelled as it can in the
        // game.
        if (m_213877_() || dead) return;
        dead = true;
        setPose(Pose.DYING);
        if (m_9236_() instanceof ServerLevel) dropAllDeathLoot(source);
    }

    /** Loot table drops and equipment go through Forge's LivingDropsEvent, then into the world. */
    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        Consumer<ItemStack> out = s -> { if (!s.m_41619_()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.5, m_20189_(), s)); };
        if (shouldDropLoot()) dropFromLootTable(source, out);
        dropCustomDeathLoot(source, out);
        LivingDropsEvent ev = new LivingDropsEvent(this, source, drops, looting(source), lastHurtByPlayerTime > 0);
        if (!MinecraftForge.EVENT_BUS.post(ev)) for (ItemEntity ie : ev.getDrops()) m_9236_().m_7967_(ie);
    }

    /** The Looting level of the killing player's main-hand item, read from its Enchantments NBT. */
    private static int looting(DamageSource source) {
        CompoundTag tag = source.m_7639_() instanceof Player p ? p.m_21205_().m_41783_() : null;
        ListTag list = tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++)
            if ("minecraft:looting".equals(list.m_128728_(i).m_128461_("id"))) return list.m_128728_(i).m_128451_("lvl");
        return 0;
    }

    protected boolean shouldDropLoot() { return true; }

    protected ResourceLocation m_7582_() {
        ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(m_6095_());
        return id == null ? new ResourceLocation("empty") : new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    protected void dropFromLootTable(DamageSource source, Consumer<ItemStack> out) {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        ResourceLocation id = m_7582_();
        Player killer = source.m_7639_() instanceof Player p ? p : null;
        LootTable.get(id).getRandomItems(new LootContext(sl, id, this, killer, m_20182_())).forEach(out);
    }

    protected void dropCustomDeathLoot(DamageSource source, Consumer<ItemStack> out) {}

    protected void m_6153_() {
        ++f_20919_;
        // Removal here happens on a client level too; the game removes only on the server, after
        // broadcasting the death particles event.
        if (f_20919_ >= 20 && !m_213877_()) remove(RemovalReason.KILLED);
    }

    @Override public void kill() { m_6469_(m_269291_().genericKill(), Float.MAX_VALUE); }

    // --- ticking ---
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        tickEffects();
        if (isDeadOrDying()) m_6153_();
        if (!m_213877_()) aiStep();
        tickBodyRotation();
    }

    /** The body turns with movement; the head stays within 75 degrees of it. */
    protected void tickBodyRotation() {
        double dx = m_20185_() - xo, dz = m_20189_() - zo;
        if (dx * dx + dz * dz > 2.5e-7) f_20883_ = m_146908_();
        float d = wrap(f_20885_ - f_20883_);
        if (d > 75) f_20883_ = f_20885_ - 75; else if (d < -75) f_20883_ = f_20885_ + 75;
    }

    protected static float wrap(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    protected boolean isImmobile() { return isDeadOrDying(); }

    public void aiStep() {
        if (m_9236_().f_46443_) return; // a client copy runs no AI and no moves: the server's updates place it
        if (isImmobile()) { xxa = zza = 0; jumping = false; }
        else serverAiStep();
        if (jumping && m_20096_()) jumpFromGround();
        travel(new Vec3(xxa, 0, zza));
    }

    protected void serverAiStep() {}

    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    public void setJumping(boolean b) { jumping = b; }

    protected void jumpFromGround() {
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
        f_19812_ = true;
    }

    /** Accelerates along the input (turned by yaw), moves, then applies gravity and friction.
     *  On ground (friction 0.546) a forward input of s at speed s settles at s²/0.454 ≈ 2.2·s² blocks a tick. */
    public void travel(Vec3 input) {
        // The game takes friction from the block underfoot, such as ice, and on ground accelerates
        // by speed × 0.216/f³, about 1.33 × speed at f = 0.546; here friction is fixed and the
        // bare speed is used.
        double accel = m_20096_() ? getSpeed() : 0.02;
        double len = input.f_82479_ * input.f_82479_ + input.f_82481_ * input.f_82481_;
        Vec3 v = m_20184_();
        if (len > 1e-7) {
            double n = len > 1 ? Math.sqrt(len) : 1;
            double ix = input.f_82479_ / n * accel, iz = input.f_82481_ / n * accel;
            double s = Math.sin(Math.toRadians(m_146908_())), c = Math.cos(Math.toRadians(m_146908_()));
            v = v.m_82520_(ix * c - iz * s, 0, iz * c + ix * s);
            m_20256_(v);
        }
        move(MoverType.SELF, m_20184_());
        v = m_20184_();
        double dy = v.f_82480_;
        dy -= 0.08;
        dy *= 0.98;
        double f = m_20096_() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * f, dy, v.f_82481_ * f);
    }

    // --- save / load ---
    @Override
    protected void m_7380_(CompoundTag tag) {
        // The game stores DeathTime as a short, saves no body or head yaw (loading sets both to
        // the yaw), and keeps equipment in Mob's ArmorItems and HandItems lists, not an Equipment
        // compound.
        tag.m_128347_("Health", health);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128347_("BodyYaw", f_20883_);
        tag.m_128347_("HeadYaw", f_20885_);
        ListTag effects = new ListTag();
        for (MobEffectInstance i : activeEffects.values()) effects.add(i.save());
        tag.m_128365_("ActiveEffects", effects);
        CompoundTag equip = new CompoundTag();
        for (EquipmentSlot s : EquipmentSlot.values()) if (!m_6844_(s).m_41619_()) equip.m_128365_(s.name(), m_6844_(s).m_41739_(new CompoundTag()));
        tag.m_128365_("Equipment", equip);
        tag.m_128365_("Attributes", attributes.save());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        attributes.load(tag.m_128469_("Attributes"));
        activeEffects.clear();
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance e = MobEffectInstance.load(effects.m_128728_(i));
            if (e != null) activeEffects.put(e.getEffect(), e);
        }
        CompoundTag equip = tag.m_128469_("Equipment");
        for (EquipmentSlot s : EquipmentSlot.values()) if (equip.m_128441_(s.name())) m_8061_(s, ItemStack.m_41712_(equip.m_128469_(s.name())));
        if (tag.m_128441_("Health")) health = (float) tag.m_128459_("Health");
        f_20919_ = tag.m_128451_("DeathTime");
        f_20883_ = (float) tag.m_128459_("BodyYaw");
        f_20885_ = (float) tag.m_128459_("HeadYaw");
    }
}
