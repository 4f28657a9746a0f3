// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal (not the real game).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * Lacks Minecraft's isInterruptable and requiresUpdateEveryTick hooks.
 */
public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();
    public boolean canContinueToUse() { return m_8036_(); }
    public void start() {}
    public void stop() {}
    public void tick() {}

    public void setFlags(EnumSet<Flag> f) { flags.clear(); flags.addAll(f); }
    public EnumSet<Flag> getFlags() { return flags; }
}
