package dev.otherplayer.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.otherplayer.network.ScarePacket;
import dev.otherplayer.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Purely client-side singleton driving everything:
 *  - scare events ({@link #scare}) and tension levels ({@link #setLevel}),
 *  - sound director: non-positional one-shots, two escalating tension loops (fade smoothly),
 *    and heartbeats while tension is high,
 *  - visuals: vignette, blood, face flash, screen shake, horror fog, whiteout,
 *  - audio mute during silence / for the duration of the fake "nightmare".
 */
public final class ClientDread {

    /**
     * All three overlay textures are drawn as 256x256 images stretched over the given area, so
     * each file is expected to be 256x256.
     */
    private static final ResourceLocation VIGNETTE = new ResourceLocation("otherplayer", "textures/gui/vignette.png");
    private static final ResourceLocation BLOOD    = new ResourceLocation("otherplayer", "textures/gui/blood.png");
    private static final ResourceLocation FACE     = new ResourceLocation("otherplayer", "textures/gui/face.png");

    private static int level;
    private static int silenceTicks;
    private static int hitTicks;
    private static float hitStrength;
    private static int flashTicks;
    private static int shakeTicks;

    // Nightmare (fake death-dream)
    private static int ritualTicks;
    /**
     * Used only as a divisor for progress; it starts non-zero so ritualProgress never divides by
     * zero before the first RITUAL.
     */
    private static int ritualTotal = 320;
    private static int whiteTicks;
    private static int whiteTotal = 22;

    // Director state
    private static int heartCd;
    private static int moodCd = 400;
    private static float pulse;
    private static float fog;

    private static DreadLoop tension;
    private static DreadLoop chase;

    private ClientDread() {}

    public static int level() { return effective(); }

    /** 0..1 progress of the current nightmare. */
    private static float ritualProgress() {
        // Counts up as ritualTicks counts down: with ritualTotal 320 and 160 ticks left, progress
        // is 0.5.
        return ritualTicks > 0 ? 1f - (float) ritualTicks / ritualTotal : 0f;
    }

    /** Tension level the moodscape should render: the level last set, floored by the active nightmare. */
    private static int effective() {
        // The first 55% of a nightmare acts as level 2 and the rest as level 3; a higher level
        // that was set still wins.
        int ritualFloor = ritualTicks > 0 ? (ritualProgress() > 0.55f ? 3 : 2) : 0;
        return Math.max(level, ritualFloor);
    }

    public static float fogFactor() { return fog; }
    public static boolean silenced() { return silenceTicks > 0; }

    public static void setLevel(int lvl) {
        // prev is read before level changes, so a sting plays only when the effective level
        // crosses 2 or 3 going up, not when it stays there.
        int prev = effective();
        // The fog, loop, heartbeat and vignette tables handle levels 0 to 4.
        level = Mth.m_14045_(lvl, 0, 4);
        int now = effective();
        // A one-shot sting on the way UP so escalation is felt, not just heard.
        if (now >= 3 && prev < 3) sting(0.9f);
        else if (now >= 2 && prev < 2) sting(0.35f);
    }

    public static void scare(int type, int param) {
        // The type arrives as a raw int from the network, so the index must stay within
        // ScarePacket.Type.values().
        var t = ScarePacket.Type.values()[Mth.m_14045_(type, 0, ScarePacket.Type.values().length - 1)];
        Minecraft mc = Minecraft.m_91087_();
        switch (t) {
            case SILENCE -> mute(mc, param);
            case HIT -> {
                hitTicks = 24;
                // For example, param 40 gives 40 / 10 / 8 = 0.5.
                hitStrength = Mth.m_14036_(param / 10f / 8f, 0.35f, 1.0f);
            }
            case FLASH -> { flashTicks = Math.max(2, param); sting(1.0f); }
            // An ongoing longer shake is not cut short by a shorter one.
            case SHAKE -> shakeTicks = Math.max(shakeTicks, param);
            case STING -> sting(0.8f);
            case RITUAL -> {
                // The nightmare begins: total cut to silence, flare of panic, everything else follows from the timer.
                ritualTicks = param;
                // Kept at least 1 because ritualProgress divides by it; param 0 leaves no
                // nightmare running.
                ritualTotal = Math.max(1, param);
                mute(mc, param);
                sting(0.6f);
            }
            case WHITEOUT -> {
                // Eyes snap open: the screen goes white and fades, with one sting.
                whiteTicks = Math.max(4, param);
                // Kept as the starting length so the overlay fade runs from 1 down to 0 over
                // exactly this scare.
                whiteTotal = whiteTicks;
                sting(1.0f);
            }
            default -> {
            }
        }
    }

    private static void mute(Minecraft mc, int ticks) {
        // A shorter silence never shortens one already running.
        silenceTicks = Math.max(silenceTicks, ticks);
        SoundManager sm = mc.m_91106_();
        sm.m_120386_(null, SoundSource.AMBIENT);
        sm.m_120386_(null, SoundSource.NEUTRAL);
        sm.m_120386_(null, SoundSource.WEATHER);
        mc.m_91397_().m_120186_();
    }

    public static void reset() {
        level = 0;
        silenceTicks = hitTicks = flashTicks = shakeTicks = 0;
        ritualTicks = whiteTicks = 0;
        fog = 0f;
        if (tension != null) tension.fadeOut();
        if (chase != null) chase.fadeOut();
        // Loops are faded, not dropped abruptly; driveLoop builds fresh ones once a target is
        // non-zero again.
        tension = chase = null;
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // With no player or level, for example on the title screen, all dread state is cleared.
        if (mc.f_91074_ == null || mc.f_91073_ == null) { reset(); return; }
        // Returning before the countdowns keeps every timer frozen while paused.
        if (mc.m_91104_()) return; // pause menu: freeze everything

        if (silenceTicks > 0) silenceTicks--;
        if (hitTicks > 0) hitTicks--;
        if (flashTicks > 0) flashTicks--;
        if (shakeTicks > 0) shakeTicks--;
        if (whiteTicks > 0) whiteTicks--;
        if (ritualTicks > 0) ritualTicks--;

        int lv = effective();
        float ritual = ritualProgress();

        // Horror fog target: ramps with tension; the nightmare swallows the world in black.
        float fogTarget = switch (lv) { case 2 -> 0.35f; case 3 -> 0.60f; case 4 -> 0.75f; default -> 0.0f; };
        if (silenceTicks > 0) fogTarget = Math.max(fogTarget, 0.3f);
        if (ritualTicks > 0) fogTarget = Math.max(fogTarget, 0.55f + 0.40f * ritual);
        // The rising rate 0.004 is smaller than the falling rate 0.006, so fog creeps in slower
        // than it clears.
        fog = Mth.m_14121_(fog, fogTarget, fogTarget > fog ? 0.004f : 0.006f);

        // Tension loops: level 1 = barely-there bed, 2 = unease, 3-4 = dread.
        // The nightmare crawls them up from whatever they were.
        float tensionTarget = switch (lv) { case 1 -> 0.10f; case 2 -> 0.38f; case 3 -> 0.48f; case 4 -> 0.55f; default -> 0.0f; };
        if (ritualTicks > 0) tensionTarget = Math.max(tensionTarget, 0.30f + 0.35f * ritual);
        float chaseTarget = lv >= 4 ? 0.70f : (lv == 3 ? 0.50f : 0.0f);
        tension = driveLoop(tension, ModSounds.LOOP_TENSION.get(), 0.75f, tensionTarget, lv == 0 ? 0.004f : 0.006f);
        chase   = driveLoop(chase,   ModSounds.LOOP_CHASE.get(),   0.60f, chaseTarget,   lv >= 3 ? 0.020f : 0.008f);

        // Heartbeat at tension 2+, faster and louder as the level climbs.
        if (lv >= 2) {
            // The cooldown is only counted down at level 2 or higher; below that it is held at 20,
            // so the first beat comes 20 ticks after reaching level 2.
            if (--heartCd <= 0) {
                if (ritualTicks > 0) {
                    // The real heart, breaking: fast, loud, climbing toward collapse.
                    heartCd = Math.round(Mth.m_14179_(ritual, 70f, 15f));
                    play(ModSounds.HEARTBEAT.get(), 0.6f + 0.4f * ritual, 0.85f + 0.3f * ritual);
                } else {
                    // These are beat intervals in ticks: 78 at level 2, 26 at level 3, 18 at level
                    // 4.
                    heartCd = lv == 2 ? 78 : (lv == 3 ? 26 : 18);
                    float vol = lv == 2 ? 0.45f : (lv == 3 ? 0.80f : 1.0f);
                    float pitch = lv == 2 ? 0.90f : (lv == 3 ? 1.05f : 1.15f);
                    play(ModSounds.HEARTBEAT.get(), vol, pitch);
                }
                // Each beat restarts pulse at 1, and it decays by 0.08 per tick, so it reaches 0
                // after 13 ticks; the vignette and blood alpha follow it.
                pulse = 1f;
            }
        } else {
            heartCd = 20;
        }
        pulse = Math.max(0f, pulse - 0.08f);

        // Subtle, occasional psychological cue at tension 1-2.
        if ((lv == 1 || lv == 2) && --moodCd <= 0) {
            // The next mood cue comes after 500 ticks plus a random extra.
            moodCd = 500 + mc.f_91073_.f_46441_.m_188503_(700);
            play(ModSounds.MOOD.get(), 0.4f, 0.75f + mc.f_91073_.f_46441_.m_188501_() * 0.3f);
        }
    }

    // ---------- Sound helpers (generated loops/one-shots) ----------

    private static DreadLoop driveLoop(DreadLoop loop, SoundEvent ev, float pitch, float target, float rate) {
        Minecraft mc = Minecraft.m_91087_();
        // A loop that has ended is replaced only when there is a non-zero target, so a faded-out
        // loop is not restarted just to sit at zero.
        if (loop != null && (loop.m_7801_() || !mc.m_91106_().m_120403_(loop)) && target > 0) loop = null;
        if (loop == null && target > 0) {
            loop = new DreadLoop(ev, pitch);
            mc.m_91106_().m_120367_(loop);
        }
        if (loop != null) loop.setTarget(target, rate);
        return loop;
    }

    private static void sting(float volume) {
        play(ModSounds.STING.get(), volume, 0.8f);
    }

    private static void play(SoundEvent ev, float vol, float pitch) {
        // Uses the MUSIC source with NONE attenuation, like the loops; ClientEvents exempts this
        // mod's sounds from its MUSIC muting.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(ev.m_11660_(),
                SoundSource.MUSIC, vol, pitch, RandomSource.m_216327_(), false, 0,
                SoundInstance.Attenuation.NONE, 0, 0, 0, true));
    }

    /**
     * A generated ambient/underscore loop. MUSIC channel + NONE attenuation so it comes from
     * everywhere (haunted-room wrongness). Volume is ramped gradually so it fades in/out instead
     * of snapping, and {@link #setTarget} with 0 stops it for good.
     */
    private static final class DreadLoop extends AbstractTickableSoundInstance {
        private float target;
        private float rate = 0.01f;
        private boolean stopWhenSilent;

        DreadLoop(SoundEvent ev, float pitch) {
            super(ev, SoundSource.MUSIC, RandomSource.m_216327_());
            this.f_119578_ = true;   // looping
            this.f_119579_ = 0;
            // Starts just above zero so the loop fades in from near silence rather than at full
            // volume.
            this.f_119573_ = 0.001f;
            this.f_119574_ = pitch;
            this.f_119582_ = true;   // relative: no 3D distance
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }

        void setTarget(float target, float rate) {
            this.target = target;
            this.rate = rate;
            // Any positive target clears the stop flag, so a loop that is fading out can be
            // revived before it ends.
            this.stopWhenSilent = target <= 0;
        }

        void fadeOut() { this.target = 0f; this.rate = 0.05f; this.stopWhenSilent = true; }

        @Override public boolean m_7784_() { return true; }

        @Override
        public void m_7788_() {
            f_119573_ = Mth.m_14121_(f_119573_, target, rate);
            // The 0.003 threshold is above the 0.001 starting value, so a loop stops soon after a
            // zero target is set.
            if (stopWhenSilent && f_119573_ <= 0.003f) m_119609_();
        }
    }

    // ---------- Visuals ----------

    /** Camera-shake magnitude for the current frame. */
    public static float shakeAmount() {
        // For example, 16 shake ticks gives 2.0, so the shake winds down linearly to nothing.
        float s = shakeTicks > 0 ? shakeTicks / 8f : 0f;
        // During the nightmare the body convulses harder as it nears collapse.
        if (ritualTicks > 0 && ritualProgress() > 0.6f) s = Math.max(s, 0.25f + 0.35f * (ritualProgress() - 0.6f));
        return s;
    }

    public static void renderOverlay(GuiGraphics g, int w, int h, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        // Draws nothing when f_91066_.f_92062_ is set or when there is no player.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();

        // Vignette presence: visible whenever the thing is around; the nightmare chokes the screen.
        int lv = effective();
        if (lv >= 2) {
            float intensity = lv == 2 ? 0.20f : (lv == 3 ? 0.38f : 0.50f);
            g.m_280246_(1f, 1f, 1f, intensity * (0.8f + 0.2f * pulse));
            g.m_280411_(VIGNETTE, 0, 0, w, h, 0, 0, 256, 256, 256, 256);
        }
        // The nightmare floods the screen red as the heart fails.
        if (ritualTicks > 0) {
            // Alpha climbs from 0.18 to 0.68 over the nightmare, dipping up to 25% between
            // heartbeats.
            float a = (0.18f + 0.50f * ritualProgress()) * (0.75f + 0.25f * pulse);
            g.m_280246_(1f, 1f, 1f, a);
            g.m_280411_(BLOOD, 0, 0, w, h, 0, 0, 256, 256, 256, 256);
        }
        if (hitTicks > 0) {
            float a = hitStrength * (hitTicks / 24.0f);
            g.m_280246_(1f, 1f, 1f, a);
            g.m_280411_(BLOOD, 0, 0, w, h, 0, 0, 256, 256, 256, 256);
        }
        if (flashTicks > 0) {
            g.m_280246_(0f, 0f, 0f, 0.85f);
            g.m_280509_(0, 0, w, h, 0xFF000000);
            g.m_280246_(1f, 1f, 1f, 1f);
            int size = Math.min(w, h);
            // The face is a centred square: at 1920x1080 it is 1080 wide, placed at x = 420.
            g.m_280411_(FACE, (w - size) / 2, (h - size) / 2, size, size, 0, 0, 256, 256, 256, 256);
        }
        // Whiteout: snaps bright then bleeds out over whiteTotal ticks.
        if (whiteTicks > 0) {
            // Subtracting partial makes the fade smooth between ticks; halfway through, 0.5
            // squared gives alpha 63.
            float a = Mth.m_14036_((whiteTicks - partial) / whiteTotal, 0f, 1f);
            a = a * a; // hang white, then vanish fast
            int alpha = (int) (255 * a);
            g.m_280509_(0, 0, w, h, (alpha << 24) | 0xE8E8F0);
        }
        // Blend and depth test are put back after drawing so the overlays drawn after this one are
        // not affected.
        g.m_280246_(1f, 1f, 1f, 1f);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
