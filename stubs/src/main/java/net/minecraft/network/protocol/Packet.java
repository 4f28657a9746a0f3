// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (not the real game).
package net.minecraft.network.protocol;

/** A packet sent through a connection: the stand-in hands it straight to the other side's listener. */
public interface Packet<T> {
    void handle(T listener);
}
