// Stand-in for Minecraft's net.minecraft.client.KeyMapping (not the real game).
package net.minecraft.client;

public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int key) { this.key = key; }

    /** True when the pressed key (GLFW key code) is this mapping's key. */
    public boolean m_90832_(int keysym, int scancode) { return keysym == key; }
}
