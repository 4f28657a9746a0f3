// Stand-in for Minecraft's net.minecraft.advancements.AdvancementProgress (not the real game).
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which criteria of one advancement a player has; done when all are. */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Set<String> criteria) { this.criteria = Set.copyOf(criteria); }
    public AdvancementProgress(Advancement advancement) { this(advancement.m_138325_().keySet()); }

    public boolean m_8193_() { return !criteria.isEmpty() && done.containsAll(criteria); }
    public boolean isDone() { return m_8193_(); }
    /** grantProgress: true when the criterion was not yet granted. */
    public boolean grantProgress(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
    public Set<String> getCompletedCriteria() { return done; }
}
