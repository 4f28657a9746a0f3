/*
 * Holds the killer's knowledge of the player as public mutable fields, plus small helpers that
 * record sightings and sounds and compare tick stamps against a window. Every tick field starts at
 * a far-past sentinel, so elapsed-time checks read as long ago until the event first happens. The
 * trail, house and timing fields live only in memory and are reset on reload.
 */
package dev.otherplayer.mind;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/**
 * What the killer remembers about the player. Only the discovery
 * count and the last known position are saved.
 */
public final class KillerMemory {

    /**
     * With now at 0, now minus this is 1,000,000, so recentlyDiscovered(0, 600) is false until
     * discoveredTick is set.
     */
    private static final long LONG_AGO = -1_000_000L;

    public Vec3 lastKnownPos;
    public long lastSeenTick = LONG_AGO;
    public Vec3 lastHeardPos;
    public long lastHeardTick = LONG_AGO;

    public long discoveredTick = LONG_AGO;
    public int timesDiscovered;

    public boolean lostPlayer;
    public long lostTick = LONG_AGO;

    public long attackedTick = LONG_AGO;
    public long lastHitTick = LONG_AGO;
    public long retreatTick = LONG_AGO;
    public BlockPos lastAreaPos;

    /** The house the player was in. */
    public BlockPos houseCenter;
    public long houseEnteredTick = LONG_AGO;

    /** Recent positions, at most 120. */
    public final ArrayDeque<Vec3> trail = new ArrayDeque<>();

    /**
     * Seeing the player clears lostPlayer; hearing does not.
     */
    public void sawPlayer(Vec3 pos, long now) {
        lastKnownPos = pos;
        lastSeenTick = now;
        lostPlayer = false;
    }

    public void heard(Vec3 pos, long now) {
        lastHeardPos = pos;
        lastHeardTick = now;
    }

    public long sinceSeen(long now) { return now - lastSeenTick; }

    public boolean recentlyDiscovered(long now, long window) {
        return now - discoveredTick < window;
    }

    public boolean recentlyRetreated(long now, long window) {
        return now - retreatTick < window;
    }

    public void pushTrail(Vec3 p) {
        // Adding a 121st position drops the oldest, so the deque keeps the latest 120 in arrival
        // order.
        trail.addLast(p);
        while (trail.size() > 120) trail.pollFirst();
    }

    public void save(CompoundTag tag) {
        tag.m_128405_("Discovered", timesDiscovered);
        if (lastKnownPos != null) {
            tag.m_128347_("LkX", lastKnownPos.f_82479_);
            tag.m_128347_("LkY", lastKnownPos.f_82480_);
            tag.m_128347_("LkZ", lastKnownPos.f_82481_);
        }
    }

    public void load(CompoundTag tag) {
        timesDiscovered = tag.m_128451_("Discovered");
        // Y and Z are read only when LkX exists, matching save, which writes all three together or
        // none.
        if (tag.m_128441_("LkX")) {
            lastKnownPos = new Vec3(tag.m_128459_("LkX"), tag.m_128459_("LkY"), tag.m_128459_("LkZ"));
        }
    }
}
