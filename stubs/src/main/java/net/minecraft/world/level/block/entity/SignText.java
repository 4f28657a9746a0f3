// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignText (not the real game).
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** Four lines of one sign face, their colour and glow. */
public class SignText {
    private final Component[] messages, filtered;
    private final DyeColor color;
    private final boolean glowing;

    public SignText(Component[] messages, Component[] filtered, DyeColor color, boolean glowing) {
        this.messages = messages.clone();
        this.filtered = filtered.clone();
        this.color = color;
        this.glowing = glowing;
    }

    public Component getMessage(int i, boolean filter) { return (filter ? filtered : messages)[i]; }
    public Component[] getMessages(boolean filter) { return (filter ? filtered : messages).clone(); }
    public DyeColor getColor() { return color; }
    public boolean hasGlowingText() { return glowing; }
}
