// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager (not the real game).
package net.minecraft.client.sounds;

import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** Plays the game's background music now and then (through the sound manager, so PlaySoundEvent can mute it). */
public class MusicManager {
    private static final int TRACK_TICKS = 3600;
    private final SoundManager sounds;
    private final RandomSource random = RandomSource.m_216327_();
    @Nullable private SoundInstance current;
    private int nextSongDelay = 600;

    public MusicManager(SoundManager sounds) { this.sounds = sounds; }

    public void tick() {
        if (current != null && !sounds.m_120403_(current)) {
            current = null;
            nextSongDelay = 1200 + random.m_188503_(1200);
        }
        if (current == null && --nextSongDelay <= 0) {
            // Always plays this one fixed track, and ends it after TRACK_TICKS, unlike Minecraft,
            // which picks music by the game's situation.
            current = new SimpleSoundInstance(new ResourceLocation("minecraft", "music.game"), SoundSource.MUSIC, 1f, 1f,
                    random, false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
            sounds.play(current, TRACK_TICKS);
            if (!sounds.m_120403_(current)) { current = null; nextSongDelay = 1200 + random.m_188503_(1200); }
        }
    }

    public void m_120186_() {
        if (current != null) {
            sounds.stop(current);
            current = null;
        }
        nextSongDelay = Math.max(nextSongDelay, 100);
    }
}
