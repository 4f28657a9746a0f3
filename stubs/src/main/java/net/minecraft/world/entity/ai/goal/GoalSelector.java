// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (not the real game).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Runs goals by priority: a goal starts when it can be used and no running goal of higher or equal priority shares a flag. */
public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;
        Wrapped(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Wrapped> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick() {
        for (Wrapped w : goals) if (w.running && !w.goal.canContinueToUse()) { w.running = false; w.goal.stop(); }
        for (Wrapped w : goals) {
            if (w.running || !w.goal.m_8036_()) continue;
            boolean blocked = false;
            for (Wrapped o : goals) {
                if (o == w || !o.running || Collections.disjoint(o.goal.getFlags(), w.goal.getFlags())) continue;
                if (o.priority <= w.priority) { blocked = true; break; }
            }
            if (blocked) continue;
            for (Wrapped o : goals) if (o != w && o.running && !Collections.disjoint(o.goal.getFlags(), w.goal.getFlags())) { o.running = false; o.goal.stop(); }
            w.running = true;
            w.goal.start();
        }
        for (Wrapped w : goals) if (w.running) w.goal.tick();
    }
}
