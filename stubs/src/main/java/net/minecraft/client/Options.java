// Stand-in for Minecraft's net.minecraft.client.Options (not the real game).
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** F1: HUD hidden. */
    public boolean f_92062_;
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E);
    /** Render distance in chunks (the fog's far plane is this times 16). */
    public int renderDistance = 12;
}
