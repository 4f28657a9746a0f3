// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket (not the real game).
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.GameType;

/** Adds or updates TAB list entries; read from the wire form (action set, entries, each action's fields in order). */
public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    public enum Action { ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }

    public record Entry(UUID profileId, @Nullable GameProfile profile, boolean listed, int latency,
                        @Nullable GameType gameMode, @Nullable Component displayName) {}

    private final EnumSet<Action> actions;
    private final List<Entry> entries = new ArrayList<>();

    public ClientboundPlayerInfoUpdatePacket(FriendlyByteBuf buf) {
        actions = buf.readEnumSet(Action.class);
        int n = buf.m_130242_();
        for (int i = 0; i < n; i++) {
            UUID id = buf.readUUID();
            GameProfile profile = null; boolean listed = false; int latency = 0;
            GameType mode = null; Component display = null;
            for (Action a : actions) switch (a) {
                case ADD_PLAYER -> {
                    profile = new GameProfile(id, buf.readUtf(16));
                    profile.getProperties().putAll(buf.readGameProfileProperties());
                }
                // Throws where Minecraft reads the action's optional chat session.
                case INITIALIZE_CHAT -> throw new IllegalStateException("chat sessions are not part of the stand-in");
                // An unknown id leaves mode null; Minecraft's GameType.byId falls back to
                // survival.
                case UPDATE_GAME_MODE -> { int g = buf.m_130242_(); for (GameType t : GameType.values()) if (t.m_46392_() == g) mode = t; }
                case UPDATE_LISTED -> listed = buf.readBoolean();
                case UPDATE_LATENCY -> latency = buf.m_130242_();
                // The name arrives as plain text here, not as the JSON Minecraft sends.
                case UPDATE_DISPLAY_NAME -> display = buf.readBoolean() ? buf.readComponent() : null;
            }
            entries.add(new Entry(id, profile, listed, latency, mode, display));
        }
    }

    public EnumSet<Action> actions() { return actions; }
    public List<Entry> entries() { return entries; }

    @Override public void handle(ClientGamePacketListener l) { l.handlePlayerInfoUpdate(this); }
}
