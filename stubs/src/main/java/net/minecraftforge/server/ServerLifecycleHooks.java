// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks (not the real game).
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    @Nullable private static MinecraftServer currentServer;

    @Nullable public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Called by the launcher when the server starts (and with null when it has stopped). */
    public static void setCurrentServer(@Nullable MinecraftServer server) { currentServer = server; }
}
