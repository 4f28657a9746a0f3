package dev.otherplayer.director;

import dev.otherplayer.OtherPlayerMod;
import dev.otherplayer.codex.CodexProgress;
import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.item.Charms;
import dev.otherplayer.item.JournalItem;
import dev.otherplayer.mind.CoverFinder;
import dev.otherplayer.mind.Env;
import dev.otherplayer.mind.KillerState;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.network.ScarePacket;
import dev.otherplayer.registry.ModEntities;
import dev.otherplayer.registry.ModSounds;
import dev.otherplayer.ritual.Awards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side singleton that paces the killer: fake presence sessions, per-player
 * ambient events, encounters (spawning the one body), and the dread level sent to
 * each client for the dynamic music.
 */
public final class KillerDirector {

    public enum Session { GHOST, BRIEF, ACTIVE }

    private static KillerDirector instance;

    private final MinecraftServer server;
    private final KillerSaveData data;
    private final RandomSource rnd = RandomSource.m_216327_();

    private boolean online;
    private Session session = Session.GHOST;
    private long sessionEnd;
    private long nextJoinAt;
    private long encounterGate;
    private boolean leavePending;
    private long leaveAt;
    private long nextLatencyAt;

    /** The one and only entity, if it exists now. */
    @Nullable private UUID killerId;
    @Nullable private ServerLevel killerLevel;
    private int missingSeconds;

    private int tick;
    private final Map<UUID, Integer> lastDread = new HashMap<>();
    @Nullable private Double forcedIntensity;

    private KillerDirector(MinecraftServer server) {
        this.server = server;
        this.data = server.m_129783_().m_8895_()
                .m_164861_(KillerSaveData::load, KillerSaveData::new, KillerSaveData.NAME);
        // The first join comes 1–4 min after start: 1200 ticks plus up to 3599.
        this.nextJoinAt = now() + 20L * 60 + rnd.m_188503_(20 * 60 * 3);
    }

    // ---------------------------------------------------------------------
    // Static accessors for cross-cutting hooks (blocks, entity, chase goal)
    // ---------------------------------------------------------------------

    public static void start(MinecraftServer server) { instance = new KillerDirector(server); }

    /**
     * The body is removed while the instance can still find it.
     */
    public static void stop() {
        if (instance != null) instance.removeBody();
        instance = null;
    }

    @Nullable public static KillerDirector get() { return instance; }

    public static boolean isActive(KillerEntity e) {
        // With no body, killerId is null and equals returns false.
        return instance != null && e.m_20148_().equals(instance.killerId);
    }

    public static double intensityStatic(ServerPlayer p) {
        return instance == null ? 0.0 : instance.intensity(p);
    }

    public static boolean chaseAllowedStatic(ServerPlayer p) {
        return instance != null && instance.chaseAllowed(p);
    }

    public static void noteChaseStarted(ServerPlayer p) {
        if (instance != null) instance.chaseStarted(p);
    }

    public static void noteHit(ServerPlayer p) {
        if (instance != null) instance.hit(p);
    }

    public static void onKillerGone(KillerEntity e, boolean discovered) {
        // Only the director's current body triggers bookkeeping; a stray KillerEntity is ignored.
        if (instance != null && isActive(e)) instance.bodyGone(e);
    }

    /**
     * A noticeable noise at {@code pos}; passed on to the killer's brain if the body
     * is in the same level.
     */
    public static void noise(ServerLevel level, Vec3 pos, float loudness) {
        if (instance == null) return;
        KillerEntity k = instance.body();
        if (k != null && k.m_9236_() == level) k.brain.hearNoise(pos, loudness);
    }

    // ---------------------------------------------------------------------
    // Queries
    // ---------------------------------------------------------------------

    public boolean isOnline() { return online; }

    @Nullable
    public KillerEntity body() {
        if (killerId == null || killerLevel == null) return null;
        Entity e = killerLevel.m_8791_(killerId);
        // A dead entity, or one under that id that isn't a KillerEntity, counts as no body.
        return (e instanceof KillerEntity k && k.m_6084_()) ? k : null;
    }

    private long now() { return server.m_129783_().m_46467_(); }

    public KillerSaveData saveData() { return data; }

    public KillerSaveData.PlayerFile file(ServerPlayer p) { return data.file(p.m_20148_()); }

    /** How aware/dangerous the mod is of this player, capped by the configured maximum. */
    public double intensity(ServerPlayer p) {
        // A forced value overrides everything, including the grace period; pastGrace treats it the
        // same way.
        if (forcedIntensity != null) return forcedIntensity;
        KillerSaveData.PlayerFile f = file(p);
        double minutes = f.playTicks / 1200.0;
        double grace = KillerConfig.GRACE_MINUTES.get();
        if (minutes < grace) return 0.0;
        // Saturating curve. One time-constant past grace gives 1 - e^-1 ≈ 0.63. Each encounter
        // adds 0.015, up to 0.15 after ten, then the sum is limited by MAX_INTENSITY.
        double t = 1.0 - Math.exp(-(minutes - grace) / KillerConfig.INTENSITY_TIME_MINUTES.get());
        double bonus = Math.min(0.15, f.encounters * 0.015);
        return Mth.m_14008_(t + bonus, 0.0, KillerConfig.MAX_INTENSITY.get());
    }

    public void setForcedIntensity(@Nullable Double v) { this.forcedIntensity = v; }

    private boolean pastGrace(ServerPlayer p) {
        return forcedIntensity != null || file(p).playTicks / 1200.0 >= KillerConfig.GRACE_MINUTES.get();
    }

    // ---------------------------------------------------------------------
    // Chase-exchange accounting (called from the chase AI)
    // ---------------------------------------------------------------------

    public boolean chaseAllowed(ServerPlayer p) {
        if (p.m_5833_()) return false;
        KillerSaveData.PlayerFile f = file(p);
        long now = now();
        // This comes before the health check, so an exchange already under way keeps going even
        // below 6 health.
        if (now < f.chaseWindowEnd) return true; // already exchanging chases
        if (p.m_21223_() < 6.0F) return false; // don't finish someone at low health
        double i = intensity(p);
        if (i < 0.25) return false; // early play: it watches, it doesn't charge
        // The cooldown counts from the end of the last window. At i = 0.25 it is 12.5 min (15000
        // ticks), and at i = 1.0 it is 8 min (9600 ticks).
        long cooldown = (long) ((14.0 - 6.0 * i) * 20 * 60); // 14→8 min between fresh chases
        return now > f.chaseWindowEnd + cooldown;
    }

    private void chaseStarted(ServerPlayer p) {
        KillerSaveData.PlayerFile f = file(p);
        long now = now();
        // Only a start after the window has ended counts as a new chase. Repeated starts inside
        // the window neither bump chases nor extend it.
        if (now >= f.chaseWindowEnd) {
            f.chases++;
            f.chaseWindowEnd = now + 20L * 60 * 4; // 4-minute exchange window
        }
        data.m_77762_();
    }

    private void hit(ServerPlayer p) {
        KillerSaveData.PlayerFile f = file(p);
        f.hits++;
        long now = now();
        // A hit pushes the dread level to the top, unless dynamic music is off.
        if (KillerConfig.DYNAMIC_MUSIC.get()) { ModNetwork.sendDread(p, 4); lastDread.put(p.m_20148_(), 4); }
        if (KillerConfig.JUMPSCARES.get() && intensity(p) >= 0.5
                && now - f.lastJumpscareAt > 20L * 60 * 40 && rnd.m_188501_() < 0.35f) {
            f.lastJumpscareAt = now;
            ModNetwork.sendScare(p, ScarePacket.Type.FLASH, 4);
        }
        data.m_77762_();
    }

    // ---------------------------------------------------------------------
    // Cooldowns
    // ---------------------------------------------------------------------

    /** Per-player time before the next auto-encounter: 7min→3min, scaled by the frequency slider. */
    private long cooldownTicks(double intensity) {
        // At intensity 0.5 this is 5 min × 0.7–1.3, so 3.5–6.5 min, halved again at frequency 2.
        double minutes = (7.0 - 4.0 * intensity) * (0.7 + rnd.m_188500_() * 0.6);
        return (long) (minutes * 20 * 60 / KillerConfig.FREQUENCY.get());
    }

    // ---------------------------------------------------------------------
    // Server tick
    // ---------------------------------------------------------------------

    // Delayed ambient effects as {due tick, action} pairs, run from tick() once due.
    private final List<Object[]> scheduled = new ArrayList<>();
    private void schedule(int delay, Runnable r) { scheduled.add(new Object[]{now() + delay, r}); }

    // Ambient clocks: one next-event deadline (game time) per player. 0 = not rolled yet.
    private final Map<UUID, Long> nextAmbient = new HashMap<>();

    public void tick() {
        // Advance delayed ambient effects every tick, then run the director at 1Hz.
        if (!scheduled.isEmpty()) {
            long n = now();
            Iterator<Object[]> it = scheduled.iterator();
            while (it.hasNext()) {
                Object[] s = it.next();
                // Each entry is removed before it runs, so an action that throws is logged once
                // and never retried. The catch keeps one failure from stopping the others.
                if ((long) s[0] <= n) { it.remove(); try { ((Runnable) s[1]).run(); }
                    catch (RuntimeException ex) { OtherPlayerMod.LOGGER.warn("scheduled ambient action failed", ex); } }
            }
        }
        if (++tick % 20 != 0) return;

        long now = now();

        // While disabled, play time and every clock stop, and any body and session are cleared
        // each second.
        if (!KillerConfig.ENABLED.get()) {
            if (killerId != null) removeBody();
            if (online) endSession(now);
            return;
        }

        List<ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
        if (players.isEmpty()) return;

        for (ServerPlayer p : players) {
            // This body runs once per 20 ticks, so 20 is added each pass. Spectators accrue no
            // play time.
            if (!p.m_5833_()) file(p).playTicks += 20;
            CodexProgress.scanInventory(p);
            // haunted places are checked every three seconds
            if (tick % 60 == 0) HauntedPlaces.tick(p);
        }

        GhostSigns.tick(server, data);
        // Persist play-time progress.
        data.m_77762_();

        // Order matters. Presence settles the session first, and tickBody drops a stale killerId
        // before tickEncounter checks it. tickDread runs last, so a body spawned this second
        // already shapes the music.
        tickPresence(now, players);
        tickAmbient(now, players);
        tickBody(now);
        tickEncounter(now, players);
        tickDread(players);
    }

    // ---------------------------------------------------------------------
    // Ambient layer — per-player atmosphere on game-time clocks
    // ---------------------------------------------------------------------

    /** Run ambient events on each eligible player's clock, gated by that player's intensity. */
    private void tickAmbient(long now, List<ServerPlayer> players) {
        if (!online || leavePending) return;
        for (ServerPlayer p : players) {
            if (!eligible(p)) continue;
            // No ambient events during a BRIEF session.
            if (session == Session.BRIEF) continue;
            long next = nextAmbient.getOrDefault(p.m_20148_(), 0L);
            if (next == 0L) { // first roll one to three minutes in, not instantly
                nextAmbient.put(p.m_20148_(), now + (1 + rnd.m_188503_(3)) * 20L * 60);
                continue;
            }
            if (now < next) continue;
            // next event in 4–10 minutes, shortened by the frequency setting
            nextAmbient.put(p.m_20148_(), now + (long) ((4 + rnd.m_188503_(7)) * 20 * 60 / KillerConfig.FREQUENCY.get()));
            // low-intensity players get nothing; outside night and buildings most rolls are skipped
            double i = intensity(p);
            // A forced intensity passes this gate even if the forced value is below 0.12.
            if (i < 0.12 && forcedIntensity == null) continue;
            if (!Env.isNight(p.m_9236_()) && !Env.insideBuilding(p.m_9236_(), p.m_20183_())
                    && rnd.m_188501_() < 0.6f) continue;
            AmbientEvents.run(p.m_284548_(), p, this::schedule);
        }
    }

    /** A player woke up: may stage a WINDOW encounter, otherwise possibly an ambient event. */
    public void onWake(ServerPlayer p) {
        if (!online || leavePending || !eligible(p)) return;
        // Unlike tickEncounter, this ignores encounterGate and nextEncounterAt. If the WINDOW
        // staging fails, it falls through to the 60% ambient roll.
        if (body() == null && session == Session.ACTIVE && intensity(p) > 0.3
                && rnd.m_188501_() < 0.45f && safe(p)
                && startEncounter(p, Encounter.WINDOW, false)) return;
        if (rnd.m_188501_() < 0.6f) AmbientEvents.run(p.m_284548_(), p, this::schedule);
    }

    /** Fire one ambient event right now (command-driven), bypassing the clocks. */
    public void debugAmbient(ServerPlayer p) {
        AmbientEvents.run(p.m_284548_(), p, this::schedule);
    }

    // ---------------------------------------------------------------------
    // Presence state machine
    // ---------------------------------------------------------------------

    private void tickPresence(long now, List<ServerPlayer> players) {
        if (!online) {
            if (now < nextJoinAt) return;
            // come online only if someone is in an allowed dimension and past the grace period
            boolean any = false;
            for (ServerPlayer p : players) {
                if (allowedDimension(p) && pastGrace(p)) { any = true; break; }
            }
            if (any) startSession(now, null, players);
            else nextJoinAt = now + 400; // try again soon
            return;
        }

        if (leavePending) {
            // Leaving waits until the body is gone and leaveAt has passed.
            if (killerId == null && now >= leaveAt) endSession(now);
            return;
        }

        // With a body present the session never ends abruptly. A chase extends it 20 s at a time;
        // otherwise the body is told to vanish and the leave waits for it.
        if (now >= sessionEnd) {
            KillerEntity k = body();
            if (k == null) {
                endSession(now);
            } else if (k.brain.state.isChase()) {
                sessionEnd = now + 400; // mid-hunt, stay online a bit longer
            } else {
                leavePending = true;
                leaveAt = now + 40;
                k.brain.forceDisappear();
            }
        }

        if (now >= nextLatencyAt && KillerConfig.FAKE_PRESENCE.get()) {
            FakePresence.sendLatency(server);
            // Fake latency updates go out every 30–60 s.
            nextLatencyAt = now + 600 + rnd.m_188503_(600);
        }
    }

    private void startSession(long now, @Nullable Session forced, List<ServerPlayer> players) {
        double inten = 0.0;
        for (ServerPlayer p : players) inten = Math.max(inten, intensity(p));
        Session s = forced;
        if (s == null) {
            // The weights sum to 1.0 + 0.2·inten. At 0 that is ACTIVE 30%, GHOST 50%, BRIEF 20%.
            // At 1 it is ACTIVE 0.8/1.2 ≈ 67%, with GHOST and BRIEF about 17% each.
            double wA = 0.30 + 0.50 * inten; // ACTIVE grows with intensity
            double wG = 0.50 - 0.30 * inten; // GHOST shrinks
            double wB = 0.20;                // BRIEF is flat
            double r = rnd.m_188500_() * (wA + wG + wB);
            s = r < wA ? Session.ACTIVE : r < wA + wG ? Session.GHOST : Session.BRIEF;
        }
        session = s;
        online = true;
        leavePending = false;
        // GHOST lasts 3–8 min and ACTIVE 8–20 min.
        long dur = switch (s) {
            case GHOST -> (long) ((3.0 + rnd.m_188500_() * 5.0) * 20 * 60);
            case BRIEF -> (long) ((15.0 + rnd.m_188500_() * 35.0) * 20); // 15–50s
            case ACTIVE -> (long) ((8.0 + rnd.m_188500_() * 12.0) * 20 * 60);
        };
        sessionEnd = now + dur;
        // (30 + 0..89) s gives 30–119 s.
        encounterGate = now + (30 + rnd.m_188503_(90)) * 20L; // no encounter within the first 30–120s
        nextLatencyAt = now + 600;
        if (KillerConfig.FAKE_PRESENCE.get()) FakePresence.broadcastJoin(server);
        if (KillerConfig.DEBUG.get()) OtherPlayerMod.LOGGER.info("[director] session {} for {} ticks", s, dur);
    }

    private void endSession(long now) {
        // The leave message goes out only if a join was shown.
        if (online && KillerConfig.FAKE_PRESENCE.get()) FakePresence.broadcastLeave(server);
        online = false;
        leavePending = false;
        double inten = 0.0;
        for (ServerPlayer p : server.m_6846_().m_11314_()) inten = Math.max(inten, intensity(p));
        // gone for 8–25 minutes, shorter at higher intensity
        double minutes = (8.0 + rnd.m_188500_() * 17.0) * (1.0 - 0.5 * inten) / KillerConfig.FREQUENCY.get();
        nextJoinAt = now + (long) (minutes * 20 * 60);
    }

    // ---------------------------------------------------------------------
    // Body lifecycle
    // ---------------------------------------------------------------------

    private void tickBody(long now) {
        if (killerId == null) return;
        if (body() == null) {
            // tickBody runs once a second, so this drops the id after more than 10 consecutive
            // seconds without a loaded body. That frees tickEncounter and the leave path again.
            if (++missingSeconds > 10) {
                // vanished without bodyGone (unloaded / removed by something else)
                killerId = null;
                missingSeconds = 0;
            }
        } else {
            missingSeconds = 0;
        }
    }

    /** Called via onKillerGone when the active body goes away. */
    private void bodyGone(KillerEntity e) {
        long now = now();
        UUID tid = e.brain.targetId();
        // Cleared first, so the director is free for a new body whatever happens below. The
        // survivor is looked up only in the body's level.
        killerId = null;
        ServerPlayer survivor = tid == null ? null
                : e.m_9236_().m_46003_(tid) instanceof ServerPlayer sp ? sp : null;
        // Surviving a summoned killer earns the final journal entry.
        if (e.brain.summoned && survivor != null && survivor.m_6084_()) giveFinalEntry(survivor);
        if (tid != null) {
            KillerSaveData.PlayerFile f = data.file(tid);
            // The max keeps any longer delay already set. cooldownTicks(0.3) is 5.8 min × 0.7–1.3,
            // about 4.1–7.5 min before frequency scaling.
            f.nextEncounterAt = Math.max(f.nextEncounterAt, now + cooldownTicks(0.3));
            // If the chase window is still open, the next encounter waits at least 5 min past its
            // end.
            if (now < f.chaseWindowEnd) f.nextEncounterAt = Math.max(f.nextEncounterAt, f.chaseWindowEnd + 20L * 60 * 5);
        }
        // This replaces the 2 s leaveAt set when the disappearance was forced, counting from the
        // moment the body is actually gone.
        if (leavePending) leaveAt = now + 40 + rnd.m_188503_(80); // leaves 2–6 seconds later
        data.m_77762_();
    }

    /** Remove a loaded body quietly. */
    private void removeBody() {
        KillerEntity k = body();
        if (k != null) k.m_146870_();
        killerId = null;
    }

    // ---------------------------------------------------------------------
    // Pacing: start encounters
    // ---------------------------------------------------------------------

    private void tickEncounter(long now, List<ServerPlayer> players) {
        // Only one body at a time: any recorded killerId blocks new encounters.
        if (!online || session != Session.ACTIVE || leavePending || killerId != null || now < encounterGate) return;

        List<ServerPlayer> cands = new ArrayList<>();
        for (ServerPlayer p : players) {
            if (eligible(p) && file(p).nextEncounterAt <= now && safe(p)) cands.add(p);
        }
        if (cands.isEmpty()) return;
        ServerPlayer p = cands.get(rnd.m_188503_(cands.size()));

        // per-second chance of 1/45 at frequency 1.0, shaped by the clock
        double chance = (1.0 / 45.0) * KillerConfig.FREQUENCY.get() * timeFactor(p);
        if (rnd.m_188500_() >= chance) return;
        startEncounter(p, null, false);
    }

    private boolean allowedDimension(ServerPlayer p) {
        return KillerConfig.DIMENSIONS.get().contains(p.m_9236_().m_46472_().m_135782_().toString());
    }

    private boolean eligible(ServerPlayer p) {
        return p.m_6084_() && !p.m_5833_() && !p.m_5803_()
                && allowedDimension(p) && pastGrace(p) && !Charms.warded(p);
    }

    /** Not an encounter while you're fighting something — or already at low health. */
    private boolean safe(ServerPlayer p) {
        // Health below 8 (four hearts) blocks an encounter, as do three or more hostile mobs
        // within 16 blocks.
        if (p.m_21223_() < 8.0F) return false;
        AABB box = p.m_20191_().m_82400_(16.0);
        int hostiles = p.m_9236_().m_6443_(Mob.class, box, m -> m instanceof Enemy).size();
        return hostiles < 3;
    }

    private double timeFactor(ServerPlayer p) {
        double f = Env.isNight(p.m_9236_()) ? 1.0 : 0.45;
        if (Env.deepUnderground(p.m_9236_(), p.m_20183_())) f = Math.max(f, 0.8);
        return f;
    }

    // ---------------------------------------------------------------------
    // Encounter selection & spawning
    // ---------------------------------------------------------------------

    /**
     * Pick an encounter by weight (shaped by intensity and time of day) and try to
     * stage it; if no spawn plan works, the remaining encounters are tried in turn.
     * Returns true when something spawned.
     */
    public boolean startEncounter(ServerPlayer p, @Nullable Encounter forced, boolean ignoreGates) {
        ServerLevel level = p.m_284548_();
        long now = now();
        double inten = intensity(p);
        boolean night = Env.isNight(level);
        boolean underground = Env.deepUnderground(level, p.m_20183_());

        // -- build the weighted pool --
        List<Encounter> pool = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        // A forced encounter skips minIntensity and time-of-day weighting and is the only
        // candidate.
        if (forced != null) {
            pool.add(forced);
            weights.add(1.0);
        } else {
            for (Encounter e : Encounter.values()) {
                if (inten < e.minIntensity) continue;
                double w = e.weight;
                // Deep underground counts as dark even in daytime, so time-of-day penalties don't
                // apply there.
                boolean day = !night && !underground;
                w *= switch (e) {
                    case WINDOW -> day ? 0.3 : 1.2;
                    case SILENCE -> day ? 0.0 : 1.0;   // darkness only
                    case STALK -> day ? 0.2 : 1.0;
                    case GLIMPSE, FOREST -> day ? 0.6 : 1.0;
                    default -> 1.0;
                };
                // A zero weight, such as SILENCE in daylight, leaves the encounter out of the pool
                // entirely.
                if (w > 0) {
                    pool.add(e);
                    weights.add(w);
                }
            }
        }

        // Draw without replacement until one of them spawns.
        while (!pool.isEmpty()) {
            // weighted choice among what's left
            double total = 0;
            for (double w : weights) total += w;
            double r = rnd.m_188500_() * total;
            int i = 0;
            // The scan stops at the last index, so rounding in r can never run past the end. For
            // example, weights [1, 2, 1] with r = 2.5 give 1.5 after the first, then -0.5, so
            // index 1 is picked.
            while (i < weights.size() - 1) {
                r -= weights.get(i);
                if (r <= 0) break;
                i++;
            }
            // The drawn encounter leaves the pool whether or not it spawns, so a failed plan is
            // never tried twice and the loop always ends.
            Encounter e = pool.remove(i);
            weights.remove(i);

            SpawnFinder.Plan plan = SpawnFinder.find(e, level, p);
            if (plan != null && spawn(level, plan, e, p, inten, now)) return true;
        }
        return false;
    }

    private boolean spawn(ServerLevel level, SpawnFinder.Plan plan, Encounter type, ServerPlayer p,
                          double inten, long now) {
        return spawn(level, plan, type, p, inten, now, type.initialState);
    }

    private boolean spawn(ServerLevel level, SpawnFinder.Plan plan, Encounter type, ServerPlayer p,
                          double inten, long now, KillerState initial) {
        KillerEntity e = ModEntities.KILLER.get().m_20615_(level);
        if (e == null) return false;

        BlockPos pos = plan.pos();
        // face the targeted player
        double dx = p.m_20185_() - (pos.m_123341_() + 0.5);
        double dz = p.m_20189_() - (pos.m_123343_() + 0.5);
        // Angle of (dx, dz) in degrees minus 90, because Minecraft yaw 0 faces +Z. A player
        // straight along +Z gives 90 - 90 = 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180 / Math.PI)) - 90.0F;
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
        // Head and body rotation get the same yaw, so the body doesn't visibly turn on its first
        // tick.
        e.f_20885_ = yaw;
        e.f_20883_ = yaw;
        e.initialize();
        e.brain.setTarget(p);

        // The id is recorded before the entity is added, so isActive(e) already holds while the
        // level adds it. It is cleared again if the add is refused.
        killerId = e.m_20148_();
        killerLevel = level;
        missingSeconds = 0;
        if (!level.m_7967_(e)) {
            killerId = null;
            return false;
        }
        e.brain.begin(type.script, initial, plan.cover());

        KillerSaveData.PlayerFile f = file(p);
        f.encounters++;
        f.nextEncounterAt = now + cooldownTicks(inten);

        if (type == Encounter.SILENCE) { // 35–50 seconds of silence on the client
            // 700–999 ticks is 35–50 s.
            ModNetwork.sendScare(p, ScarePacket.Type.SILENCE, 700 + rnd.m_188503_(300));
        }
        data.m_77762_();
        if (KillerConfig.DEBUG.get()) {
            OtherPlayerMod.LOGGER.info("[director] encounter {} for {} at {} (intensity {})",
                    type, p.m_36316_().getName(), pos, String.format("%.2f", inten));
        }
        return true;
    }

    // ---------------------------------------------------------------------
    // Dynamic score: derive a dread level for each player from distance & state
    // ---------------------------------------------------------------------

    private void tickDread(List<ServerPlayer> players) {
        KillerEntity k = body();
        for (ServerPlayer p : players) {
            int level = 0;
            if (k != null && k.m_9236_() == p.m_9236_()) {
                int base = k.brain.dreadLevel();
                double d = k.m_20270_(p);
                UUID tid = k.brain.targetId();
                if (p.m_20148_().equals(tid)) {
                    level = base; // it's hunting this player directly
                } else if (d < 40) {
                    // nearby but not the target: capped level
                    level = Math.min(base, d < 25 ? 3 : 1);
                }
            }
            // Applied last, so with music disabled every player is still sent 0 rather than
            // nothing.
            if (!KillerConfig.DYNAMIC_MUSIC.get()) level = 0;
            Integer last = lastDread.get(p.m_20148_());
            // tick is a multiple of 20 here, so an unchanged level is still resent every 200 ticks
            // (10 s).
            if (last != null && last == level && tick % 200 != 0) continue; // resend sparsely
            ModNetwork.sendDread(p, level);
            lastDread.put(p.m_20148_(), level);
        }
    }

    public void forgetPlayer(UUID id) {
        lastDread.remove(id);
    }

    // ---------------------------------------------------------------------
    // Debug hooks
    // ---------------------------------------------------------------------

    public void debugJoin(boolean active) {
        if (online) return;
        startSession(now(), active ? Session.ACTIVE : Session.GHOST, server.m_6846_().m_11314_());
        // 24000 ticks. A gate of 0 allows an encounter on the next pass.
        sessionEnd = now() + 20 * 60 * 20; // twenty minutes, so you can watch it work
        encounterGate = 0;
    }

    public void debugLeave() {
        removeBody();
        if (online) endSession(now());
    }

    /** Place the body at an offset from the player in the given state, starting a session if needed. */
    public boolean debugPlace(ServerPlayer p, double dx, double dz, KillerState state) {
        if (body() != null) return false;
        ServerLevel level = p.m_284548_();
        // floor, not a cast, so -0.5 maps to -1 rather than 0.
        int x = (int) Math.floor(p.m_20185_() + dx);
        int z = (int) Math.floor(p.m_20189_() + dz);
        BlockPos pos = CoverFinder.standable(level, x, p.m_146904_(), z);
        // If nothing standable is found, the raw column at the player's height is used as is.
        if (pos == null) pos = new BlockPos(x, p.m_146904_(), z);
        if (!online) debugJoin(true);
        return spawn(level, new SpawnFinder.Plan(pos, null), Encounter.STALK, p,
                intensity(p), now(), state);
    }

    /** An entity spawned outside the director becomes the director's one body. */
    public void adopt(KillerEntity e) {
        killerId = e.m_20148_();
        killerLevel = (ServerLevel) e.m_9236_();
        missingSeconds = 0;
    }

    public void debugRemoveBody() { removeBody(); }

    private void giveFinalEntry(ServerPlayer p) {
        Awards.grant(p, "survived");
        KillerSaveData.PlayerFile f = file(p);
        // The award is granted on every survival; the journal page only once per player.
        if (f.finalGiven) return;
        f.finalGiven = true;
        data.m_77762_();
        // journal page 8, dropped at the player's feet if the inventory is full
        ItemStack page = JournalItem.stack(8);
        if (!p.m_150109_().m_36054_(page)) p.m_36176_(page, false);
        p.m_9236_().m_5594_(null, p.m_20183_(),
                ModSounds.WHISPER.get(),
                SoundSource.PLAYERS, 1.0f, 0.6f);
    }

    public boolean summon(ServerLevel level, ServerPlayer target, Vec3 spot, boolean greater) {
        if (body() != null) return false;
        long now = now();
        // If a session is already running, its type and end time are left as they are.
        if (!online) { // a summon always runs as an ACTIVE session
            startSession(now, Session.ACTIVE, server.m_6846_().m_11314_());
            sessionEnd = now + 20 * 60 * 15;
        }
        BlockPos pos = CoverFinder.standable(level,
                (int) Math.floor(spot.f_82479_), (int) Math.floor(spot.f_82480_), (int) Math.floor(spot.f_82481_));
        if (pos == null) pos = BlockPos.m_274446_(spot);
        boolean ok = spawn(level, new SpawnFinder.Plan(pos, null), Encounter.SUMMON, target,
                Math.max(0.6, intensity(target)), now, KillerState.HUNTING);
        KillerEntity k = body();
        if (ok && k != null) k.makeMortal(greater);
        return ok;
    }

    /** Compact status string for the debug command. */
    public String status(ServerPlayer p) {
        KillerSaveData.PlayerFile f = file(p);
        KillerEntity k = body();
        return String.format(
                "online=%s session=%s intensity=%.2f playMin=%.1f encounters=%d chases=%d hits=%d killer=%s",
                online, session, intensity(p), f.playTicks / 1200.0,
                f.encounters, f.chases, f.hits,
                k == null ? "none" : (k.brain.state + "/" + k.brain.script
                        + " dist=" + (int) k.m_20270_(p)));
    }
}
