/*
 * Declares the mod's sound events through a Forge deferred register, each entry a registry object
 * whose event is created later from a name in the otherplayer namespace.
 */
package dev.otherplayer.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Sound events registered by the mod. */
public final class ModSounds {
    /**
     * Must stay above the entries below: static fields initialise in source order, so reg would
     * otherwise find SOUNDS still null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "otherplayer");

    /**
     * A name such as killer.breath becomes the registry id otherplayer:killer.breath; repeating a
     * name would be rejected by the register.
     */
    public static final RegistryObject<SoundEvent> BREATH   = reg("killer.breath");
    public static final RegistryObject<SoundEvent> RUSTLE   = reg("killer.rustle");
    public static final RegistryObject<SoundEvent> DRAW     = reg("killer.draw");
    public static final RegistryObject<SoundEvent> SWING    = reg("killer.swing");
    public static final RegistryObject<SoundEvent> HIT      = reg("killer.hit");
    public static final RegistryObject<SoundEvent> VANISH   = reg("killer.vanish");
    public static final RegistryObject<SoundEvent> WHISPER  = reg("killer.whisper");
    public static final RegistryObject<SoundEvent> KNOCK    = reg("killer.knock");
    public static final RegistryObject<SoundEvent> SPOT     = reg("killer.spot");
    public static final RegistryObject<SoundEvent> RADIO_STATIC = reg("radio.static");

    public static final RegistryObject<SoundEvent> LOOP_TENSION = reg("dread.loop_tension");
    public static final RegistryObject<SoundEvent> LOOP_CHASE   = reg("dread.loop_chase");
    public static final RegistryObject<SoundEvent> HEARTBEAT    = reg("dread.heartbeat");
    public static final RegistryObject<SoundEvent> STING        = reg("dread.sting");

    public static final RegistryObject<SoundEvent> MOOD        = reg("dread.mood");

    /**
     * The supplier is not run here; the register calls it when the sound registry is populated,
     * and get on the returned object is valid only after that.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        return SOUNDS.register(name, () -> SoundEvent
                .m_262824_(new ResourceLocation("otherplayer", name)));
    }

    private ModSounds() {}
}
