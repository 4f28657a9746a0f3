/*
 * Lists the item kinds a ritual accepts, each with a key and a required flag, and classifies a
 * stack by testing every kind against it in turn.
 */
package dev.otherplayer.ritual;

import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.registry.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Offering item types recognised by the ritual. */
public enum Offering {
    BLOOD("blood", true),
    SHARD("shard", true),
    CANDLE("candle", true),
    NAME("name", true),
    DUST("dust", false),
    SKULL("skull", false),
    EYE("eye", false);

    public final String key;
    /** Whether this offering is required. */
    public final boolean required;

    Offering(String key, boolean required) {
        this.key = key;
        this.required = required;
    }

    /** Does {@code stack} satisfy this offering? */
    public boolean matches(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return switch (this) {
            case BLOOD -> stack.m_150930_(ModItems.BLOOD_VIAL.get());
            case SHARD -> stack.m_150930_(ModItems.MASK_SHARD.get());
            case CANDLE -> stack.m_150930_(Items.f_151082_);
            // Matches only when the stack's title tag, trimmed, equals the configured killer name
            // ignoring case, so a title of " Stranger " matches a configured "stranger".
            case NAME -> stack.m_150930_(Items.f_42615_) && stack.m_41782_()
                    && stack.m_41783_().m_128461_("title").trim().equalsIgnoreCase(KillerConfig.name());
            case DUST -> stack.m_150930_(ModItems.GRAVE_DUST.get());
            case SKULL -> stack.m_150930_(Items.f_42678_);
            case EYE -> stack.m_150930_(Items.f_42545_);
        };
    }

    /** Identify which offering (if any) a stack is. */
    public static Offering of(ItemStack stack) {
        // Returns the first matching kind in declaration order, or null when none matches, so
        // callers must handle null.
        for (Offering o : values()) if (o.matches(stack)) return o;
        return null;
    }
}
