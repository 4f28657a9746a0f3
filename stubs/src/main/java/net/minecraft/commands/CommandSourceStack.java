// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (not the real game).
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, with which permission level; replies go to the entity or to the console. */
public class CommandSourceStack {
    @Nullable private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    @Nullable public Entity m_81373_() { return entity; }
    @Nullable public Entity getEntity() { return m_81373_(); }
    public MinecraftServer m_81377_() { return server; }
    public MinecraftServer getServer() { return m_81377_(); }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    @Nullable public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(null, Component.m_237113_("A player is required to run this command here"));
    }

    /** sendSuccess: the reply goes to the source. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { deliver(message.get()); }
    /**
     * broadcastToOps is ignored in this stub, unlike Minecraft, which also sends the reply to
     * online operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { m_288197_(message, broadcastToOps); }
    /** sendFailure: the message in red. */
    public void m_81352_(Component message) { deliver(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED)); }
    public void sendFailure(Component message) { m_81352_(message); }

    private void deliver(Component c) {
        if (entity != null) entity.m_213846_(c);
        else standin.Console.print(c.getString());
    }
}
