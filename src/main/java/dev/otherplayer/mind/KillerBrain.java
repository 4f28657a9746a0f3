/*
 * Runs one killer entity's behaviour as a state machine that tick() advances once per call. Each
 * tick it refreshes a perception snapshot every fourth state tick, samples the player's trail
 * every 20 ticks, and runs guards (dodging, unsticking, wards, masks, idle animations). A stun can
 * freeze it for the tick; otherwise covert states check the house and discovery, then the handler
 * for the current state runs, followed by look, sound and staring updates. Every transition goes
 * through enter(), which resets per-state counters; the start helpers add extra setup on top of
 * it. External hooks such as hearNoise, onHurt, onSalt, cage, onVeil and onFlashlight push
 * transitions from outside, and save/load persist memory, personality, script and target.
 */
package dev.otherplayer.mind;

import dev.otherplayer.OtherPlayerMod;
import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.item.Charms;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.network.ScarePacket;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.registry.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Stalker's mind: a finite-state machine driven by line of sight,
 * heard noises, memory and a rolled "personality".
 *
 * Movement goes through the navigator ({@code k.m_21573_()}) at a speed
 * derived from the state's target velocity.
 */
public class KillerBrain {

    /** Horizontal speed targets in blocks per second. */
    static final double SNEAK = 1.3, CREEP = 2.4, WALK = 4.3, BRISK = 5.4, RUN = 6.0;
    /** Base movement speed attribute used to turn blocks/s into a navigator speed. */
    private static final double BASE_ATTRIBUTE = 0.25;

    /**
     * Picked in begin(). The script sets the follow distance in followMin(), the base culmination
     * chance in shouldCulminate() and the stealth preference in shouldStealth(); GLIMPSE never
     * culminates. SUMMON also sets the summoned flag. It is saved by ordinal, so reordering the
     * constants changes what saved data means.
     */
    public enum Script { NONE, GLIMPSE, FOREST, WINDOW, CAVE, SILENCE, STALK, SUMMON }

    /** What to do when the player notices us without cover. */
    private enum Reaction { FREEZE, CROUCH, TURN_AWAY, RUN, VANISH, CHASE, NONCHALANT }

    /**
     * The entity this mind drives. Every navigator, look, animation and sound call goes through
     * it.
     */
    private final KillerEntity k;
    /**
     * Sightings, heard noises, the player trail, the house centre and discovery counters. It is
     * saved and loaded together with the personality.
     */
    public final KillerMemory mem = new KillerMemory();
    /**
     * Rerolled on every begin(). patient() scales most state durations, and its boldness,
     * curiosity, patience and playfulness weight the random choices.
     */
    public Personality pers = new Personality();

    /**
     * Changed only by enter(), except that load() assigns DISAPPEARING directly.
     */
    public KillerState state = KillerState.IDLE;
    public Script script = Script.NONE;
    /**
     * True only when begun with Script.SUMMON. It doubles the lifetime, lengthens chases, raises
     * the hit cap, and skips the mask and director checks in canChase().
     */
    public boolean summoned;

    /**
     * Counts ticks since the last enter(). Modulo tests on it (4, 20, 40) pace sensing and checks,
     * so their cadence realigns after every transition; tickHunting also zeroes it when the
     * standoff ends.
     */
    private int stateTicks;
    /**
     * The per-state time budget, compared against stateTicks. Integer.MAX_VALUE means the state
     * never times out and must end through its own logic.
     */
    private int stateDuration = 200;
    @Nullable private UUID targetId;
    /**
     * The latest perception snapshot. It is null until the first sense(), so every state handler
     * returns early while it is missing.
     */
    @Nullable private Perception.Info info;
    /**
     * The previous player position and the tick it was sampled. sense() hands these to Perception
     * with an elapsed count of at least 1.
     */
    @Nullable private Vec3 prevPlayerPos;
    private long lastSenseTick;

    /**
     * The last goal passed to goTo(). stop() and slipPast() clear it; checkStuck() treats null as
     * not trying to move.
     */
    @Nullable private Vec3 navGoal;
    /**
     * navCooldown throttles repathing in goTo(); pathFails counts failed path requests in the
     * current state.
     */
    private int navCooldown, pathFails;
    /**
     * lookTicks and exposedTicks build up in checkDiscovery() while the player stares at, or
     * half-sees, the killer. Both cooldowns rate-limit the reactions that follow.
     */
    private int lookTicks, exposedTicks, discoverCooldown, coverCooldown;
    /**
     * Rerolled to 6 to 15 by each enter(). It is the exposure threshold before the killer
     * considers seeking cover.
     */
    private int reactionDelay = 10;

    /**
     * wasInside detects the player entering a building. houseDelay counts down to a window watch,
     * and -1 means none is pending.
     */
    private boolean wasInside;
    private int houseDelay = -1;

    /**
     * Candidate window spots from WindowFinder. winIdx picks the current one; winPhase is 0 while
     * walking to it and 1 while watching.
     */
    private List<WindowFinder.Spot> windows = new ArrayList<>();
    private int winIdx, winPhase, watchTicks;
    private boolean winCrouch, closeReacted;

    /**
     * The cover position for HIDING and for STEALTH hops. resumeState says where tickHiding goes
     * when its time is up.
     */
    @Nullable private BlockPos hideSpot;
    private KillerState resumeState = KillerState.FOLLOWING;
    /**
     * STEALTH ends once the player is within this many blocks, rolled between 5 and 9 on entry.
     */
    private double stealthGoal = 7.0;
    private int stealthPause;

    /**
     * followPause is a current stop-and-watch; followPauseCd counts down to the next one.
     * trailTick paces trail sampling to every 20 ticks.
     */
    private int followPause, followPauseCd = 80, trailTick;

    /**
     * retreatRun picks a sprinting retreat at RUN speed. retreatDelay is the pause, spent looking
     * away, before a walking retreat starts.
     */
    private boolean retreatRun;
    private int retreatDelay;

    /**
     * disWalk makes DISAPPEARING walk away instead of standing still. unseenTicks grows by 4 per
     * check while no player can see it.
     */
    private boolean disWalk;
    private int unseenTicks;
    @Nullable private Vec3 farGoal;

    /**
     * huntPhase 0 is the standoff and 1 is the pursuit. huntTotal, hitsThisChase and
     * searchFromHunt carry a single chase across the HUNTING, ATTACKING and SEARCHING states.
     * dreadPulse forces dread level 4 for 60 ticks after a hit.
     */
    private int huntPhase, standoffTicks, attackTick, attackCooldown;
    private int hitsThisChase, huntTotal, dreadPulse;
    private boolean searchFromHunt;

    /**
     * noisePos is the jittered spot being investigated. noiseCooldown blocks new noises, including
     * recording them in memory, for 300 ticks after one triggers.
     */
    @Nullable private Vec3 noisePos;
    private int noiseCooldown;
    private int searchTick;
    /**
     * A glance overrides the look focus for glanceTicks ticks. glanceCd paces fidget rolls in
     * idle-like states.
     */
    private int glanceCd = 60, glanceTicks;
    @Nullable private Vec3 glanceTarget;
    private int soundCd = 100;
    /**
     * The position at the last progress check. lifeTicks limits how long the killer stays in the
     * world. detourTicks keeps goTo() from overriding an unstick detour, and dodgeCd spaces
     * dodges.
     */
    private Vec3 progressPos = Vec3.f_82478_;
    private int lifeTicks, stuckTicks, stuckAttempts, detourTicks, dodgeCd;
    private int animTicks, staringAnimCd = 160;
    /**
     * saltRepels counts salt hits within one chase. stunTicks freezes the whole tick while it is
     * above 0.
     */
    private int saltCd, saltRepels, stunTicks;
    /**
     * The large negative start values make the first cooldown comparison in cage() and
     * onFlashlight() pass at once.
     */
    private long lastStunAt = -100000, lastCageAt = -100000;
    private boolean cageRelease;
    private long lastFlashDiscover = -100000, lastMiniSilence = -100000;

    /**
     * state starts at IDLE with a default Personality until begin() rolls a new one and picks a
     * script.
     */
    public KillerBrain(KillerEntity k) { this.k = k; }

    // ---------------------------------------------------------------- setup

    public void setTarget(ServerPlayer p) { this.targetId = p.m_20148_(); }

    /** The id of the player currently being targeted. */
    @Nullable public UUID targetId() { return targetId; }

    /**
     * Resolves the stored id again on every call. It returns null when there is no id, the level
     * is not a ServerLevel, or the lookup does not yield a ServerPlayer that passes both checks.
     * tick() treats null as a reason to disappear.
     */
    @Nullable public ServerPlayer target() {
        if (targetId == null || !(k.m_9236_() instanceof ServerLevel sl)) return null;
        if (sl.m_46003_(targetId) instanceof ServerPlayer p && p.m_6084_() && !p.m_5833_()) return p;
        return null;
    }

    /** (Re)start the mind with a script and initial state. */
    public void begin(Script script, KillerState initial, @Nullable BlockPos cover) {
        // Script, summon flag and personality are set before any state is entered, because enter()
        // and the start helpers read pers and summoned.
        this.script = script;
        this.summoned = script == Script.SUMMON;
        this.pers = Personality.roll(k.m_217043_());
        // A summon is always fully bold: this maximises the chase weight and the culmination
        // multiplier (0.6 + 0.8 = 1.4).
        if (summoned) pers.boldness = 1.0f;
        this.hideSpot = cover;
        ServerPlayer p = target();
        if (p != null) {
            // Seeds info and the last sighting, so the first tick has perception data and the
            // state handlers do not return early.
            sense(p, now());
            mem.sawPlayer(p.m_20182_(), now());
        }
        // WINDOW_WATCHING and HUNTING go through their start helpers, which set extra fields; a
        // summon's hunt begins with a 110 to 149 tick standoff. HIDING resumes to WATCHING_PLAYER
        // and keeps the given cover, because enter(HIDING) leaves hideSpot untouched.
        switch (initial) {
            case WINDOW_WATCHING -> startWindowWatch();
            case HUNTING -> startHunt(summoned);
            case HIDING -> { resumeState = KillerState.WATCHING_PLAYER; enter(KillerState.HIDING); }
            default -> enter(initial);
        }
    }

    // ------------------------------------------------------------- external

    /** Dread level felt by a nearby player's HUD: 1 faint, 2 shapes, 3 presence, 4 heavy. */
    public int dreadLevel() {
        // Checked in priority order. A recent hit gives 4; any chase, or a search after a hunt,
        // gives 3. Otherwise distance decides: for example, STEALTH at 35 blocks gives 2, while
        // WATCHING_PLAYER at 30 blocks gives 1 because its threshold is 22.
        if (dreadPulse > 0) return 4;
        if (state.isChase()) return 3;
        if (state == KillerState.SEARCHING && searchFromHunt) return 3;
        if (info == null) return 1;
        if (state == KillerState.STEALTH || state == KillerState.WINDOW_WATCHING) {
            return info.dist < 40 ? 2 : 1;
        }
        if (state == KillerState.WATCHING_PLAYER || state == KillerState.HIDING) {
            return info.dist < 22 ? 2 : 1;
        }
        if (state == KillerState.FOLLOWING && info.dist < 20) return 2;
        return 1;
    }

    public void hearNoise(Vec3 pos, float loudness) {
        // While the cooldown runs, the noise is dropped entirely and not even stored in memory.
        if (noiseCooldown > 0) return;
        double d = k.m_20182_().m_82554_(pos);
        // The reach scales with loudness: a noise of loudness 8 counts only within 20 blocks (8 ×
        // 2.5).
        if (d > loudness * 2.5) return;
        mem.heard(pos, now());
        // Chase, retreat, disappearing and window states still remember the noise but never leave
        // to investigate it.
        if (state.isChase() || state == KillerState.RETREATING || state == KillerState.DISAPPEARING
                || state == KillerState.WINDOW_WATCHING) return;
        // A new investigation starts only when not already investigating. With curiosity 0.5 the
        // chance is 0.25 + 0.2 = 0.45.
        if (state != KillerState.INVESTIGATING && k.m_217043_().m_188501_() <= 0.25f + pers.curiosity * 0.4f) {
            // The noise spot is randomly offset on both horizontal axes, so the killer arrives
            // near the sound rather than exactly on it.
            noisePos = pos.m_82520_(k.m_217043_().m_188583_() * 2, 0, k.m_217043_().m_188583_() * 2);
            noiseCooldown = 300;
            enter(KillerState.INVESTIGATING);
        }
    }

    /** The player hurt us; the killer may turn and confront. */
    public void onHurt(@Nullable Player attacker, float amount) {
        // The attack time is recorded before anything else, even when there is no target to react
        // to.
        mem.attackedTick = now();
        // hp is a fraction of maximum health. It is compared with 0.3 for summons and 0.45
        // otherwise to decide whether to fight.
        float hp = k.m_21223_() / k.m_21233_();
        ServerPlayer p = target();
        // An attacker becomes the target only when no target is set yet.
        if (attacker instanceof ServerPlayer sp && targetId == null) { targetId = sp.m_20148_(); p = sp; }
        if (p == null) return;
        // A summon sometimes weaves around the attack instead of soaking it.
        if (summoned && attacker != null && k.m_217043_().m_188501_() < (k.isGreater() ? 0.3f : 0.18f)) {
            dodge(k.m_20182_().m_82546_(attacker.m_20182_()).m_82490_(-1));
        }
        // Already chasing: the hit changes nothing more.
        if (state.isChase()) return;
        // Hurt: fight back or flee, weighted by health and this mind's boldness.
        boolean fight = (summoned ? hp > 0.3f : hp > 0.45f)
                && attackAllowed(p) && canChase(p)
                && (summoned || k.m_217043_().m_188501_() < 0.25f + pers.boldness * 0.5f);
        // Example: a non-summon at 60% health with boldness 0.5 fights with chance 0.25 + 0.25 =
        // 0.5, provided attacks and chasing are allowed. Fighting skips the standoff; otherwise it
        // runs away immediately.
        if (fight) startHunt(false);
        else startRetreat(true);
    }

    /**
     * Enums are stored by ordinal. State is written here but load() does not restore it.
     */
    public void save(CompoundTag tag) {
        mem.save(tag);
        pers.save(tag);
        tag.m_128405_("State", state.ordinal());
        tag.m_128405_("Script", script.ordinal());
        if (targetId != null) tag.m_128362_("Target", targetId);
    }

    /**
     * Personality and memory come back as saved; counters, cooldowns and perception start fresh.
     */
    public void load(CompoundTag tag) {
        mem.load(tag);
        pers.load(tag);
        if (tag.m_128403_("Target")) targetId = tag.m_128342_("Target");
        // The ordinal is clamped into range, so an out-of-range value maps to the first or last
        // Script rather than throwing.
        if (tag.m_128441_("Script")) script = Script.values()[Mth.m_14045_(tag.m_128451_("Script"), 0, Script.values().length - 1)];
        // Don't resume mid-chase across a restart.
        state = KillerState.DISAPPEARING;
    }

    // ------------------------------------------------------------------ tick

    public void tick() {
        // The cooldown counters tick down first, so a cooldown set during the previous tick has
        // already dropped by one before anything reads it.
        long now = now();
        stateTicks++;
        if (attackCooldown > 0) attackCooldown--;
        if (noiseCooldown > 0) noiseCooldown--;
        if (discoverCooldown > 0) discoverCooldown--;
        if (coverCooldown > 0) coverCooldown--;
        if (dreadPulse > 0) dreadPulse--;
        if (navCooldown > 0) navCooldown--;
        // Lifetime is 7200 ticks (6 × 1200), or 14400 for a summon. An active chase is never cut
        // short; the check simply fires on the first later tick outside one.
        if (++lifeTicks > (summoned ? 12 * 1200 : 6 * 1200) && state != KillerState.DISAPPEARING && !state.isChase()) {
            startDisappear(true);
        }

        ServerPlayer p = target();
        // No valid target: the killer switches to DISAPPEARING if needed and runs only that
        // handler, skipping guards, look and sounds.
        if (p == null) {
            if (state != KillerState.DISAPPEARING) startDisappear(true);
            tickDisappearing();
            return;
        }
        // Perception refreshes when stateTicks is a multiple of 4, or at once when no snapshot
        // exists yet.
        if (info == null || stateTicks % 4 == 0) sense(p, now);
        sampleTrail(p);
        // Guards run before the stun check, so wards, masks, dodges and unsticking can still
        // change state while stunned.
        tickGuards(p);

        // Stunned: stand frozen until it wears off. When a cage lets go, a
        // summon retreats; anything else disappears.
        if (stunTicks > 0) {
            // During a stun the killer stops and keeps facing the player's eye position, if known,
            // and nothing else in the tick runs.
            stunTicks--;
            k.m_21573_().m_26573_();
            k.lookAtPoint(info != null ? info.playerEye : null, 25);
            // Only a cage sets cageRelease; a flashlight stun simply ends and the previous state
            // resumes.
            if (stunTicks == 0 && cageRelease) {
                cageRelease = false;
                if (summoned || state == KillerState.DISAPPEARING) startRetreat(false);
                else startDisappear(true);
            }
            return;
        }

        // Shared "observer" behaviours regardless of current script.
        if (!state.isChase() && state != KillerState.DISAPPEARING) {
            checkHouse(p);
            if (state.isCovert()) checkDiscovery(p);
        }

        // Each handler may transition. The look, sound and staring steps below then see the new
        // state in the same tick.
        switch (state) {
            case IDLE -> tickIdle();
            case OBSERVING -> tickObserving();
            case WATCHING_PLAYER -> tickWatching();
            case STEALTH -> tickStealth(p);
            case WINDOW_WATCHING -> tickWindow(p);
            case FOLLOWING -> tickFollowing(p);
            case HIDING -> tickHiding(p);
            case RETREATING -> tickRetreating(p);
            case INVESTIGATING -> tickInvestigating();
            case HUNTING -> tickHunting(p);
            case ATTACKING -> tickAttacking(p);
            case SEARCHING -> tickSearching(p);
            case DISAPPEARING -> tickDisappearing();
        }

        tickLook();
        tickSounds();
        k.setStaring(isStaringNow());
    }

    /** Whether the current state is a stationary gaze. */
    private boolean isStaringNow() {
        // Drives the entity's staring flag: the standoff, the watching phase at a window, and
        // sitting at cover count as stationary gazes.
        return switch (state) {
            case WATCHING_PLAYER -> true;
            case HUNTING -> huntPhase == 0;
            case WINDOW_WATCHING -> winPhase == 1;
            // The 1.6 threshold matches the one tickLook() uses to focus on the player from cover.
            case HIDING -> hideSpot != null && k.m_20182_().m_82554_(Vec3.m_82539_(hideSpot)) < 1.6;
            default -> false;
        };
    }

    // ----------------------------------------------------------- shared helpers

    private long now() { return k.m_9236_().m_46467_(); }

    private RandomSource rnd() { return k.m_217043_(); }

    private void sense(ServerPlayer p, long now) {
        // Clamped to at least 1, so a second sense in the same tick never reports zero elapsed
        // ticks.
        int elapsed = (int) Math.max(1, now - lastSenseTick);
        info = Perception.sense(k, p, prevPlayerPos, elapsed);
        prevPlayerPos = p.m_20182_();
        lastSenseTick = now;
        if (info.canSee) mem.sawPlayer(info.playerPos, now);
        else if (!mem.lostPlayer && mem.lastSeenTick > 0 && mem.sinceSeen(now) > 100) {
            mem.lostPlayer = true; mem.lostTick = now;
        }
        // A heard player is recorded at a randomly offset spot, so memory of sounds is imprecise.
        if (info.heard) mem.heard(info.playerPos.m_82520_(rnd().m_188583_() * 2.5, 0, rnd().m_188583_() * 2.5), now);
        mem.lastAreaPos = k.m_20183_();
    }

    /**
     * One trail point per 20 calls; trailGoal() relies on this spacing.
     */
    private void sampleTrail(ServerPlayer p) {
        if (++trailTick < 20) return;
        trailTick = 0;
        mem.pushTrail(p.m_20182_());
    }

    /**
     * The single entry point for state changes; debug logging shows every transition together with
     * the script.
     */
    private void enter(KillerState s) {
        if (KillerConfig.DEBUG.get()) {
            OtherPlayerMod.LOGGER.info("[killer] {} -> {} (script {})", state, s, script);
        }
        state = s;
        stateTicks = 0;
        exposedTicks = 0;
        lookTicks = 0;
        pathFails = 0;
        navGoal = null;
        // Speed flag and door opening are always reset here, so states that need them (hunting,
        // running retreats, searching after a hunt) set them again on each tick.
        k.m_6858_(false);
        setDoors(false);
        // Rerolled on every transition, so how long exposure takes to trigger cover varies between
        // states.
        reactionDelay = 6 + rnd().m_188503_(10);
        switch (s) {
            // Durations for HIDING, OBSERVING, WATCHING_PLAYER, STEALTH and FOLLOWING pass through
            // pers.patient(); the others use raw rolls or leave stateDuration to the caller.
            case HIDING -> { crouch(true); stateDuration = pers.patient(120 + rnd().m_188503_(280)); }
            case IDLE -> { crouch(false); stop(); stateDuration = 80 + rnd().m_188503_(120); }
            case OBSERVING -> { crouch(rnd().m_188501_() < 0.25f); stop(); stateDuration = pers.patient(160 + rnd().m_188503_(300)); }
            // Entering WATCHING_PLAYER may also send the player a silence scare.
            case WATCHING_PLAYER -> { stop(); stateDuration = pers.patient(200 + rnd().m_188503_(400)); miniSilence(); }
            // STEALTH drops any previous hideSpot, so tickStealth looks for fresh cover relative
            // to the current approach.
            case STEALTH -> { crouch(true); stealthGoal = 5.0 + rnd().m_188500_() * 4.0; stealthPause = 0; hideSpot = null; stateDuration = pers.patient(1200 + rnd().m_188503_(1200)); }
            case FOLLOWING -> { crouch(false); followPause = 0; followPauseCd = 60 + rnd().m_188503_(100); stateDuration = pers.patient(1000 + rnd().m_188503_(1600)); }
            case INVESTIGATING -> { crouch(true); stateDuration = 700; }
            case SEARCHING -> { crouch(false); searchTick = 0; stateDuration = 500 + rnd().m_188503_(300); }
            default -> {}
        }
    }

    /**
     * Sometimes sends the player a short silence while being watched from
     * nearby. Cooldown-gated, and skipped at low intensity or long range.
     */
    private void miniSilence() {
        // Gated in turn on distance within 45, a 2400-tick cooldown, director intensity of at
        // least 0.25 and a 60% roll. The cooldown is stamped only when the scare is actually sent.
        ServerPlayer p = target();
        if (p == null || info == null || info.dist > 45) return;
        if (now() - lastMiniSilence < 2400) return;
        if (KillerDirector.intensityStatic(p) < 0.25) return;
        if (rnd().m_188501_() > 0.6f) return;
        lastMiniSilence = now();
        ModNetwork.sendScare(p, ScarePacket.Type.SILENCE, 160 + rnd().m_188503_(120));
    }

    private void startHunt(boolean standoff) {
        ServerPlayer p = target();
        // enter() runs first, and its reset of speed and doors is left to tickHunting to override;
        // the duration is then lifted to MAX_VALUE below.
        enter(KillerState.HUNTING);
        crouch(false);
        stateDuration = Integer.MAX_VALUE;
        huntPhase = standoff ? 0 : 1;
        // A standoff lasts 110 to 149 ticks for a summon and 30 to 79 ticks otherwise. Without a
        // standoff the pursuit starts at once.
        standoffTicks = standoff ? (summoned ? 110 + rnd().m_188503_(40) : 30 + rnd().m_188503_(50)) : 0;
        // Hit, salt and length counters survive only when the hunt resumes from a search or attack
        // within the same chase (searchFromHunt still set and huntTotal > 0). Any other start
        // begins a fresh chase.
        if (huntTotal == 0 || !searchFromHunt) {
            hitsThisChase = 0;
            huntTotal = 0;
            saltRepels = 0;
        }
        // Set on every hunt start, so a later search knows it follows a chase; only
        // startDisappear() and a search that gives up clear it.
        searchFromHunt = true;
        if (p != null) KillerDirector.noteChaseStarted(p);
        // Without a standoff the spot sound plays now; with one, tickHunting plays it when the
        // standoff ends.
        if (!standoff) playSpot();
    }

    private void startRetreat(boolean run) {
        // The retreat time is recorded in memory at entry.
        enter(KillerState.RETREATING);
        mem.retreatTick = now();
        retreatRun = run;
        // A running retreat leaves at once. A walking one first pauses 20 to 49 ticks, and
        // tickLook turns its gaze away from the player during that pause.
        retreatDelay = run ? 0 : 20 + rnd().m_188503_(30);
        crouch(false);
        farGoal = null;
        stateDuration = 400 + rnd().m_188503_(300);
    }

    /**
     * walk chooses whether to move away at once; otherwise tickDisappearing stands still until 400
     * ticks pass.
     */
    private void startDisappear(boolean walk) {
        enter(KillerState.DISAPPEARING);
        crouch(false);
        disWalk = walk;
        unseenTicks = 0;
        farGoal = null;
        stateDuration = Integer.MAX_VALUE;
        // Clearing the chase bookkeeping means any later hunt counts as a fresh chase with zeroed
        // hits and salt.
        searchFromHunt = false;
        huntTotal = 0;
    }

    private void startSearching() {
        enter(KillerState.SEARCHING);
        crouch(false);
    }

    // --------------------------------------------------- discovery & reactions

    private void checkDiscovery(ServerPlayer p) {
        // Runs on the same 4-tick cadence as sensing, so each counter step below is worth 4 ticks.
        if (info == null || stateTicks % 4 != 0) return;
        // A deliberate stare is felt much sooner than a passing glance.
        if (info.centered) lookTicks += 4;
        else lookTicks = Math.max(0, lookTicks - 4);
        // The required stare shortens with distance. Within 12 blocks one centered check is enough
        // (4 ≥ 4); between 12 and 30 blocks it takes two; beyond that it takes four, because 16 is
        // the first multiple of 4 that reaches 14.
        int need = info.dist < 12 ? 4 : info.dist < 30 ? 8 : 14;
        if (lookTicks >= need && discoverCooldown <= 0) {
            lookTicks = 0;
            discoverCooldown = 140;
            onDiscovered(p);
            return;
        }
        // Shape visible at the edge of vision for too long? Seek cover.
        boolean edge = info.visibility >= 0.25f && !info.centered;
        if (edge && stateIsCoverable()) {
            exposedTicks += 4;
            // Exposure grows by 4 per check, so the rolled delay of 6 to 15 is met after 2 to 4
            // checks. Cover is never sought within 7 blocks or during the cover cooldown.
            if (exposedTicks >= reactionDelay && coverCooldown <= 0 && info.dist > 7) {
                exposedTicks = 0;
                // With patience 0.5 the chance is 0.35 + 0.2 = 0.55. Success hides, then resumes
                // FOLLOWING.
                if (rnd().m_188501_() < 0.35f + pers.patience * 0.4f) tryCover(KillerState.FOLLOWING);
            }
        } else exposedTicks = Math.max(0, exposedTicks - 2);
    }

    private boolean stateIsCoverable() {
        return state == KillerState.FOLLOWING || state == KillerState.WATCHING_PLAYER
                || state == KillerState.OBSERVING || state == KillerState.STEALTH;
    }

    private void tryCover(KillerState resume) {
        ServerPlayer p = target();
        if (p == null || info == null) return;
        // The cooldown starts even if no spot is found.
        coverCooldown = 100;
        BlockPos spot = CoverFinder.find(k, info.playerEye, k.m_20182_(), 8, 5, 0);
        resumeState = resume;
        enter(KillerState.HIDING);
        // Assigned after enter() so the value sticks. A null spot makes tickHiding skip travel and
        // wait in place.
        hideSpot = spot;
    }

    private void onDiscovered(ServerPlayer p) {
        if (info == null) return;
        // Discovery is counted here for every path, including flashlight discoveries.
        mem.discoveredTick = now();
        mem.timesDiscovered++;
        float d = (float) info.dist;
        float inten = (float) KillerDirector.intensityStatic(p);
        boolean chaseOk = attackAllowed(p) && canChase(p);

        // Weighted reaction distribution.
        float wFreeze = 18 * (d > 8 ? 1f : 0.6f) / (1f + 0.15f * mem.timesDiscovered);
        float wCrouch = 14 * (state.isCovert() ? 1f : 0.6f);
        float wTurn = 14 * (d > 20 ? 1.3f : 0.8f);
        float wRun = 10 + (d < 12 ? 8f : 0);
        float wVanish = 14 * (d > 25 ? 1.4f : 0.7f) * (1.2f - pers.boldness * 0.5f);
        // The chase weight is zero unless attacking and chasing are both allowed. With intensity
        // 0.5, boldness 0.5, vulnerability 0 and distance under 32, it is (4 + 15) × 1.1 = 20.9 on
        // the first discovery.
        float wChase = chaseOk ? (4 + 60 * inten * pers.boldness * (1 + info.vulnerability) * (d < 32 ? 1f : 0.4f))
                * (1 + 0.1f * mem.timesDiscovered) : 0;
        float wNon = 10 * (d > 30 ? 1.5f : 0.5f) * (pers.playfulness + 0.3f);

        float[] w = {wFreeze, wCrouch, wTurn, wRun, wVanish, wChase, wNon};
        float total = 0;
        for (float v : w) total += v;
        // A weighted pick: the roll falls in [0, total) and weights are subtracted in order until
        // it drops to 0 or below. NONCHALANT, the last entry, is taken when the first six never
        // get there.
        float roll = rnd().m_188501_() * total;
        int pick = 0;
        for (; pick < w.length - 1; pick++) {
            roll -= w[pick];
            if (roll <= 0) break;
        }
        Reaction r = Reaction.values()[pick];
        if (KillerConfig.DEBUG.get()) OtherPlayerMod.LOGGER.info("[killer] discovered at {} -> {}", (int) d, r);

        switch (r) {
            case FREEZE -> {
                enter(KillerState.WATCHING_PLAYER);
                crouch(false);
                stateDuration = pers.patient(60 + rnd().m_188503_(100));
            }
            case CROUCH -> {
                // Beyond 9 blocks, half the time the killer seeks cover instead of crouching in
                // the open; afterwards it resumes watching.
                if (d > 9 && rnd().m_188499_()) { tryCover(KillerState.WATCHING_PLAYER); break; }
                enter(KillerState.WATCHING_PLAYER);
                crouch(true);
                stateDuration = pers.patient(80 + rnd().m_188503_(140));
            }
            case TURN_AWAY -> startRetreat(false);
            case RUN -> startRetreat(true);
            case VANISH -> startDisappear(false);
            case CHASE -> startHunt(true);
            case NONCHALANT -> {
                // Stays in the current state but glances at the sky for 50 to 89 ticks. It raises
                // the discovery cooldown to 200 and caps the remaining state time at 120 ticks.
                startGlance(skyPoint(), 50 + rnd().m_188503_(40));
                discoverCooldown = 200;
                stateDuration = Math.min(stateDuration, stateTicks + 120);
            }
        }
    }

    // ------------------------------------------------------------------ house

    private void checkHouse(ServerPlayer p) {
        // Runs only while a snapshot exists; checked on every tick outside chases and
        // disappearing.
        if (info == null) return;
        if (info.insideBuilding) {
            if (!wasInside) {
                wasInside = true;
                mem.houseEnteredTick = now();
                // The house centre is the player's block at the moment of entry;
                // startWindowWatch() searches windows around it.
                mem.houseCenter = p.m_20183_();
                boolean eligible = state == KillerState.FOLLOWING || state == KillerState.WATCHING_PLAYER
                        || state == KillerState.STEALTH || state == KillerState.HIDING
                        || state == KillerState.OBSERVING;
                // A window watch is scheduled only from calm states and within 70 blocks, after
                // pers.patient(60 to 259) ticks.
                if (eligible && info.dist < 70) houseDelay = pers.patient(60 + rnd().m_188503_(200));
            }
        } else {
            wasInside = false;
            houseDelay = -1;
        }
        if (houseDelay >= 0 && stateTicks % 4 == 0) {
            // The delay drops by 4 on every fourth tick, i.e. in real time. Leaving the building
            // cancels it through the reset above.
            houseDelay -= 4;
            if (houseDelay < 0) {
                houseDelay = -1;
                // Only covert states may switch to watching; a killer that moved into any other
                // state in the meantime drops the plan.
                if (state.isCovert() && state != KillerState.WINDOW_WATCHING && !state.isChase()) {
                    startWindowWatch();
                }
            }
        }
    }

    private void startWindowWatch() {
        ServerPlayer p = target();
        if (p == null) { startDisappear(true); return; }
        // Falls back to the player's current block when no house centre is remembered.
        BlockPos centre = mem.houseCenter != null ? mem.houseCenter : p.m_20183_();
        windows = WindowFinder.find(k.m_9236_(), centre, 14, 6);
        // Don't watch from right beside the player.
        windows.removeIf(s -> Vec3.m_82539_(s.stand()).m_82554_(p.m_20182_()) < 3.0);
        // With no usable spot the killer hides for pers.patient(500 to 999) ticks with resumeState
        // DISAPPEARING, so tickHiding ends by leaving.
        if (windows.isEmpty()) {
            // Nothing to watch from; hide nearby for a while, then disappear.
            resumeState = KillerState.DISAPPEARING;
            BlockPos spot = info != null ? CoverFinder.find(k, info.playerEye, k.m_20182_(), 10, 8, 0) : null;
            enter(KillerState.HIDING);
            hideSpot = spot;
            stateDuration = pers.patient(500 + rnd().m_188503_(500));
            return;
        }
        // The window state never times out; it ends through tickWindow's own exits.
        enter(KillerState.WINDOW_WATCHING);
        winIdx = 0;
        winPhase = 0;
        closeReacted = false;
        stateDuration = Integer.MAX_VALUE;
    }

    // -------------------------------------------------------------- state ticks

    private void tickIdle() {
        // When the timer runs out, the killer observes only if the player is in sight; otherwise
        // it leaves.
        stop();
        if (stateTicks >= stateDuration) {
            if (info != null && info.canSee) enter(KillerState.OBSERVING);
            else startDisappear(true);
        }
    }

    /**
     * Stands still the whole time; only the look logic moves the head.
     */
    private void tickObserving() {
        stop();
        if (info == null) return;
        // While in sight, now and then escalate from observing to watching.
        if (info.canSee && stateTicks > 30 + rnd().m_188503_(5) && stateTicks % 20 == 0
                && rnd().m_188501_() < 0.3f + pers.curiosity * 0.3f) {
            enter(KillerState.WATCHING_PLAYER);
            return;
        }
        if (stateTicks >= stateDuration) {
            // GLIMPSE never escalates past observing at the end; it vanishes.
            if (script == Script.GLIMPSE || !info.canSee) startDisappear(true);
            else enter(KillerState.WATCHING_PLAYER);
        }
    }

    private void tickWatching() {
        stop();
        if (info == null) return;
        // The player is within 5 blocks but not looking straight at the killer; checked once per
        // 20 ticks, this ends the watch early.
        if (info.dist < 5 && !info.centered && stateTicks % 20 == 0) {
            if (shouldCulminate()) startHunt(false);
            else startRetreat(false);
            return;
        }
        if (stateTicks < stateDuration) return;
        // A discovery within the last 600 ticks makes leaving likely: disappear 35%, retreat 25%,
        // cover 25%, follow 15%.
        if (mem.recentlyDiscovered(now(), 600)) {
            // They looked straight at us recently; don't linger.
            float r = rnd().m_188501_();
            if (r < 0.35f) startDisappear(false);
            else if (r < 0.6f) startRetreat(false);
            else if (r < 0.85f) tryCover(KillerState.FOLLOWING);
            else enter(KillerState.FOLLOWING);
            return;
        }
        // Continue: stalk, trail them, take cover, or vanish. Glimpse vanishes.
        if (script == Script.GLIMPSE) { startDisappear(true); return; }
        float r = rnd().m_188501_();
        // Stealth needs open ground, more than 12 blocks, r < 0.45 and shouldStealth(). When r <
        // 0.45 but another test fails, the next branch still picks FOLLOWING because r < 0.8.
        if (!info.insideBuilding && info.dist > 12 && r < 0.45f && shouldStealth()) enter(KillerState.STEALTH);
        else if (r < 0.8f) enter(KillerState.FOLLOWING);
        else if (r < 0.92f) tryCover(KillerState.FOLLOWING);
        else startDisappear(true);
    }

    private boolean shouldStealth() {
        // GLIMPSE never sneaks; STALK, CAVE, SILENCE and FOREST always may; other scripts may on a
        // 30% roll.
        return script != Script.GLIMPSE && (script == Script.STALK || script == Script.CAVE
                || script == Script.SILENCE || script == Script.FOREST || rnd().m_188501_() < 0.3f);
    }

    private void tickFollowing(ServerPlayer p) {
        if (info == null) return;
        // The band runs from min to min + 18. With the default min of 16 that is 16 to 34 blocks.
        double min = followMin();
        double max = min + 18;
        double dist = info.dist;
        // When the player is indoors the killer waits; checkHouse() handles the window plan.
        if (info.insideBuilding) { stop(); return; }
        if (followPause > 0) { followPause--; stop(); return; }
        // The cooldown counts down only while not paused. When it expires, a 30 to 89 tick stop is
        // scheduled and the next one comes 90 to 249 ticks later.
        if (--followPauseCd <= 0) {
            followPauseCd = 90 + rnd().m_188503_(160);
            followPause = 30 + rnd().m_188503_(60); // stop and watch
            return;
        }
        // Closer than min: the killer holds, and after 40 ticks in the state switches to a watch
        // that crouches when the player is exposed.
        if (dist < min) {
            // They're right there: hold and watch, then decide.
            stop();
            if (stateTicks > 40) {
                enter(KillerState.WATCHING_PLAYER);
                crouch(info.exposed());
                stateDuration = pers.patient(120 + rnd().m_188503_(200));
            }
            return;
        }
        // Follow a few steps behind on their trail.
        Vec3 goal = trailGoal(p);
        // Example with min 16: beyond 34 blocks it uses BRISK, from 22 to 34 WALK, and under 22 a
        // slow 2.88 so it does not close in.
        double speed = dist > max ? BRISK : WALK;
        if (dist < min + 6) speed = 2.88;
        crouch(false);
        // After more than six path failures in this state, it stops each tick the path fails
        // rather than pushing into a bad path.
        if (!goTo(goal, speed) && ++pathFails > 6) stop();
        // The timeout is checked last, so the movement above still runs on the final tick.
        if (stateTicks >= stateDuration) endFollowing();
    }

    private double followMin() {
        return switch (script) {
            case CAVE -> 9;
            case FOREST -> 14;
            case STALK -> 20;
            case SILENCE -> 12;
            default -> 16;
        };
    }

    private Vec3 trailGoal(ServerPlayer p) {
        // Walks the trail from its descending end and keeps the fifth entry, or the last one
        // reached if fewer exist. Trail points are 20 ticks apart, so the goal lags about 100
        // ticks behind.
        Iterator<Vec3> it = mem.trail.descendingIterator();
        Vec3 goal = null;
        int skip = 5;
        while (it.hasNext()) {
            Vec3 v = it.next();
            goal = v;
            if (--skip <= 0) break;
        }
        return goal != null ? goal : p.m_20182_();
    }

    private void endFollowing() {
        ServerPlayer p = target();
        if (p == null || info == null) { startDisappear(true); return; }
        // Culminating from FOLLOWING means a stealth approach, never a direct hunt, and only
        // outside buildings.
        if (shouldCulminate() && !info.insideBuilding) {
            enter(KillerState.STEALTH);
        } else if (rnd().m_188501_() < 0.4f) {
            startDisappear(true);
        } else {
            enter(KillerState.OBSERVING);
            stateDuration = pers.patient(100 + rnd().m_188503_(150));
        }
    }

    private boolean shouldCulminate() {
        ServerPlayer p = target();
        // Returns false outright when no target or snapshot exists, or when attacking or chasing
        // is not allowed.
        if (p == null || info == null || !attackAllowed(p) || !canChase(p)) return false;
        // Chance scales with the script, intensity, boldness and the player's vulnerability.
        float base = switch (script) {
            case CAVE -> 0.45f;
            case SILENCE -> 0.5f;
            case STALK -> 0.6f;
            case FOREST -> 0.25f;
            case WINDOW -> 0.15f;
            case GLIMPSE -> 0f;
            default -> 0.2f;
        };
        float inten = (float) KillerDirector.intensityStatic(p);
        // Example: STALK (0.6) at intensity 0.5 (0.85), boldness 0.5 (1.0) and vulnerability 0
        // (0.7) gives 0.6 × 0.85 × 1.0 × 0.7 ≈ 0.36.
        float chance = base * (0.4f + 0.9f * inten) * (0.6f + 0.8f * pers.boldness)
                * (0.7f + 0.6f * info.vulnerability);
        return rnd().m_188501_() < chance;
    }

    private void tickStealth(ServerPlayer p) {
        if (info == null) return;
        // Checks run in order: indoors switches to window watching, arrival ends the approach,
        // then timeout, then a pause at cover.
        if (info.insideBuilding) { startWindowWatch(); return; }
        if (info.dist <= stealthGoal) { stop(); arrivedStealth(); return; }
        if (stateTicks >= stateDuration) { startDisappear(true); return; }
        if (stealthPause > 0) { stealthPause--; stop(); return; }

        // The killer freezes only when the player's look points roughly its way (lookDot above
        // 0.35) and it is at least partly visible (0.15). It moves only while unwatched.
        boolean facingMe = info.lookDot > 0.35;
        boolean visible = info.visibility >= 0.15f;
        boolean frozen = visible && facingMe;

        // Cover is sought every 12 ticks while unwatched, within the band up to 2.5 blocks closer
        // than the player, so each hop gains ground.
        if (hideSpot == null && stateTicks % 12 == 0 && !frozen) {
            hideSpot = CoverFinder.find(k, info.playerEye, k.m_20182_(), 9, stealthGoal, info.dist - 2.5);
        }
        if (frozen) { stop(); return; }
        if (hideSpot != null) {
            Vec3 spot = Vec3.m_82539_(hideSpot);
            // Within 1.4 blocks of the spot it counts as arrived: the spot is cleared so a closer
            // one can be found after a 15 to 64 tick pause.
            if (k.m_20182_().m_82554_(spot) < 1.4) {
                // Reached cover; hold briefly, then look for the next spot.
                hideSpot = null;
                stealthPause = 15 + rnd().m_188503_(50);
                stop();
            } else goTo(spot, SNEAK * 1.1);
        } else if (!facingMe) {
            // With no cover, the killer creeps straight toward the player only while the look
            // points away.
            goTo(info.playerPos, SNEAK);
        } else stop();
    }

    private void arrivedStealth() {
        ServerPlayer p = target();
        if (p == null) return;
        // A close approach (under 4.5 blocks, unobserved) adds a bold strike chance of 0.25 ×
        // boldness on top of shouldCulminate().
        if (shouldCulminate() || (info != null && info.dist < 4.5 && !info.centered
                && rnd().m_188501_() < 0.25f * pers.boldness)) {
            startHunt(false);
        } else {
            enter(KillerState.WATCHING_PLAYER);
            crouch(true);
            stateDuration = pers.patient(100 + rnd().m_188503_(200));
        }
    }

    /**
     * shouldCulminate() is rolled once per call. Otherwise the approach settles into a crouched
     * watch.
     */
    private void tickHiding(ServerPlayer p) {
        if (info == null) return;
        if (hideSpot != null) {
            Vec3 spot = Vec3.m_82539_(hideSpot);
            // Travel to cover is limited to the first 160 ticks. After that, or once within 1.2
            // blocks, the killer stays where it is.
            if (k.m_20182_().m_82554_(spot) > 1.2 && stateTicks < 160) {
                goTo(spot, CREEP);
                return;
            }
        }
        stop();
        // Within 6.5 blocks after a 20-tick grace, checked every tick, it hunts or retreats.
        if (info.dist < 6.5 && stateTicks > 20) {
            if (shouldCulminate()) startHunt(false);
            else startRetreat(false);
            return;
        }
        if (stateTicks >= stateDuration) {
            // WATCHING_PLAYER resumes crouched. Any other resumeState becomes a window watch when
            // the player is indoors.
            if (resumeState == KillerState.DISAPPEARING) startDisappear(true);
            else if (resumeState == KillerState.WATCHING_PLAYER) { enter(KillerState.WATCHING_PLAYER); crouch(true); }
            else if (info.insideBuilding) startWindowWatch();
            else enter(resumeState);
        }
    }

    private void tickWindow(ServerPlayer p) {
        if (info == null) return;
        if (windows.isEmpty()) { startDisappear(true); return; }
        // Once the player has been outside, within 40 blocks, for a state already 60 ticks old,
        // the killer hides and plans to resume FOLLOWING.
        if (!info.insideBuilding && info.dist < 40 && stateTicks > 60) {
            // They stepped outside while we were watching: take cover.
            resumeState = KillerState.FOLLOWING;
            tryCover(KillerState.FOLLOWING);
            return;
        }
        // The index is clamped defensively; the ordinary increment below already wraps it.
        WindowFinder.Spot s = windows.get(Math.min(winIdx, windows.size() - 1));
        Vec3 stand = Vec3.m_82539_(s.stand());
        double d = k.m_20182_().m_82554_(stand);
        if (winPhase == 0) {
            // Arrival within 1.1 blocks, or 900 ticks spent in the state, starts watching with a
            // 70% chance to crouch.
            if (d < 1.1 || stateTicks > 900) {
                winPhase = 1;
                watchTicks = pers.patient(140 + rnd().m_188503_(240));
                winCrouch = rnd().m_188501_() < 0.7f;
                closeReacted = false;
                stop();
            } else {
                crouch(d < 14 || info.exposed());
                // It creeps crouched within 14 blocks of the window or while exposed. The speed
                // depends on the flag set by crouch().
                goTo(stand, k.m_6047_() ? SNEAK * 1.15 : WALK * 0.65);
            }
            return;
        }
        // Watching from the window.
        stop();
        crouch(winCrouch);
        double playerToWindow = info.playerPos.m_82554_(stand);
        // The first time the player comes within 3.2 blocks of the window, there is a 50% chance
        // of backing off; this happens once per window.
        if (!closeReacted && playerToWindow < 3.2) {
            closeReacted = true;
            if (rnd().m_188501_() < 0.5f) { startRetreat(false); return; }
        }
        if (--watchTicks <= 0) {
            float r = rnd().m_188501_();
            // With several windows: 45% move on, 13% knock and vanish, 42% walk off. With one
            // window: 58% knock, 42% walk off.
            if (windows.size() > 1 && r < 0.45f) {
                winIdx = (winIdx + 1) % windows.size();
                winPhase = 0;
            } else if (r < 0.58f) {
                playWorld(ModSounds.KNOCK.get(), Vec3.m_82512_(s.glass()), 0.9f, 0.9f + rnd().m_188501_() * 0.2f);
                startDisappear(false);
            } else {
                startDisappear(true);
            }
        }
    }

    private void tickRetreating(ServerPlayer p) {
        if (info == null) return;
        // The pause before a walking retreat: the killer stands still while tickLook turns its
        // gaze away.
        if (retreatDelay > 0) { retreatDelay--; stop(); return; }
        crouch(false);
        // A new escape point is chosen when none exists, when the path is done, or every 60 ticks,
        // so it keeps fleeing a moving player.
        if (farGoal == null || navDone() || stateTicks % 60 == 0) {
            // LandRandomPos picks a random land position away from the player. When none is found,
            // a point computed from the two positions is used instead.
            Vec3 away = LandRandomPos.m_148521_(k, 24, 8, info.playerPos);
            farGoal = away != null ? away : k.m_20182_().m_82549_(k.m_20182_().m_82546_(info.playerPos).m_82541_().m_82490_(16));
        }
        k.m_6858_(retreatRun);
        goTo(farGoal, retreatRun ? RUN : WALK);
        // The killer is out of sight when visibility drops below 0.05 after 40 ticks. Distance
        // above 70 or the timer also end the retreat.
        boolean out = info.visibility < 0.05f && stateTicks > 40;
        if (out || info.dist > 70 || stateTicks > stateDuration) {
            // A walking retreat within 50 blocks sometimes (30%) turns into hiding and watching;
            // everything else disappears.
            if (!retreatRun && rnd().m_188501_() < 0.3f && info.dist < 50) {
                resumeState = KillerState.WATCHING_PLAYER;
                tryCover(KillerState.WATCHING_PLAYER);
            } else startDisappear(true);
        }
    }

    private void tickInvestigating() {
        // Without a noise position the investigation falls back to IDLE.
        if (noisePos == null || info == null) { enter(KillerState.IDLE); return; }
        double d = k.m_20182_().m_82554_(noisePos);
        // The killer approaches until within 3 blocks or until 500 ticks pass, crouched and
        // creeping for the last 25 blocks.
        if (d > 3 && stateTicks < 500) {
            crouch(d < 25);
            goTo(noisePos, d < 25 ? CREEP : WALK);
        } else {
            stop();
            // Linger, then move on or turn to watch.
            if (stateTicks > 600 || (stateTicks % 40 == 0 && info.canSee)) {
                if (info.canSee) enter(KillerState.WATCHING_PLAYER);
                else if (stateTicks > 600) startDisappear(true);
            }
        }
        // Seeing the player within 25 blocks after 40 ticks overrides everything above.
        if (info.canSee && d < 25 && stateTicks > 40) enter(KillerState.WATCHING_PLAYER);
    }

    private void tickHunting(ServerPlayer p) {
        if (info == null) return;
        // Counts every hunting tick, including the standoff, toward the chase length.
        huntTotal++;
        // When attacks are barred, the killer halts within 3 blocks and runs off once the state is
        // more than 80 ticks old.
        if (!attackAllowed(p) && info.dist < 3) { stop(); if (stateTicks > 80) startRetreat(true); return; }

        // The killer stands until standoffTicks, then plays the spot sound and restarts stateTicks
        // for the pursuit.
        if (huntPhase == 0) {
            // Standoff: stop dead and let the player see us first.
            stop();
            crouch(false);
            if (stateTicks >= standoffTicks) { huntPhase = 1; playSpot(); stateTicks = 0; }
            return;
        }

        k.m_6858_(true);
        crouch(false);
        setDoors(true);
        double inten = effectiveIntensity(p);
        // Speed is 4.8 to 5.6 blocks per second; intensity 0.5 gives 5.2.
        double speed = 4.8 + 0.8 * inten;
        // The killer repaths every 6 ticks or when the path finishes. In between, only the speed
        // is refreshed.
        if (stateTicks % 6 != 0 && !navDone()) {
            k.m_21573_().m_26517_(mod(speed));
        } else {
            boolean ok = goTo(info.playerPos, speed);
            if (!ok) pathFails++; else pathFails = 0;
        }

        double reach = 2.4;
        // The attack starts within 2.4 blocks; the strike itself reaches 3.1 blocks, which allows
        // for the player stepping back during the windup.
        if (info.dist <= reach && attackCooldown <= 0) { startAttack(); return; }

        long since = mem.sinceSeen(now());
        // Lose them if they're very far, far and unseen for a while, or the path keeps failing.
        if (info.dist > 75 || (since > 220 && info.dist > 18) || pathFails > 14) {
            startSearching();
            return;
        }
        // Don't chase forever.
        int maxChase = 900 + (int)(900 * inten) + (summoned ? 20 * 75 : 0);
        if (huntTotal > maxChase) startRetreat(true);
    }

    private void startAttack() {
        enter(KillerState.ATTACKING);
        // Three attack variants are rolled (0 to 2) for the animation.
        k.setAttackVariant(rnd().m_188503_(3));
        attackTick = 0;
        stateDuration = Integer.MAX_VALUE;
        stop();
        k.setAttackPhase(1);
        playWorld(ModSounds.DRAW.get(), k.m_20182_().m_82520_(0, 1, 0), 0.8f, 1.0f);
    }

    // Attack timeline in ticks: windup, strike window, recovery.
    private static final int WINDUP = 9, STRIKE_END = 12, RECOVER = 22;

    /**
     * Timeline: ticks 1 to 8 windup (phase 1), tick 9 strike, ticks 10 and 11 the strike window
     * (phase 2), ticks 12 to 21 recovery (phase 3), then the resolution at tick 22.
     */
    private void tickAttacking(ServerPlayer p) {
        if (info == null) return;
        attackTick++;
        crouch(false);
        stop();

        // Face the torso.
        Vec3 face = p.m_146892_().m_82492_(0, 0.4, 0);
        k.lookAtPoint(face, 40);
        k.faceTowards(p.m_20182_());

        if (attackTick < WINDUP) {
            k.setAttackPhase(1);
        } else if (attackTick == WINDUP) {
            k.setAttackPhase(2);
            strike(p);
        } else if (attackTick < STRIKE_END) {
            k.setAttackPhase(2);
        } else if (attackTick < RECOVER) {
            k.setAttackPhase(3);
        } else {
            k.setAttackPhase(0);
            attackCooldown = 14 + rnd().m_188503_(14);
            // The hit cap is the configured value plus 5 for a greater summon or 1 for another
            // summon. A target whose health check shows 0 or less also ends the chase.
            if (hitsThisChase >= KillerConfig.MAX_HITS_PER_CHASE.get() + (summoned ? (k.isGreater() ? 5 : 1) : 0)
                    || p.m_21223_() <= 0) {
                // Enough hits for this chase: break off.
                startRetreat(true);
            } else {
                // After a hit, sometimes break off; otherwise keep chasing.
                if (hitsThisChase > 0 && rnd().m_188501_() < 0.2f) startRetreat(true);
                else {
                    // Restoring the count keeps the whole chase under tickHunting's maxChase
                    // limit.
                    int total = huntTotal;
                    startHunt(false);
                    huntTotal = total; // the whole chase keeps its length
                }
            }
        }
    }

    private void strike(ServerPlayer p) {
        // The swing sound and lunge happen on every strike, so misses are audible and visible too.
        playWorld(ModSounds.SWING.get(), k.m_20182_().m_82520_(0, 1, 0), 0.9f, 0.9f + rnd().m_188501_() * 0.2f);
        // Lunge toward them whether or not the blow lands.
        Vec3 dir = p.m_20182_().m_82546_(k.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        k.m_20256_(k.m_20184_().m_82549_(dir.m_82490_(0.32)));
        // The lunge still applies when attacks are not allowed; only the damage is skipped.
        if (!attackAllowed(p)) return;
        double reach = 3.1;
        if (k.m_20182_().m_82554_(p.m_20182_()) > reach) return;
        double inten = effectiveIntensity(p);
        // Example: intensity 0.5 and damage scale 1 give (3 + 1.5) = 4.5, or 5.625 for a greater
        // killer.
        float dmg = (float)((3 + 3 * inten) * KillerConfig.DAMAGE_SCALE.get() * (k.isGreater() ? 1.25 : 1));
        // When not lethal, damage is capped to leave 1 health: a player at 3 takes at most 2, and
        // one at 1 takes 0, which returns below.
        if (!KillerConfig.LETHAL.get()) dmg = Math.min(dmg, Math.max(0, p.m_21223_() - 1));
        if (dmg <= 0) return;
        // Only a hit that registers counts toward the chase cap, refreshes dread and sends the
        // scares.
        boolean hurt = p.m_6469_(k.m_269291_().m_269333_(k), dmg);
        if (hurt) {
            hitsThisChase++;
            mem.lastHitTick = now();
            dreadPulse = 60;
            playWorld(ModSounds.HIT.get(), p.m_20182_().m_82520_(0, 1, 0), 1.0f, 0.95f);
            // The HIT scare carries damage times 10, rounded: 4.5 damage sends 45.
            ModNetwork.sendScare(p, ScarePacket.Type.HIT, Math.round(dmg * 10));
            ModNetwork.sendScare(p, ScarePacket.Type.SHAKE, 8);
            KillerDirector.noteHit(p);
        }
    }

    private void tickSearching(ServerPlayer p) {
        if (info == null) return;
        searchTick++;
        // Sight after a 20-tick grace ends the search: the hunt resumes if the chase is still
        // allowed and under 2400 hunting ticks (plus 1500 for a summon); otherwise it watches from
        // afar or backs off up close.
        if (info.canSee && stateTicks > 20) {
            if (searchFromHunt && attackAllowed(p) && canChase(p) && huntTotal < 2400 + (summoned ? 20 * 75 : 0)) {
                int total = huntTotal; startHunt(false); huntTotal = total;
            } else if (info.dist > 12) {
                searchFromHunt = false; // the chase is over
                enter(KillerState.WATCHING_PLAYER);
                crouch(rnd().m_188499_());
            } else { searchFromHunt = false; startRetreat(false); }
            return;
        }
        // Set every tick because enter() resets door opening.
        setDoors(searchFromHunt); // open doors only when searching after a hunt
        Vec3 base = mem.lastKnownPos != null ? mem.lastKnownPos : k.m_20182_();
        // The first search tick heads to the last known position at BRISK. After that, every 70
        // ticks with an idle path, it tries a random nearby point at about 3 blocks per second.
        if (searchTick == 1 || (navDone() && searchTick % 70 == 0)) {
            Vec3 spot = searchTick == 1 ? base : base.m_82520_(rnd().m_188583_() * 6, 0, rnd().m_188583_() * 6);
            goTo(spot, searchTick == 1 ? BRISK : 3.01);
        }
        if (stateTicks >= stateDuration) startDisappear(true);
    }

    /**
     * Also runs when there is no target at all, so it must not rely on info.
     */
    private void tickDisappearing() {
        crouch(false);
        // A non-walking exit stands still for 400 ticks, then starts walking away anyway.
        if (!disWalk && stateTicks > 400) disWalk = true;

        ServerLevel level = (ServerLevel) k.m_9236_();
        // Every 4 ticks all non-skipped players are checked; only those within 128 blocks can
        // count as seeing it.
        if (stateTicks % 4 == 0) {
            boolean seen = false;
            double nearest = Double.MAX_VALUE;
            for (ServerPlayer pl : level.m_6907_()) {
                if (pl.m_5833_()) continue;
                double d = pl.m_20270_(k);
                nearest = Math.min(nearest, d);
                if (d < 128 && Visibility.sight(pl, k).visible()) seen = true;
            }
            unseenTicks = seen ? 0 : unseenTicks + 4;
            // Removal happens when every player is over 110 blocks away, after 8 consecutive
            // unseen checks (32 ticks), or after 2400 ticks with 2 unseen checks.
            if (nearest > 110 || unseenTicks >= 30 || (stateTicks > 2400 && unseenTicks >= 8)) {
                vanish(nearest);
                return;
            }
        }
        if (disWalk) {
            // The escape point is refreshed every 80 ticks or when the path ends, avoiding the
            // last perceived player position.
            if (farGoal == null || navDone() || stateTicks % 80 == 0) {
                Vec3 avoid = info != null ? info.playerPos : k.m_20182_();
                Vec3 away = LandRandomPos.m_148521_(k, 26, 8, avoid);
                farGoal = away != null ? away : k.m_20182_().m_82520_(rnd().m_188583_() * 8, 0, rnd().m_188583_() * 8);
            }
            goTo(farGoal, WALK);
        } else stop();
    }

    private void vanish(double nearestPlayerDist) {
        // The vanish sound plays only when someone is within 26 blocks. The entity is told whether
        // it was ever discovered.
        if (nearestPlayerDist < 26) {
            playWorld(ModSounds.VANISH.get(), k.m_20182_().m_82520_(0, 1, 0), 0.55f, 0.9f + rnd().m_188501_() * 0.2f);
        }
        k.vanish(mem.timesDiscovered > 0);
    }

    // --------------------------------------------------------- safety & charms

    private boolean canChase(ServerPlayer p) {
        // A ward blocks chasing even for summons. Masks and the director apply only to
        // non-summons.
        if (Charms.warded(p)) return false;
        // A summoned killer ignores masks and the director.
        if (summoned) return true;
        return !maskWorn(p) && KillerDirector.chaseAllowedStatic(p);
    }

    private boolean maskWorn(ServerPlayer p) {
        // True when the head slot holds the stalker mask item.
        return p.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.STALKER_MASK.get());
    }

    // ----------------------------------------------------------- presence guards

    private void tickGuards(ServerPlayer p) {
        // Cooldowns here tick every call, while the stun path still returns before the state logic
        // runs.
        if (dodgeCd > 0) dodgeCd--;
        if (saltCd > 0) saltCd--;
        if (animTicks > 0 && --animTicks == 0) k.setAnim(0);

        // Projectile dodging is checked every other tick, never mid-attack.
        if (stateTicks % 2 == 0 && state != KillerState.ATTACKING) tickDodge();
        // Progress is checked every 10 ticks; three checks without progress trigger one unstick
        // step.
        if (stateTicks % 10 == 0) checkStuck();

        // A warded player drives it off.
        if (stateTicks % 40 == 0 && Charms.warded(p) && state != KillerState.RETREATING
                && state != KillerState.DISAPPEARING) {
            if (summoned) startRetreat(false);
            else startDisappear(true);
        }
        // Back away from a masked player up close, unless summoned.
        if (!summoned && info != null && stateTicks % 40 == 0 && info.dist < 12 && maskWorn(p)
                && state != KillerState.RETREATING && state != KillerState.DISAPPEARING) {
            startRetreat(false);
        }

        // Occasional animations while standing and watching.
        if (state == KillerState.WATCHING_PLAYER && animTicks == 0 && --staringAnimCd <= 0) {
            staringAnimCd = 140 + rnd().m_188503_(220);
            if (rnd().m_188499_()) startAnim(5, 26); else startAnim(6, 24);
        }

        // Animations during the standoff before a chase.
        if (state == KillerState.HUNTING && huntPhase == 0) {
            if (stateTicks == 12) startAnim(6, 26);
            else if (stateTicks == 70) startAnim(5, 30);
        }
    }

    /** Debug/admin hook: force-play an animation. */
    public void debugAnim(int id, int ticks) { startAnim(id, ticks); }

    /**
     * animTicks is counted down in tickGuards, which resets the animation to 0 when it expires.
     */
    private void startAnim(int id, int ticks) { k.setAnim(id); animTicks = ticks; }

    /** Hit by salt: a visible sting; repeated hits break off a chase. */
    public void onSalt() {
        // A 14-tick cooldown keeps one burst from counting several times.
        if (saltCd > 0) return;
        saltCd = 14;
        playWorld(ModSounds.SPOT.get(), k.m_20182_().m_82520_(0, 1.4, 0), 0.5f, 1.7f);
        startAnim(5, 14);
        if (state.isChase()) {
            // The fourth counted salt hit in a chase breaks it off: a summon retreats, others
            // search. Outside chases any counted hit makes it retreat.
            if (++saltRepels >= 4) {
                saltRepels = 0;
                if (summoned) startRetreat(false);
                else startSearching();
            }
        } else if (state != KillerState.RETREATING && state != KillerState.DISAPPEARING) {
            startRetreat(false);
        }
    }

    /** Caught in a fear cage: it freezes entirely until the stun runs out. */
    public boolean cage() {
        long now = now();
        // Rejected, returning false, within 300 ticks of the last cage.
        if (now - lastCageAt < 300) return false;
        lastCageAt = now;
        // A 100-tick stun with release handling: tick() then chooses retreat or disappearance when
        // the stun ends.
        stunTicks = 100;
        cageRelease = true;
        startAnim(10, 30);
        k.m_21573_().m_26573_();
        playWorld(ModSounds.SPOT.get(), k.m_20182_().m_82520_(0, 1.4, 0), 1.0f, 0.6f);
        // A mortal killer also takes damage from the cage.
        if (k.isMortal()) k.m_6469_(k.m_269291_().m_269425_(), k.isGreater() ? 12f : 10f);
        return true;
    }

    /** A bell: it recoils. */
    public void onBell() {
        startAnim(5, 16);
        playWorld(ModSounds.SPOT.get(), k.m_20182_().m_82520_(0, 1.4, 0), 0.6f, 1.3f);
    }

    /** Veil charm: it loses track of the player and starts searching. */
    public void onVeil(ServerPlayer p) {
        if (state == KillerState.DISAPPEARING) return;
        // Within 3.5 blocks the veil has no effect.
        if (info != null && info.dist < 3.5) return; // too close for the veil to work
        // Marks the player as lost and starts a search, which uses the remembered last known
        // position.
        mem.lostPlayer = true;
        mem.lostTick = now();
        k.m_21573_().m_26573_();
        startSearching();
    }

    /** Caught in a flashlight beam. */
    public void onFlashlight(ServerPlayer p) {
        long now = now();
        // In a chase the beam stuns for 26 ticks at most once per 160 ticks, without cage release,
        // so the chase resumes afterwards.
        if (state.isChase()) {
            // During a chase the beam stuns it briefly, with a cooldown.
            if (now - lastStunAt > 160) {
                lastStunAt = now;
                stunTicks = 26;
                startAnim(10, 30);
                k.m_21573_().m_26573_();
                playWorld(ModSounds.SPOT.get(), k.m_20182_().m_82520_(0, 1.4, 0), 0.9f, 1.4f);
            }
        } else if (state != KillerState.RETREATING && state != KillerState.DISAPPEARING
                && now - lastFlashDiscover > 140) {
            // Otherwise it counts as being discovered.
            lastFlashDiscover = now;
            // The flash overrides the discovery cooldown, but is itself limited to once per 140
            // ticks.
            discoverCooldown = 0; // the beam always counts, regardless of cooldown
            startAnim(10, 24);
            onDiscovered(p);
        }
        // A mortal killer takes 0.6 damage only on calls that land on a game tick divisible by 10.
        if (k.isMortal() && now % 10 == 0) k.m_6469_(k.m_269291_().m_269075_(p), 0.6f);
    }

    /** Detect lack of progress toward the nav goal and escalate unsticking. */
    private void checkStuck() {
        // Progress is tracked only while a goal is set, the navigator is still busy and no attack
        // is playing; otherwise the baseline resets.
        boolean wants = navGoal != null && !k.m_21573_().m_26571_() && state != KillerState.ATTACKING;
        if (!wants) { stuckTicks = 0; progressPos = k.m_20182_(); return; }
        double moved = Math.sqrt(k.m_20275_(progressPos.f_82479_, k.m_20186_(), progressPos.f_82481_));
        // Movement of 0.3 or more since the baseline counts as progress and resets the escalation
        // ladder.
        if (moved >= 0.3) { stuckTicks = 0; stuckAttempts = 0; progressPos = k.m_20182_(); return; }
        stuckTicks += 10;
        if (stuckTicks >= 30) {
            stuckTicks = 0;
            progressPos = k.m_20182_();
            unstick();
        }
    }

    /**
     * One rung up the escalation ladder per consecutive stuck detection:
     * hop, open an obstacle or jump, detour, then slip past or give up.
     */
    private void unstick() {
        // Attempts accumulate across checks until progress resets them, so each new stall climbs
        // one rung.
        stuckAttempts++;
        Vec3 goal = navGoal != null ? navGoal : k.m_20182_();
        Vec3 dir = goal.m_82546_(k.m_20182_()).m_82542_(1, 0, 1);
        // When the goal is almost exactly overhead or underneath, the killer's facing direction is
        // used instead.
        dir = dir.m_82556_() < 1.0e-4 ? k.m_20154_().m_82542_(1, 0, 1).m_82541_() : dir.m_82541_();
        if (KillerConfig.DEBUG.get()) OtherPlayerMod.LOGGER.info("[killer] stuck, attempt {}", stuckAttempts);
        // Attempts above 3 all take the last rung, which resets the ladder.
        switch (Math.min(stuckAttempts, 4)) {
            case 1 -> {
                // A small hop toward the goal.
                if (k.m_20096_()) {
                    // The hop needs ground contact; in the air this rung does nothing but still
                    // counts.
                    k.m_20334_(dir.f_82479_ * 0.26, 0.46, dir.f_82481_ * 0.26);
                    k.f_19812_ = true;
                }
            }
            case 2 -> {
                // Open a door or fence gate in the way, else jump.
                if (!openObstacle(dir)) k.m_21569_().m_24901_();
            }
            case 3 -> {
                // A short sideways detour.
                Vec3 perp = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82490_(rnd().m_188499_() ? 1 : -1);
                Vec3 detour = k.m_20182_().m_82549_(perp.m_82490_(3.5)).m_82549_(dir.m_82490_(2));
                // For 40 goTo() calls the detour path is kept and only its speed is refreshed.
                detourTicks = 40;
                k.m_21573_().m_26519_(detour.f_82479_, detour.f_82480_, detour.f_82481_, mod(WALK));
            }
            default -> {
                // The ladder restarts, so a later stall begins again with a hop.
                stuckAttempts = 0;
                // Slip past to somewhere nobody is looking, else give up.
                if (!slipPast(dir)) {
                    if (state == KillerState.HUNTING) startSearching();
                    else if (state != KillerState.DISAPPEARING) startDisappear(true);
                }
            }
        }
    }

    /** Open a closed wooden door or fence gate in the way. */
    private boolean openObstacle(Vec3 dir) {
        ServerLevel level = (ServerLevel) k.m_9236_();
        // Probes four spots: feet and head height, each at 0.7 and 1.2 blocks along the heading.
        // The first closed door in the tag or closed fence gate found is opened.
        for (int dy = 0; dy <= 1; dy++) {
            for (double reach : new double[]{0.7, 1.2}) {
                BlockPos q = BlockPos.m_274561_(
                        k.m_20185_() + dir.f_82479_ * reach, k.m_20186_() + dy, k.m_20189_() + dir.f_82481_ * reach);
                BlockState s = level.m_8055_(q);
                if (s.m_60734_() instanceof DoorBlock door && s.m_204336_(BlockTags.f_13095_)
                        && !s.m_61143_(DoorBlock.f_52727_)) {
                    door.m_153165_(k, level, s, q, true);
                    return true;
                }
                if (s.m_60734_() instanceof FenceGateBlock && !s.m_61143_(FenceGateBlock.f_53341_)) {
                    // A gate is opened by setting its open property with update flags 10 and
                    // playing the sound by hand.
                    level.m_7731_(q, s.m_61124_(FenceGateBlock.f_53341_, true), 10);
                    level.m_5594_(null, q, SoundEvents.f_11873_, SoundSource.BLOCKS, 1, 1);
                    return true;
                }
            }
        }
        return false;
    }

    /** Teleport a short way along the heading to a standable spot, unless a player would see it. */
    private boolean slipPast(Vec3 dir) {
        ServerLevel level = (ServerLevel) k.m_9236_();
        // Tries distances 3.0, 4.5 and 2.0 in that order; spots that are not standable are
        // skipped.
        for (double d : new double[]{3.0, 4.5, 2.0}) {
            int x = (int) Math.floor(k.m_20185_() + dir.f_82479_ * d);
            int z = (int) Math.floor(k.m_20189_() + dir.f_82481_ * d);
            BlockPos stand = CoverFinder.standable(level, x, k.m_146904_(), z);
            if (stand == null) continue;
            Vec3 feet = Vec3.m_82539_(stand);
            boolean seen = false;
            for (ServerPlayer pl : level.m_6907_()) {
                if (!pl.m_5833_() && (Visibility.pointVisible(pl, feet) || Visibility.sight(pl, k).visible())) {
                    seen = true;
                    break;
                }
            }
            // The first standable spot decides: if any player could see the spot or the killer, it
            // gives up without trying the others.
            if (seen) return false;
            k.m_6021_(feet.f_82479_, feet.f_82480_, feet.f_82481_);
            k.m_21573_().m_26573_();
            navGoal = null;
            return true;
        }
        return false;
    }

    /** Step sideways when a projectile is heading straight at us. */
    private void tickDodge() {
        // No dodge on cooldown, during an attack animation, or off the ground.
        if (dodgeCd > 0 || k.getAttackPhase() != 0 || !k.m_20096_()) return;
        for (Projectile pr : k.m_9236_().m_45976_(Projectile.class, k.m_20191_().m_82377_(11, 4, 11))) {
            Vec3 v = pr.m_20184_();
            // Slow projectiles (speed under 0.4) and those closer than 1.5 or farther than 12
            // blocks are ignored.
            if (v.m_82553_() < 0.4) continue;
            Vec3 to = k.m_146892_().m_82546_(pr.m_20182_());
            double dist = to.m_82553_();
            if (dist > 12 || dist < 1.5) continue;
            // Only a projectile whose velocity points within about 26 degrees of the line to the
            // killer's eyes (dot product 0.9 or more) triggers a dodge.
            if (v.m_82541_().m_82526_(to.m_82541_()) < 0.9) continue;
            dodge(v);
            return;
        }
    }

    private void dodge(Vec3 incoming) {
        if (dodgeCd > 0 || !k.m_20096_()) return;
        Vec3 h = new Vec3(incoming.f_82479_, 0, incoming.f_82481_);
        // A vertical threat uses the facing direction instead; if that is also vertical, no dodge
        // happens.
        h = h.m_82556_() < 1.0e-4 ? k.m_20154_().m_82542_(1, 0, 1) : h;
        if (h.m_82556_() < 1.0e-4) return;
        h = h.m_82541_();
        Vec3 left = new Vec3(-h.f_82481_, 0, h.f_82479_);
        // Try a random side first so dodges don't telegraph a pattern.
        boolean leftFirst = rnd().m_188499_();
        for (int i = 0; i < 2; i++) {
            // The XOR tries the random side first and the other side second.
            boolean useLeft = leftFirst ^ (i == 1);
            Vec3 dir = useLeft ? left : left.m_82490_(-1);
            // A side is used only if the box shifted 1.2 blocks that way is free.
            if (k.m_9236_().m_45756_(k, k.m_20191_().m_82383_(dir.m_82490_(1.2)))) {
                k.m_20334_(dir.f_82479_ * 0.55, 0.3, dir.f_82481_ * 0.55);
                k.f_19812_ = true;
                startAnim(useLeft ? 7 : 8, 10);
                playWorld(ModSounds.RUSTLE.get(), k.m_20182_().m_82520_(0, 1, 0), 0.6f, 1.2f);
                // The cooldown is set only when a dodge actually happens, so a blocked attempt can
                // retry next time.
                dodgeCd = 26;
                return;
            }
        }
    }

    // --------------------------------------------------------------- utilities

    private double effectiveIntensity(ServerPlayer p) {
        double i = KillerDirector.intensityStatic(p);
        // Summons act at intensity of at least 0.6, so a calm director still gives them hard hits
        // and longer chases.
        return summoned ? Math.max(i, 0.6) : i;
    }

    private boolean attackAllowed(ServerPlayer p) {
        // Checks, in order, the config switch, the player's mode, a ward, and peaceful difficulty
        // unless peaceful attacks are configured.
        if (!KillerConfig.ATTACKS_ENABLED.get()) return false;
        if (p.m_7500_() || p.m_5833_()) return false; // creative immunity
        if (Charms.warded(p)) return false;
        if (k.m_9236_().m_46791_() == Difficulty.PEACEFUL && !KillerConfig.ATTACK_IN_PEACEFUL.get()) return false;
        return true;
    }

    private void crouch(boolean b) { k.setCrouching(b); }

    private void setDoors(boolean b) {
        // Updates both the ground navigator's door option and the entity's own flag so they stay
        // in step.
        if (k.m_21573_() instanceof GroundPathNavigation g) g.m_26477_(b);
        k.canOpenDoors = b;
    }

    /**
     * Clearing navGoal also stops checkStuck() from counting a deliberate halt as being stuck.
     */
    private void stop() { k.m_21573_().m_26573_(); navGoal = null; }

    private boolean navDone() { return k.m_21573_().m_26571_(); }

    /**
     * Convert a target horizontal speed (blocks/second) into a navigator
     * speed modifier, accounting for sprinting.
     */
    private double mod(double blocksPerSecond) {
        // The speed grows with the square root of blocks per second. Example: WALK 4.3 gives √(4.3
        // / 43.17) ≈ 0.316, divided by 0.25 ≈ 1.26; while sprinting the divisor is 0.325, giving
        // about 0.97.
        double attr = BASE_ATTRIBUTE * (k.m_20142_() ? 1.3 : 1.0);
        return Math.sqrt(blocksPerSecond / 43.17) / attr;
    }

    private boolean goTo(Vec3 pos, double blocksPerSecond) {
        double speed = mod(blocksPerSecond);
        // During a detour the requested goal is ignored and success reported, so callers do not
        // count failures.
        if (detourTicks > 0) { detourTicks--; k.m_21573_().m_26517_(speed); return true; }
        // The goal counts as moved when the comparison with the last goal exceeds 4. An unmoved
        // goal with an active path and cooldown only updates the speed, avoiding a repath each
        // tick.
        boolean moved = navGoal == null || navGoal.m_82557_(pos) > 4;
        if (!moved && navCooldown > 0 && !k.m_21573_().m_26571_()) {
            k.m_21573_().m_26517_(speed);
            return true;
        }
        // Repaths reset the 10-tick cooldown. The return value is the navigator's answer, which
        // callers count as path failures.
        boolean ok = k.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, speed);
        navGoal = pos;
        navCooldown = 10;
        return ok;
    }

    private Vec3 skyPoint() {
        Vec3 e = k.m_146892_();
        double a = rnd().m_188500_() * Math.PI * 2;
        // A random point 5 blocks out and 14 up from the eyes: a look upward.
        return e.m_82520_(Math.cos(a) * 5, 14, Math.sin(a) * 5);
    }

    private void startGlance(Vec3 target, int ticks) {
        glanceTarget = target;
        glanceTicks = ticks;
    }

    private void tickLook() {
        Vec3 focus = null;
        float speed = 9;
        boolean fidget = false;
        // Each state picks a focus and turn speed. A null focus is passed through to lookAtPoint
        // unchanged.
        switch (state) {
            case WINDOW_WATCHING -> {
                if (winPhase == 1 && !windows.isEmpty()) {
                    WindowFinder.Spot s = windows.get(Math.min(winIdx, windows.size() - 1));
                    focus = info != null && info.insideBuilding ? info.playerEye : Vec3.m_82512_(s.glass());
                    speed = 5;
                }
            }
            case HUNTING -> { if (info != null) focus = info.playerEye; speed = 30; }
            case HIDING -> {
                if (info != null && hideSpot != null && k.m_20182_().m_82554_(Vec3.m_82539_(hideSpot)) < 1.6) { focus = info.playerEye; speed = 4; }
            }
            case IDLE, OBSERVING -> {
                fidget = true;
                // In sight after 40 ticks it looks at the player; otherwise at the last known
                // position raised 1.5.
                if (info != null && info.canSee && stateTicks > 40) focus = info.playerEye;
                else if (mem.lastKnownPos != null) focus = mem.lastKnownPos.m_82520_(0, 1.5, 0);
                speed = 6;
            }
            case WATCHING_PLAYER, STEALTH -> { if (info != null) focus = info.playerEye; speed = 7; }
            case FOLLOWING -> {
                fidget = followPause > 0;
                // While following it looks at a visible player during 50 of every 150 ticks.
                if (info != null && info.canSee && stateTicks / 50 % 3 == 0) focus = info.playerEye;
                speed = 8;
            }
            case RETREATING -> {
                if (retreatDelay > 0 && info != null) {
                    // During the pre-retreat pause it looks 8 units directly away from the player,
                    // horizontally.
                    focus = k.m_146892_().m_82549_(k.m_146892_().m_82546_(info.playerEye).m_82542_(1, 0, 1).m_82541_().m_82490_(8));
                    speed = 3;
                } else if (!retreatRun && info != null && stateTicks / 40 % 4 == 3) {
                    focus = info.playerEye; speed = 10;
                }
            }
            case INVESTIGATING -> {
                fidget = true;
                if (noisePos != null && k.m_20182_().m_82554_(noisePos) > 3) focus = noisePos.m_82520_(0, 1, 0);
            }
            case ATTACKING -> { return; } // the swing owns the head
            case SEARCHING -> {
                // Scan the surroundings while searching.
                double a = searchTick * 0.045;
                focus = k.m_146892_().m_82520_(Math.cos(a) * 8, -0.5, Math.sin(a) * 8);
                speed = 6;
            }
            default -> {}
        }
        // An active glance overrides every state except ATTACKING, which returned above.
        if (glanceTicks > 0) { glanceTicks--; focus = glanceTarget; speed = 11; }
        else if (fidget && --glanceCd <= 0) {
            glanceCd = 50 + rnd().m_188503_(110);
            pickFidget();
        }
        k.lookAtPoint(focus, speed);
    }

    /** Roll a fidget: sometimes an animation, otherwise a glance. */
    private void pickFidget() {
        // 40% of fidgets play an animation when none is running; the pool pairs id with duration.
        if (animTicks == 0 && rnd().m_188501_() < 0.4f) {
            // [animation id, duration in ticks]
            int[][] pool = {{9, 50}, {2, 60}, {3, 70}, {5, 28}, {6, 26}, {1, 14}, {4, 90}};
            // 70% of the time the roll excludes the final entry (the 90-tick animation), so it is
            // rarer.
            int[] pick = pool[rnd().m_188503_(pool.length - (rnd().m_188501_() < 0.7f ? 1 : 0))];
            startAnim(pick[0], pick[1]);
            return;
        }
        float r = rnd().m_188501_();
        // Glances: 22% sky, 28% horizon, 15% ground, 20% house centre if known, else the visible
        // player; if neither fits, no glance starts.
        if (r < 0.22f) startGlance(skyPoint(), 30 + rnd().m_188503_(40));
        else if (r < 0.5f) {
            double a = rnd().m_188500_() * Math.PI * 2;
            startGlance(k.m_146892_().m_82520_(Math.cos(a) * 8, -0.3, Math.sin(a) * 8), 20 + rnd().m_188503_(30));
        } else if (r < 0.65f) {
            startGlance(k.m_146892_().m_82520_(0, -5, 0).m_82520_(rnd().m_188583_(), 0, rnd().m_188583_()), 20 + rnd().m_188503_(20));
        } else if (r < 0.85f && mem.houseCenter != null) {
            startGlance(Vec3.m_82512_(mem.houseCenter).m_82520_(0, 1, 0), 40 + rnd().m_188503_(50));
        } else if (info != null && info.canSee) {
            startGlance(info.playerEye, 25 + rnd().m_188503_(40));
        }
    }

    private void tickSounds() {
        // A single shared countdown; each branch sets the next gap, and other states re-check
        // after 40 ticks.
        if (--soundCd > 0) return;
        switch (state) {
            case HUNTING -> {
                soundCd = 22;
                // Breathing plays only in pursuit within 18 blocks, every 22 ticks.
                if (huntPhase == 1 && info != null && info.dist < 18) playBody(ModSounds.BREATH.get(), 0.8f, 0.6f);
            }
            case HIDING, WATCHING_PLAYER, STEALTH, INVESTIGATING -> {
                soundCd = 110 + rnd().m_188503_(200);
                // Rarely a whisper when the player is close, otherwise breathing or rustling.
                if (info != null && info.dist < 24 && rnd().m_188501_() < 0.12f) {
                    playBody(ModSounds.WHISPER.get(), 0.35f, 0.7f + rnd().m_188501_() * 0.2f);
                } else if (rnd().m_188501_() < 0.55f) {
                    playBody(ModSounds.BREATH.get(), 0.3f, 0.9f + rnd().m_188501_() * 0.2f);
                } else {
                    playBody(ModSounds.RUSTLE.get(), 0.22f, 0.9f + rnd().m_188501_() * 0.3f);
                }
            }
            case FOLLOWING -> {
                soundCd = 170 + rnd().m_188503_(250);
                playBody(ModSounds.RUSTLE.get(), 0.25f, 0.9f + rnd().m_188501_() * 0.3f);
            }
            case WINDOW_WATCHING -> {
                soundCd = 200 + rnd().m_188503_(200);
                playBody(ModSounds.BREATH.get(), 0.14f, 0.85f);
            }
            default -> soundCd = 40;
        }
    }

    private void playBody(SoundEvent e, float vol, float pitch) {
        playWorld(e, k.m_20182_().m_82520_(0, 1.2, 0), vol, pitch);
    }

    private void playWorld(SoundEvent e, Vec3 at, float vol, float pitch) {
        // Played with no excluded player at the given position under the PLAYERS category, so
        // everyone nearby hears it.
        k.m_9236_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, e, SoundSource.PLAYERS, vol, pitch);
    }

    private void playSpot() {
        // The same sound doubles as the salt, cage and flash reactions at other volumes and
        // pitches.
        playWorld(ModSounds.SPOT.get(), k.m_20182_().m_82520_(0, 1.4, 0), 1.0f, 1.0f);
    }

    // --------------------------------------------------------------- debug api

    public KillerState debugState() { return state; }

    @Nullable public Perception.Info debugInfo() { return info; }

    public void forceDisappear() { startDisappear(true); }

    public void forceHunt() { startHunt(false); }

    /**
     * States with start helpers go through them so their extra fields are set; any other state is
     * entered directly with only enter()'s defaults.
     */
    public void forceState(KillerState s) {
        switch (s) {
            case HUNTING -> startHunt(false);
            case DISAPPEARING -> startDisappear(true);
            case RETREATING -> startRetreat(false);
            case SEARCHING -> startSearching();
            case WINDOW_WATCHING -> startWindowWatch();
            default -> enter(s);
        }
    }
}
