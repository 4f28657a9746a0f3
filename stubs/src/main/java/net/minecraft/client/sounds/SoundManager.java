// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager (not the real game).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.Console;

/** No audio: keeps the playing instances (one-shots end after their length), ticks tickable ones, logs starts and stops. */
public class SoundManager {
    /** Length of a one-shot without audio data to measure, in ticks. */
    public static final int ONE_SHOT_TICKS = 40;

    private static final class Playing {
        int age, delay;
        final int length;
        Playing(int delay, int length) { this.delay = delay; this.length = length; }
    }

    private final Map<SoundInstance, Playing> playing = new LinkedHashMap<>();

    public void m_120367_(SoundInstance sound) { play(sound, ONE_SHOT_TICKS); }

    /** Plays a sound whose one-shot length is known (e.g. a music track). */
    public void play(SoundInstance sound, int lengthTicks) {
        if (sound == null || playing.containsKey(sound)) return;
        PlaySoundEvent e = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(e);
        SoundInstance s = e.getSound();
        if (s == null) {
            Console.print("[sound] muted " + describe(sound));
            return;
        }
        if (s.getVolume() <= 0f && !s.m_7784_()) return;
        playing.put(s, new Playing(s.getDelay(), lengthTicks));
        if (s.getDelay() <= 0) Console.print("[sound] start " + describe(s));
    }

    public boolean m_120403_(SoundInstance sound) { return playing.containsKey(sound); }

    /** Stops every sound with that id (null: any) in that source (null: any). */
    public void m_120386_(@Nullable ResourceLocation id, @Nullable SoundSource source) {
        for (SoundInstance s : new ArrayList<>(playing.keySet()))
            if ((id == null || id.equals(s.m_7904_())) && (source == null || source == s.m_8070_())) stop(s);
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound) != null) Console.print("[sound] stop " + describe(sound));
    }

    public void stopAll() { m_120386_(null, null); }

    /** One client tick: delays count down, tickable sounds tick (not while paused), finished ones stop. */
    public void tick(boolean paused) {
        for (Map.Entry<SoundInstance, Playing> en : new ArrayList<>(playing.entrySet())) {
            SoundInstance s = en.getKey();
            Playing p = en.getValue();
            if (p.delay > 0) {
                if (--p.delay == 0) Console.print("[sound] start " + describe(s));
                continue;
            }
            if (s instanceof TickableSoundInstance t && !paused) {
                t.m_7788_();
                if (t.m_7801_()) { stop(s); continue; }
            }
            if (!paused && ++p.age >= p.length && !s.isLooping()) stop(s);
        }
    }

    /** The `sounds` read-out: each playing sound with its state. */
    public List<String> describeActive() {
        List<String> out = new ArrayList<>();
        playing.forEach((s, p) -> out.add(describe(s) + (p.delay > 0 ? " (starts in " + p.delay + ")" : " age " + p.age)));
        return out;
    }

    private static String describe(SoundInstance s) {
        return String.format("%s [%s] vol %.2f pitch %.2f%s%s", s.m_7904_(), s.m_8070_().name().toLowerCase(),
                s.getVolume(), s.getPitch(), s.isLooping() ? " looping" : "",
                s.isRelative() ? "" : String.format(" at %.1f %.1f %.1f", s.getX(), s.getY(), s.getZ()));
    }
}
