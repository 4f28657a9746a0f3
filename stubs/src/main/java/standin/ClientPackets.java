// Part of the stand-in game (not the real game).
package standin;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.*;
import net.minecraft.util.RandomSource;

/** The local client's side of the connection: prints chat, keeps the TAB list, plays sounds. */
public final class ClientPackets implements ClientGamePacketListener {
    public static final ClientPackets INSTANCE = new ClientPackets();
    /** The TAB list: uuid -> name and latency, in join order. */
    public static final Map<UUID, Object[]> TAB = new LinkedHashMap<>();

    private ClientPackets() {}

    /** The client disconnected: its TAB list goes. */
    public static void reset() { TAB.clear(); }

    public static void addTab(GameProfile profile, int latency) {
        TAB.put(profile.getId(), new Object[]{profile.getName(), latency});
        Console.print("[tab] + " + profile.getName() + " (" + latency + " ms)");
    }

    public static void removeTab(UUID id) {
        Object[] e = TAB.remove(id);
        if (e != null) Console.print("[tab] - " + e[0]);
    }

    /** The TAB list as one line. */
    public static String tabLine() {
        StringBuilder sb = new StringBuilder("[tab]");
        for (Object[] e : TAB.values()) sb.append(' ').append(e[0]).append(" (").append(e[1]).append(" ms)");
        return sb.toString();
    }

    /** Prints a chat line or action-bar text as it arrives. */
    public static void chat(Component msg, boolean overlay) {
        Console.print((overlay ? "[action bar] " : "") + msg.getString());
    }

    @Override public void handleSystemChat(ClientboundSystemChatPacket p) { chat(p.content(), p.overlay()); }

    @Override public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket p) {
        for (ClientboundPlayerInfoUpdatePacket.Entry e : p.entries()) {
            Object[] old = TAB.get(e.profileId());
            if (p.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER) && e.profile() != null) {
                addTab(e.profile(), e.latency());
            } else if (old != null && p.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY)) {
                old[1] = e.latency();
                Console.print("[tab] ~ " + old[0] + " (" + e.latency() + " ms)");
            }
        }
    }

    @Override public void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket p) {
        for (UUID id : p.profileIds()) removeTab(id);
    }

    @Override public void handleSoundEvent(ClientboundSoundPacket p) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        mc.m_91106_().m_120367_(new SimpleSoundInstance(p.sound().value().m_11660_(), p.source(), p.volume(), p.pitch(),
                RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.LINEAR, p.x(), p.y(), p.z(), false));
    }

    /** The client level shares the server's block entities, so the update is already there. */
    @Override public void handleBlockEntityData(ClientboundBlockEntityDataPacket p) {}
}
