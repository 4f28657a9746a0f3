// Stand-in for Forge's net.minecraftforge.client.event.sound.PlaySoundEvent (not the real game).
package net.minecraftforge.client.event.sound;

import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

/** Fired before a sound starts; setSound(null) cancels it, another instance replaces it. */
public class PlaySoundEvent extends Event {
    @Nullable private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.sound = sound; }

    @Nullable public SoundInstance getSound() { return sound; }
    public void setSound(@Nullable SoundInstance s) { this.sound = s; }
}
