package dev.otherplayer.client;

import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherplayer", value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Only the END phase is handled, so the dread timers advance once per client tick.
        if (e.phase == TickEvent.Phase.END) ClientDread.tick();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        ClientDread.reset();
    }

    /** Total audio cut during silence scares + DREAD moodscape muffling. Ambient channels always
     *  silenced during silence (caves included). The mod's own sounds are never cut. */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent e) {
        SoundInstance sound = e.getSound();
        // The mod's own namespace is exempt, so its MUSIC loops and stings survive both muting
        // rules below.
        if (sound == null || "otherplayer".equals(sound.m_7904_().m_135827_())) return;
        SoundSource src = sound.m_8070_();

        // Silence: ambient, creature, music and weather sounds are cut.
        if (ClientDread.silenced()
                && (src == SoundSource.AMBIENT || src == SoundSource.NEUTRAL
                    || src == SoundSource.MUSIC || src == SoundSource.WEATHER)) {
            // The silence check runs first and returns, so the level rule is not needed for these
            // sounds.
            e.setSound(null);
            return;
        }
        // Felt evil: as the thing gets close, the world's soundtrack goes first.
        if (ClientDread.level() >= 2 && src == SoundSource.MUSIC) {
            e.setSound(null);
        }
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
        float amount = ClientDread.shakeAmount();
        if (amount <= 0) return;
        // This gives 100 units per second; the different sine rates keep roll, yaw and pitch out
        // of step.
        double t = System.nanoTime() / 1.0e7;
        e.setRoll(e.getRoll() + (float) Math.sin(t * 0.9) * amount * 1.4f);
        e.setYaw(e.getYaw() + (float) Math.sin(t * 1.3) * amount * 0.9f);
        e.setPitch(e.getPitch() + (float) Math.cos(t * 1.1) * amount * 0.9f);
    }

    /** Horror fog: presses the draw distance in as tension rises. */
    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog e) {
        float k = ClientDread.fogFactor();
        if (k <= 0.001f || e.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        if (e.getCamera().m_167685_() != FogType.NONE) return;
        float far = e.getFarPlaneDistance();
        // For a far plane of 192, target is 72.96; at k 0.5 the new far plane is about 132.5.
        float target = Math.max(22f, far * 0.38f);
        float newFar = far + (target - far) * k;
        e.setFarPlaneDistance(newFar);
        e.setNearPlaneDistance(newFar * 0.05f);
        // Forge applies the changed fog distances only when this event is cancelled.
        e.setCanceled(true);
    }

    /** And darkens the fog colour, so the world feels watched. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        float k = ClientDread.fogFactor();
        if (k <= 0.001f) return;
        // At full fog, k 1, the colour keeps 45% of its brightness.
        float d = 1f - 0.55f * k;
        e.setRed(e.getRed() * d);
        e.setGreen(e.getGreen() * d);
        e.setBlue(e.getBlue() * d);
    }
}
