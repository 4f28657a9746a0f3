/*
 * Stores the director's data in a world save: a PlayerFile per player UUID and the list of ghost
 * sign entries. load() rebuilds both from the "Players" and "Signs" tag lists, and m_7176_ writes
 * them back in the same shape. The UUID goes into each player's compound beside the fields.
 * file(id) is the only way to reach a record and creates one on first use.
 */
package dev.otherplayer.director;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists director state: per-player records keyed by UUID (play time,
 * encounter, chase and hit counts, timers) and the saved ghost signs.
 */
public class KillerSaveData extends SavedData {
    public static final String NAME = "otherplayer_stalker";

    public static class PlayerFile {
        /** Accumulated play ticks. */
        public long playTicks;
        public int encounters;
        public int chases;
        public int hits;
        public long nextEncounterAt;
        /** End of the current chase window. */
        public long chaseWindowEnd;
        /** Game time of the last jumpscare. */
        public long lastJumpscareAt = -1_000_000L;
        public boolean finalGiven;

        /**
         * Field keys written here must match the keys read in load(); keys absent on load fall
         * back to the tag getters' zero or false values.
         */
        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Play", playTicks);
            t.m_128405_("Enc", encounters);
            t.m_128405_("Chases", chases);
            t.m_128405_("Hits", hits);
            t.m_128356_("Next", nextEncounterAt);
            t.m_128356_("ChaseEnd", chaseWindowEnd);
            t.m_128356_("Scare", lastJumpscareAt);
            t.m_128379_("Final", finalGiven);
            return t;
        }

        static PlayerFile load(CompoundTag t) {
            PlayerFile f = new PlayerFile();
            f.playTicks = t.m_128454_("Play");
            f.encounters = t.m_128451_("Enc");
            f.chases = t.m_128451_("Chases");
            f.hits = t.m_128451_("Hits");
            f.nextEncounterAt = t.m_128454_("Next");
            f.chaseWindowEnd = t.m_128454_("ChaseEnd");
            // A missing "Scare" key falls back to the same -1_000_000 as the field initializer
            // rather than 0, so a record saved without it still reads as a far-past jumpscare.
            f.lastJumpscareAt = t.m_128441_("Scare") ? t.m_128454_("Scare") : -1_000_000L;
            f.finalGiven = t.m_128471_("Final");
            return f;
        }
    }

    /** Saved ghost sign entries. */
    public final java.util.List<GhostSigns.Entry> signs = new java.util.ArrayList<>();
    private final Map<UUID, PlayerFile> files = new HashMap<>();

    /**
     * An unseen UUID gets a fresh PlayerFile that stays in the map, so even a read-only lookup
     * adds a record that m_7176_ will save.
     */
    public PlayerFile file(UUID id) {
        return files.computeIfAbsent(id, k -> new PlayerFile());
    }

    public static KillerSaveData load(CompoundTag tag) {
        KillerSaveData d = new KillerSaveData();
        // Type 10 is the NBT compound tag id, so only compound entries are read from the list.
        ListTag list = tag.m_128437_("Players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            d.files.put(e.m_128342_("Id"), PlayerFile.load(e));
        }
        ListTag signs = tag.m_128437_("Signs", 10);
        for (int i = 0; i < signs.size(); i++) {
            d.signs.add(GhostSigns.Entry.load(signs.m_128728_(i)));
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, PlayerFile> e : files.entrySet()) {
            CompoundTag t = e.getValue().save();
            t.m_128362_("Id", e.getKey());
            list.add(t);
        }
        tag.m_128365_("Players", list);
        ListTag signs = new ListTag();
        for (GhostSigns.Entry e : this.signs) signs.add(e.save());
        tag.m_128365_("Signs", signs);
        return tag;
    }
}
