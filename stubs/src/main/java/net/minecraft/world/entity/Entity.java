// Stand-in for Minecraft's net.minecraft.world.entity.Entity (not the real game).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A thing in the world: position, motion, rotation, box, synched data, save/load. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /**
     * Only two reasons exist here; the game's enum also has reasons for unloading and for changing
     * dimension.
     */
    public enum RemovalReason { KILLED, DISCARDED }

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    protected final RandomSource random = RandomSource.m_216327_();
    public int f_19797_;
    public boolean f_19812_;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    public double xo, zo;
    private float yRot, xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    protected float maxUpStep;
    private int remainingFireTicks;
    @Nullable private RemovalReason removalReason;
    private Pose pose = Pose.STANDING;
    private boolean shiftKeyDown, sprinting, customNameVisible;
    @Nullable private Component customName;
    @Nullable private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {}
    public SynchedEntityData m_20088_() { return f_19804_; }

    // --- identity ---
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    @Nullable public MinecraftServer m_20194_() { return level.m_7654_(); }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    // --- removal ---
    public boolean m_213877_() { return removalReason != null; }
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean isAlive() { return m_6084_(); }

    // --- position and motion ---
    public Vec3 m_20182_() { return position; }
    public Vec3 position() { return m_20182_(); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_())); }
    public BlockPos blockPosition() { return m_20183_(); }
    public int m_146904_() { return (int) Math.floor(m_20186_()); }

    /** Moves the entity and its box. */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    /** Places the entity, with no interpolation from its old position. */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        xo = x; zo = z;
    }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6027_(x, y, z);
        m_146922_(yaw); m_146926_(pitch);
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }

    // --- rotation ---
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float f) { if (Float.isFinite(f)) yRot = f; }
    /**
     * Pitch is clamped to ±90 here; the game's setXRot keeps any finite value and clamps only in
     * callers such as absMoveTo and turn.
     */
    public void m_146926_(float f) { if (Float.isFinite(f)) xRot = Math.max(-90f, Math.min(90f, f)); }
    /**
     * Returns the yaw here; the game's Entity returns 0, and only living entities track a head
     * yaw.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float f) {}

    /** Unit vector for a pitch/yaw pair in degrees. */
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        double c = Math.cos(p);
        return new Vec3(Math.sin(y) * c, -Math.sin(p), Math.cos(y) * c);
    }
    /**
     * Takes the head yaw here, while the game's getLookAngle uses the yaw; the partial-tick forms
     * below ignore their argument, where the game interpolates from the previous rotation.
     */
    public Vec3 m_20154_() { return calculateViewVector(m_146909_(), getYHeadRot()); }
    public Vec3 getLookAngle() { return m_20154_(); }
    public Vec3 m_20252_(float partial) { return m_20154_(); }
    public Vec3 getViewVector(float partial) { return m_20252_(partial); }

    // --- box, dimensions, eyes ---
    public AABB m_20191_() { return bb; }
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }
    protected float m_6431_(Pose pose, EntityDimensions dims) { return dims.height * 0.85F; }
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6431_(pose, dimensions);
        bb = dimensions.makeBoundingBox(m_20185_(), m_20186_(), m_20189_());
    }
    public float m_20206_() { return dimensions.height; }
    public float getBbHeight() { return m_20206_(); }
    public double m_20188_() { return m_20186_() + eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public Vec3 getEyePosition() { return m_146892_(); }
    public Pose getPose() { return pose; }
    public Pose m_20089_() { return getPose(); }
    public void setPose(Pose p) { if (p != pose) { pose = p; m_6210_(); } }
    public void m_20124_(Pose p) { setPose(p); }

    // --- distances ---
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(double x, double y, double z) { return m_20275_(x, y, z); }
    public double distanceToSqr(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // --- flags ---
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean isShiftKeyDown() { return m_6144_(); }
    public void m_20260_(boolean b) { shiftKeyDown = b; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    public boolean m_20161_() { return m_6144_(); }
    public boolean m_20142_() { return sprinting; }
    public boolean isSprinting() { return m_20142_(); }
    public void m_6858_(boolean b) { sprinting = b; }
    public boolean m_5833_() { return false; }
    public boolean isSpectator() { return m_5833_(); }
    /** Messages sent to this entity as a command source; only players show them. */
    public void m_213846_(Component msg) {}
    /** Water (any fluid) at the feet. */
    public boolean isInWater() { return !level.m_8055_(m_20183_()).m_60819_().m_76178_(); }
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }
    public boolean m_6063_() { return true; }
    public void m_20095_() { remainingFireTicks = 0; }
    /**
     * Fire Protection does not shorten the burn here; the game reduces the ticks by it for living
     * entities before keeping the larger value.
     */
    public void setSecondsOnFire(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    // --- names ---
    public void m_6593_(@Nullable Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public void m_20340_(boolean b) { customNameVisible = b; }
    public boolean m_20151_() { return customNameVisible; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }

    /** Forge's per-entity data, saved with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // --- damage ---
    public boolean m_6673_(DamageSource source) {
        // No Invulnerable flag exists here, so only removal and fire immunity block damage; the
        // game's check also honours that flag.
        return m_213877_() || (source.isFire() && type.fireImmune());
    }
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns true for any source not blocked, while the game's Entity.hurt returns false for
        // entities that do not override it.
        return !m_6673_(source);
    }

    /** A client twin takes what the network carries of its server entity: id, UUID, place, turn, motion, flags, name, data. */
    public void syncFrom(Entity s) {
        id = s.id; uuid = s.uuid;
        m_6034_(s.m_20185_(), s.m_20186_(), s.m_20189_());
        yRot = s.yRot; xRot = s.xRot; deltaMovement = s.deltaMovement; onGround = s.onGround;
        sprinting = s.sprinting; customName = s.customName; customNameVisible = s.customNameVisible;
        if (shiftKeyDown != s.shiftKeyDown) { shiftKeyDown = s.shiftKeyDown; m_6210_(); }
        setPose(s.pose);
        f_19804_.assignValues(s.f_19804_);
    }

    // --- ticking and movement ---
    public void m_8119_() { baseTick(); }

    public void baseTick() {
        xo = m_20185_(); zo = m_20189_();
        // Burning stops only when the ticks run out here; the game also puts fire out in water.
        if (remainingFireTicks > 0 && --remainingFireTicks % 20 == 0 && !type.fireImmune()) m_6469_(m_269291_().onFire(), 1.0F);
        // The game sets this floor at the level's minimum build height less 64, and there a living
        // entity takes repeated out-of-world damage instead of the instant kill used here.
        if (m_20186_() < -128) kill();
        f_19797_++;
    }

    /** Moves by delta against solid block boxes, axis by axis (y, x, z), stepping up to maxUpStep. */
    public void move(MoverType mover, Vec3 delta) {
        double[] box = {bb.f_82288_, bb.f_82289_, bb.f_82290_, bb.f_82291_, bb.f_82292_, bb.f_82293_};
        double[] want = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        double[] got = sweep(box, want);
        boolean grounded = onGround || (want[1] < 0 && got[1] != want[1]);
        boolean stepped = false;
        if ((got[0] != want[0] || got[2] != want[2]) && grounded && maxUpStep > 0) {
            double[] up = box.clone();
            double rise = sweepAxis(up, 1, maxUpStep); shift(up, 1, rise);
            double sx = sweepAxis(up, 0, want[0]); shift(up, 0, sx);
            double sz = sweepAxis(up, 2, want[2]); shift(up, 2, sz);
            shift(up, 1, sweepAxis(up, 1, -rise));
            if (sq(sx, sz) > sq(got[0], got[2]) + 1e-9) { box = up; stepped = true; got = new double[] {sx, want[1], sz}; }
        }
        if (!stepped) { shift(box, 0, got[0]); shift(box, 1, got[1]); shift(box, 2, got[2]); }
        horizontalCollision = got[0] != want[0] || got[2] != want[2];
        verticalCollision = stepped || got[1] != want[1];
        onGround = stepped || (verticalCollision && want[1] < 0);
        double nx = (box[0] + box[3]) / 2, nz = (box[2] + box[5]) / 2;
        position = new Vec3(nx, box[1], nz);
        bb = new AABB(box[0], box[1], box[2], box[3], box[4], box[5]);
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(got[0] != want[0] ? 0 : v.f_82479_, verticalCollision ? 0 : v.f_82480_, got[2] != want[2] ? 0 : v.f_82481_);
    }

    private static double sq(double a, double b) { return a * a + b * b; }
    private static void shift(double[] box, int axis, double d) { box[axis] += d; box[axis + 3] += d; }

    private double[] sweep(double[] box, double[] want) {
        double[] b = box.clone();
        double y = sweepAxis(b, 1, want[1]); shift(b, 1, y);
        double x = sweepAxis(b, 0, want[0]); shift(b, 0, x);
        double z = sweepAxis(b, 2, want[2]); shift(b, 2, z);
        return new double[] {x, y, z};
    }

    /** How far the box can move along one axis before touching a collision box of a block. */
    private double sweepAxis(double[] box, int axis, double d) {
        if (d == 0) return 0;
        int[] min = new int[3], max = new int[3];
        for (int k = 0; k < 3; k++) {
            double lo = k == axis ? Math.min(box[k], box[k] + d) : box[k], hi = k == axis ? Math.max(box[k + 3], box[k + 3] + d) : box[k + 3];
            min[k] = (int) Math.floor(lo + 1e-7) - (k == 1 ? 1 : 0);
            max[k] = (int) Math.floor(hi - 1e-7);
        }
        double allowed = d;
        for (int x = min[0]; x <= max[0]; x++) for (int y = min[1]; y <= max[1]; y++) for (int z = min[2]; z <= max[2]; z++) {
            BlockPos p = new BlockPos(x, y, z);
            for (AABB r : level.m_8055_(p).m_60812_(level, p).m_83299_()) {
                double[] s = {r.f_82288_ + x, r.f_82289_ + y, r.f_82290_ + z, r.f_82291_ + x, r.f_82292_ + y, r.f_82293_ + z};
                boolean overlaps = true;
                for (int k = 0; k < 3; k++) if (k != axis && (box[k + 3] <= s[k] + 1e-7 || box[k] >= s[k + 3] - 1e-7)) overlaps = false;
                if (!overlaps) continue;
                if (d > 0 && box[axis + 3] <= s[axis] + 1e-7) allowed = Math.min(allowed, Math.max(0, s[axis] - box[axis + 3]));
                else if (d < 0 && box[axis] >= s[axis + 3] - 1e-7) allowed = Math.max(allowed, Math.min(0, s[axis + 3] - box[axis]));
            }
        }
        return allowed;
    }

    // --- save / load ---
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position, motion and rotation go under separate keys here, and CustomName as plain text;
        // the game writes the lists Pos, Motion and Rotation and the name as JSON.
        tag.m_128347_("X", m_20185_()); tag.m_128347_("Y", m_20186_()); tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MX", deltaMovement.f_82479_); tag.m_128347_("MY", deltaMovement.f_82480_); tag.m_128347_("MZ", deltaMovement.f_82481_);
        tag.m_128347_("Yaw", yRot); tag.m_128347_("Pitch", xRot);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_20256_(new Vec3(tag.m_128459_("MX"), tag.m_128459_("MY"), tag.m_128459_("MZ")));
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), (float) tag.m_128459_("Yaw"), (float) tag.m_128459_("Pitch"));
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), getName().getString(), id, m_20185_(), m_20186_(), m_20189_());
    }
}
