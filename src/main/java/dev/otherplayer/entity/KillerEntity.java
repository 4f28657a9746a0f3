package dev.otherplayer.entity;

import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.mind.KillerBrain;
import dev.otherplayer.registry.ModBlocks;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.registry.ModSounds;
import dev.otherplayer.ritual.Awards;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.Vec3;

/**
 * The Killer — a human-shaped, faceless presence. Look and route are driven by state.
 *
 * Hostility is armed by {@link #makeMortal} (summoning). Dormant, player damage can never kill him.
 */
public class KillerEntity extends PathfinderMob {
    /** Attack phase, synced so the client can time the swing animation. */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_PHASE =
            SynchedEntityData.m_135353_(KillerEntity.class, EntityDataSerializers.f_135028_);
    /** Client upper-body gesture id (one-shot), or 0. */
    private static final EntityDataAccessor<Integer> DATA_ANIM =
            SynchedEntityData.m_135353_(KillerEntity.class, EntityDataSerializers.f_135028_);
    /** Which attack swing was chosen, synced to the client. */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_VARIANT =
            SynchedEntityData.m_135353_(KillerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Gesture ids travel through DATA_ANIM, and the client renderer keys poses on these exact
     * values, so renumbering changes which pose plays.
     */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_HEAD_SNAP = 1;  // head snap toward player
    public static final int ANIM_HANDS = 2;      // hand spread
    public static final int ANIM_KNIFE = 3;      // knife drawn / held
    public static final int ANIM_WAVE = 4;       // a single greeting wave
    public static final int ANIM_TWITCH = 5;     // fast idle micro-twitch
    public static final int ANIM_CRACK = 6;      // slow idle crack
    public static final int ANIM_DODGE_L = 7;
    public static final int ANIM_DODGE_R = 8;
    public static final int ANIM_SNIFF = 9;      // head-tilt sniff
    public static final int ANIM_COVER = 10;     // hands covering the face
    private static final EntityDataAccessor<Boolean> DATA_STARE =
            SynchedEntityData.m_135353_(KillerEntity.class, EntityDataSerializers.f_135035_);
    /** Crouched, stalking height — the faceless lurk instead of standing up like a person. */
    private static final EntityDimensions CROUCH_DIMENSIONS = EntityDimensions.m_20395_(0.6F, 1.5F);

    public final KillerBrain brain;
    /** Lets the door goal run; off by default. */
    public boolean canOpenDoors = false;
    /** When false, the brain is not ticked. */
    public boolean brainEnabled = true;
    /**
     * Client-only counters. They are never set on the server.
     */
    private int clientAttackTicks;
    private int lastClientPhase;

    private boolean lastCrouch;
    /** Client-side: ticks since the animation last changed, so the renderer can blend into it. */
    private int clientAnimTicks;
    private int lastClientAnim = ANIM_NONE;

    private boolean mortal;
    private boolean greater;

    public KillerEntity(EntityType<? extends KillerEntity> type, Level level) {
        super(type, level);
        this.brain = new KillerBrain(this);
        // The custom look control is installed here. lookAtPoint does nothing if another look
        // control replaces it.
        this.f_21365_ = new KillerLookControl(this);
        this.f_21364_ = 0;
        m_21530_();
        // A malus of -1 forbids these path types outright. Water at 6 is only penalized.
        m_21441_(BlockPathTypes.LAVA, -1.0F);
        m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
        m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        m_21441_(BlockPathTypes.DAMAGE_OTHER, -1.0F);
        m_21441_(BlockPathTypes.DANGER_POWDER_SNOW, -1.0F);
        m_21441_(BlockPathTypes.WATER, 6.0F); // water is costly, not forbidden
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 80.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.3D); // cannot be trivially shoved
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every synced accessor needs a default registered here before any get or set, or the
        // entity data lookup fails.
        f_19804_.m_135372_(DATA_ATTACK_PHASE, 0);
        f_19804_.m_135372_(DATA_STARE, false);
        f_19804_.m_135372_(DATA_ANIM, ANIM_NONE);
        f_19804_.m_135372_(DATA_ATTACK_VARIANT, 0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Door opening is gated by canOpenDoors.
        f_21345_.m_25352_(1, new OpenDoorGoal(this, true) {
            // The door goal runs only when canOpenDoors is set and vanilla's own start conditions
            // also hold.
            @Override public boolean m_8036_() { return canOpenDoors && super.m_8036_(); }
        });
    }

    /** Set custom name + equipment, dormant state. */
    public void initialize() {
        m_6593_(Component.m_237113_(KillerConfig.name()));
        m_20340_(KillerConfig.SHOW_NAMETAG.get());
        // Knife in hand from the start; it never drops.
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.KILLER_KNIFE.get()));
        m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        m_21553_(false);
        // He is healed to the current maximum after equipping, so a fresh killer starts at full
        // health.
        m_21153_(m_21233_());
    }

    /** Suggest a world-space point for the look control to ease toward; null clears. */
    public void lookAtPoint(@Nullable Vec3 target, float strength) {
        if (m_21563_() instanceof KillerLookControl klc) klc.setLook(target, strength);
    }

    /** Turn the body toward a point, at most 40 degrees per call. */
    public void faceTowards(Vec3 pos) {
        double dx = pos.f_82479_ - m_20185_();
        double dz = pos.f_82481_ - m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // Turning is limited to 40 degrees per call, so a target behind him takes several calls to
        // face.
        m_146922_(Mth.m_14148_(m_146908_(), yaw, 40.0F));
        f_20883_ = m_146908_();
    }

    public void setCrouching(boolean crouch) {
        // The state is only touched on a change, so the follow-up call isn't repeated every tick.
        if (this.m_6144_() != crouch) {
            m_20260_(crouch);
            m_6210_();
        }
    }

    @Override
    public boolean m_6047_() { // crouching follows the shift-key flag
        return this.m_6144_();
    }

    public boolean isStaring() {
        return f_19804_.m_135370_(DATA_STARE);
    }

    public void setStaring(boolean staring) {
        // The value is written only when it changes, so clients are not sent updates for unchanged
        // values. The same holds for setAnim and setAttackPhase.
        if (isStaring() != staring) f_19804_.m_135381_(DATA_STARE, staring);
    }

    public int getAnim() {
        return f_19804_.m_135370_(DATA_ANIM);
    }

    /** Set the current upper-body gesture id; only writes when it changes. */
    public void setAnim(int anim) {
        if (getAnim() != anim) f_19804_.m_135381_(DATA_ANIM, anim);
    }

    /** Client: ticks since the current gesture started — the renderer blends from/to it. */
    public int getClientAnimTicks() {
        return clientAnimTicks;
    }

    /** The attack swing variant last chosen. */
    public int getAttackVariant() {
        return f_19804_.m_135370_(DATA_ATTACK_VARIANT);
    }

    public void setAttackVariant(int variant) {
        // This write is unconditional. The client keeps no timer for the variant, so rewriting the
        // same value resets nothing.
        f_19804_.m_135381_(DATA_ATTACK_VARIANT, variant);
    }

    // --- Mortality / difficulty -------------------------------------------------

    public boolean isMortal() {
        return mortal;
    }

    public boolean isGreater() {
        return greater;
    }

    /** Make him killable and raise his max health (130 greater, 50 otherwise), then heal to full. */
    public void makeMortal(boolean greater) {
        this.mortal = true;
        this.greater = greater;
        AttributeInstance hp = m_21051_(Attributes.f_22276_);
        // Max health rises from the base 40 to 130 or 50. The heal that follows fills the new
        // maximum instead of leaving the old health value.
        if (hp != null) hp.m_22100_(greater ? 130.0 : 50.0);
        m_21153_(m_21233_());
    }

    public int getAttackPhase() {
        return f_19804_.m_135370_(DATA_ATTACK_PHASE);
    }

    public void setAttackPhase(int phase) {
        if (getAttackPhase() != phase) f_19804_.m_135381_(DATA_ATTACK_PHASE, phase);
    }

    public int getClientAttackTicks() {
        return clientAttackTicks;
    }

    // --- Lifecycle ---------------------------------------------------------------

    public void vanish(boolean wasDiscovered) {
        // This is a no-op on the client or once he has been removed, so the director is told about
        // a killer leaving at most once through this path.
        if (m_9236_().f_46443_ || m_213877_()) return;
        KillerDirector.onKillerGone(this, wasDiscovered);
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            int phase = getAttackPhase();
            // The counter restarts at 0 on the tick a new phase arrives. Five ticks later it reads
            // 5, which lets the client time the swing.
            if (phase != lastClientPhase) {
                lastClientPhase = phase;
                clientAttackTicks = 0;
            } else {
                clientAttackTicks++;
            }
            // Track gesture changes so the renderer can blend into / out of poses.
            int anim = getAnim();
            if (anim != lastClientAnim) {
                lastClientAnim = anim;
                clientAnimTicks = 0;
            } else {
                clientAnimTicks++;
            }
        } else {
            // Salt checks and slow ticks run only on the server.
            checkSalt();
            serverSlowTick();
        }
    }

    /** Once a second: discard if the director no longer tracks this killer; every two seconds,
     *  regenerate one health point. */
    private void serverSlowTick() {
        // At 20 ticks per second this runs once a second. Healing runs every 40 ticks, which is
        // 0.5 health per second, so 1 to 130 takes about 258 seconds.
        if (f_19797_ % 20 != 0) return;
        if (!KillerDirector.isActive(this)) {
            // He is discarded directly here, without calling onKillerGone, unlike vanish().
            m_146870_();
            return;
        }
        if (f_19797_ % 40 != 0) return;
        if (m_21223_() < m_21233_()) m_5634_(1.0F);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (brainEnabled) brain.tick();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
    }

    // --- Posture: crouching shrinks the hitbox and lowers the eyes ---

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Crouched, the hitbox is 0.6 by 1.5 and the eyes sit at 1.27 instead of 1.62. The hitbox
        // change only applies once setCrouching has made its follow-up call.
        return this.m_6144_() ? CROUCH_DIMENSIONS : super.m_6972_(pose);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return this.m_6144_() ? 1.27F : 1.62F; // camera/eye height follows the crouch
    }

    @Override
    public boolean m_20161_() { // tied to the crouch state
        return this.m_6144_();
    }

    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    // --- Never despawns ----------------------------------------------------------

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_6043_() {
        // Natural despawn checks are skipped; the director removes him.
    }

    // --- Sounds: no ambient sound; hurt and death sound like a player -----------

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12323_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12322_;
    }

    public boolean m_6573_(Player player) {
        return false;
    }

    public boolean m_6063_() {
        return true;
    }

    public boolean m_21531_() {
        return false;
    }

    public boolean m_8028_() {
        return false;
    }

    // --- Damage ------------------------------------------------------------------

    @Override
    public boolean m_6673_(DamageSource source) {
        // Damage carrying this tag is never blocked. All other damage without a player behind it,
        // such as fire or falling, is refused.
        if (source.m_269533_(DamageTypeTags.f_268738_)) return false;
        // The mirror cage's magic (no entity behind it) reaches a mortal killer.
        if (mortal && source.m_7639_() == null && source.m_276093_(DamageTypes.f_268515_)) return false;
        // Apart from these, only players can hurt him.
        return (source.m_7639_() instanceof Player) ? super.m_6673_(source) : true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) return false;

        Entity attacker = source.m_7639_();
        if (attacker instanceof Player p
                && !source.m_269533_(DamageTypeTags.f_268738_)) {
            // While not mortal, player damage never takes him below one health.
            float capped = mortal ? amount : Math.min(amount, Math.max(0.0F, m_21223_() - 1.0F));
            boolean hurt = super.m_6469_(source, Math.max(0.01F, capped));
            // The brain receives the uncapped amount, not the damage actually applied.
            if (hurt) brain.onHurt(p, amount);
            return hurt;
        }

        // Tag-bypassing hits and non-player sources that got past the invulnerability check arrive
        // here unchanged.
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Only a mortal death reports to the director, grants awards and plays the vanish sound. A
        // dormant death goes straight to vanilla handling.
        if (!this.m_9236_().f_46443_ && mortal) {
            KillerDirector.onKillerGone(this, true);
            if (source.m_7639_() instanceof ServerPlayer sp) {
                Awards.grant(sp, "killed");
                if (greater) Awards.grant(sp, "great_kill");
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.VANISH.get(),
                    SoundSource.PLAYERS, 1.4F, 0.6F);
        }
        super.m_6667_(source); // vanilla death drops resolve from the loot table (dormant drops nothing)
    }

    @Override
    protected void m_6153_() {
        // Particles spawn on every other death-animation tick.
        if (this.m_9236_() instanceof ServerLevel sl && this.f_20919_ % 2 == 0) {
            sl.m_8767_(ParticleTypes.f_123746_, this.m_20185_(),
                    this.m_20186_() + 1.0, this.m_20189_(), 4, 0.3, 0.6, 0.3, 0.02);
            sl.m_8767_(ParticleTypes.f_123755_, this.m_20185_(),
                    this.m_20186_() + 1.0, this.m_20189_(), 2, 0.3, 0.6, 0.3, 0.01);
        }
        super.m_6153_();
    }

    @Override
    protected ResourceLocation m_7582_() {
        // Dormant uses a built-in table. Mortal kills use the mod's own tables, chosen by greater.
        if (!mortal) return BuiltInLootTables.f_78712_;
        return new ResourceLocation("otherplayer",
                greater ? "entities/killer_greater" : "entities/killer_summoned");
    }

    // --- Anchor / affordances helpers -------------------------------------------------

    public BlockPos feet() {
        return this.m_20183_();
    }

    // --- Persistence --------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // If a tag is missing on load it reads as false, so older saves come back dormant.
        tag.m_128379_("Mortal", mortal);
        tag.m_128379_("Greater", greater);
        brain.save(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        mortal = tag.m_128471_("Mortal");
        greater = tag.m_128471_("Greater");
        brain.load(tag);
    }

    // --- Salt line ----------------------------------------------------------------

    /** Salt is a wall for him: if a salt line is in his block or just ahead, push him back from it. */
    private void checkSalt() {
        // The salt check runs every other tick.
        if (this.f_19797_ % 2 != 0) return;
        BlockPos p = this.m_20183_();
        Vec3 mv = this.m_20184_().m_82542_(1.0, 0.0, 1.0);
        // The point 0.8 blocks ahead follows horizontal motion. Below a squared speed of 1e-4,
        // about 0.01 blocks per tick, only his own block is checked.
        BlockPos ahead = mv.m_82556_() > 1.0e-4
                ? BlockPos.m_274446_(this.m_20182_().m_82549_(mv.m_82541_().m_82490_(0.8))) : p;
        BlockPos hit = null;
        for (BlockPos q : new BlockPos[] {p, ahead}) {
            if (this.m_9236_().m_8055_(q).m_60713_(ModBlocks.SALT_LINE.get())) { hit = q; break; }
        }
        if (hit == null) return;
        Vec3 away = this.m_20182_().m_82546_(Vec3.m_82512_(hit)).m_82542_(1, 0, 1);
        // Motion runs opposite his facing, so the push never divides a zero vector.
        if (away.m_82556_() < 1.0e-4) away = this.m_20154_().m_82542_(-1, 0, -1); // on its centre: push back against his facing
        away = away.m_82541_();
        // Only horizontal motion is replaced, with a 0.45 push. Vertical speed is kept so jumps
        // and falls continue.
        this.m_20334_(away.f_82479_ * 0.45, this.m_20184_().f_82480_, away.f_82481_ * 0.45);
        this.f_19812_ = true;
        // The path is cleared so navigation doesn't steer him straight back over the salt.
        this.m_21573_().m_26573_();
        this.brain.onSalt();
    }
}
