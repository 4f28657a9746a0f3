// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns (not the real game).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns counted in the owner's ticks. */
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return getCooldownPercent(item) > 0; }

    /**
     * No partial-tick argument here, unlike Minecraft, so it moves per whole tick.
     */
    public float getCooldownPercent(Item item) {
        int[] c = cooldowns.get(item);
        return c == null ? 0 : Math.max(0, (c[1] - tickCount) / (float) (c[1] - c[0]));
    }

    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
