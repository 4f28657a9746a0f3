// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents (not the real game).
package net.minecraft.network.chat;

/** What a component says by itself, before its siblings. */
public interface ComponentContents {
    /** The resolved plain text of these contents. */
    String text();
}
