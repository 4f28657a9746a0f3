// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity (not the real game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = blank(), back = blank();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SIGN, pos, state); }

    private static SignText blank() {
        Component[] c = new Component[4];
        for (int i = 0; i < 4; i++) c[i] = Component.m_237119_();
        return new SignText(c, c, DyeColor.BLACK, false);
    }

    public boolean setText(SignText text, boolean isFront) {
        if (isFront) front = text; else back = text;
        m_6596_();
        // Always returns true and marks the entity changed, even for the same text; the game
        // returns false then, and on a change also sends a block update.
        return true;
    }
    public SignText getText(boolean isFront) { return isFront ? front : back; }
    /**
     * Does not mark the entity changed, unlike the game.
     */
    public boolean setWaxed(boolean w) { boolean c = waxed != w; waxed = w; return c; }

    private static ListTag lines(SignText t) {
        ListTag l = new ListTag();
        for (Component c : t.getMessages(false)) l.add(StringTag.valueOf(c.getString()));
        return l;
    }

    private static SignText read(CompoundTag tag, String key) {
        ListTag l = tag.m_128437_(key, 8);
        Component[] c = new Component[4];
        for (int i = 0; i < 4; i++) c[i] = Component.m_237113_(i < l.size() ? l.m_128778_(i) : "");
        DyeColor col = DyeColor.BLACK;
        for (DyeColor d : DyeColor.values()) if (d.name().equals(tag.m_128461_(key + "Color"))) col = d;
        return new SignText(c, c, col, tag.m_128471_(key + "Glow"));
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These key names differ from the game's front_text, back_text and is_waxed.
        tag.m_128365_("Front", lines(front));
        tag.m_128359_("FrontColor", front.getColor().name());
        tag.m_128379_("FrontGlow", front.hasGlowingText());
        tag.m_128365_("Back", lines(back));
        tag.m_128359_("BackColor", back.getColor().name());
        tag.m_128379_("BackGlow", back.hasGlowingText());
        tag.m_128379_("Waxed", waxed);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        front = read(tag, "Front");
        back = read(tag, "Back");
        waxed = tag.m_128471_("Waxed");
    }

    @Override public CompoundTag m_5995_() { CompoundTag t = new CompoundTag(); m_183515_(t); return t; }
}
