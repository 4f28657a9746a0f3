// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (not the real game).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/** The server's player: connection, game mode, chat and action-bar output, advancements, respawning. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        this.server = server;
    }

    @Override public MinecraftServer m_20194_() { return server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }
    public PlayerAdvancements m_8960_() { return server.m_6846_().getPlayerAdvancements(this); }

    // --- game mode ---
    public boolean setGameMode(GameType mode) { return f_8941_.changeGameModeForPlayer(mode); }
    @Override public boolean m_7500_() { return f_8941_.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.getGameModeForPlayer() == GameType.SPECTATOR; }

    // --- messages ---
    @Override public void m_213846_(Component msg) { standin.Console.print(msg.getString()); }
    public void sendSystemMessage(Component msg) { m_213846_(msg); }

    /**
     * Messages here are only printed to the console, with action-bar text marked by a prefix.
     * Minecraft sends them to the player's client as packets.
     */
    @Override
    public void m_5661_(Component msg, boolean actionBar) {
        if (actionBar) standin.Console.print("[action bar] " + msg.getString());
        else m_213846_(msg);
    }

    // --- death and respawn ---
    @Override
    public void m_6667_(DamageSource source) {
        if (dead) return;
        m_213846_(source.getLocalizedDeathMessage(this));
        super.m_6667_(source);
    }

    /** A dead player comes back a second later at the level's spawn with full health and no effects. */
    @Override
    protected void m_6153_() {
        // Here a dead player respawns on its own after 20 death ticks, in the same player object.
        // In Minecraft, the client asks to respawn and the server builds a new player.
        if (++f_20919_ >= 20) respawn();
    }

    public void respawn() {
        dead = false;
        f_20919_ = 0;
        removeAllEffects();
        m_21153_(m_21233_());
        setPose(net.minecraft.world.entity.Pose.STANDING);
        getFoodData().setFoodLevel(20);
        Level l = m_9236_();
        var spawn = ((ServerLevel) l).m_220360_();
        m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, m_146908_(), 0);
        m_20334_(0, 0, 0);
    }

    // --- save / load ---
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", f_8941_.getGameModeForPlayer().m_46392_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("playerGameType")) setGameMode(GameType.byId(tag.m_128451_("playerGameType")));
    }
}
