package dev.otherplayer.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** Player charm state, stored under PlayerPersisted in the player's persistent data. */
public final class Charms {
    private static final String KEY = "otherplayer_charms";
    private Charms() {}

    /**
     * The nested compounds are written back when absent, so values set on the returned tag stay in
     * the player's data.
     */
    private static CompoundTag tag(Player p) {
        CompoundTag root = p.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", persisted);
        CompoundTag c = persisted.m_128469_(KEY);
        if (!persisted.m_128441_(KEY)) persisted.m_128365_(KEY, c);
        return c;
    }

    /**
     * A missing time reads as 0, so a player with no record is neither warded nor veiled.
     */
    public static boolean warded(Player p) { return p.m_9236_().m_46467_() < tag(p).m_128454_("Ward"); }
    public static boolean veiled(Player p) { return p.m_9236_().m_46467_() < tag(p).m_128454_("Veil"); }

    /** Ward until the end of the current day cycle, or of the next one if fewer than 3000 ticks remain. */
    public static void ward(Player p) {
        // The position in the day comes from day time, but expiry is stored in game time. Example:
        // day time 22000 leaves 2000, which is under 3000, so the ward lasts 26000 ticks.
        long day = p.m_9236_().m_46468_() % 24000;
        long remaining = 24000 - day;
        if (remaining < 3000) remaining += 24000;
        tag(p).m_128356_("Ward", p.m_9236_().m_46467_() + remaining);
    }
    public static void veil(Player p, int ticks) { tag(p).m_128356_("Veil", p.m_9236_().m_46467_() + ticks); }

    /**
     * Zero always lies in the past, so both charms end at once.
     */
    public static void clear(Player p) { tag(p).m_128356_("Ward", 0); tag(p).m_128356_("Veil", 0); }
}
