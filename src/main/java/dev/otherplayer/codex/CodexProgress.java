/*
 * Keeps each player's Codex state as three int bitmasks, Unlocked, Seen and Journals, in a
 * compound under PlayerPersisted in the player's persistent data. Award handlers, journal reads
 * and inventory scans all funnel into unlock. It records a bit only once, notifies the client
 * through ModNetwork while the player carries a Hollow Codex, and grants the name and truth awards
 * for the two secret chapters. Reads OR in the always-open chapters, so those bits are reported
 * without being stored.
 */
package dev.otherplayer.codex;

import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.ritual.Awards;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Persistent Codex state per player: unlocked chapters and which of them the player
 * has already seen. Awards and items in the inventory unlock further chapters.
 */
public final class CodexProgress {

    private static final String KEY = "otherplayer_codex";

    private CodexProgress() {
    }

    /**
     * Each level, PlayerPersisted and then KEY, is attached to its parent only when m_128441_
     * returns false for that key; every read and write of the three masks goes through the
     * compound returned here.
     */
    private static CompoundTag tag(Player player) {
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        if (!root.m_128441_("PlayerPersisted")) {
            root.m_128365_("PlayerPersisted", persisted);
        }
        CompoundTag c = persisted.m_128469_(KEY);
        if (!persisted.m_128441_(KEY)) {
            persisted.m_128365_(KEY, c);
        }
        return c;
    }

    public static int unlocked(Player player) {
        // Stored bits plus the always-open ones: INTRO, ROWAN and STALKER sit at ordinals 0 to 2,
        // so openByDefault() is 7, and a stored value of 8 (JOURNALS) reports 15.
        return tag(player).m_128451_("Unlocked") | CodexChapter.openByDefault();
    }

    public static int seen(Player player) {
        return tag(player).m_128451_("Seen") | CodexChapter.openByDefault();
    }

    /** Bitmask of the journal pages this player has read (entry 1 = bit 0). */
    public static int journalsRead(Player player) {
        return tag(player).m_128451_("Journals");
    }

    public static boolean has(Player player, CodexChapter chapter) {
        return (unlocked(player) & chapter.bit()) != 0;
    }

    /** @return true if this call newly unlocked the chapter. */
    public static boolean unlock(Player player, CodexChapter chapter) {
        CompoundTag t = tag(player);
        int cur = t.m_128451_("Unlocked");
        // Checks the raw stored value, so a repeated unlock returns false and sends no second
        // packet or award; always-open chapters are never written because reads already include
        // them.
        if ((cur & chapter.bit()) != 0 || chapter.alwaysOpen) {
            return false;
        }
        t.m_128405_("Unlocked", cur | chapter.bit());
        if (player instanceof ServerPlayer sp) {
            // The client is told only while holdsCodex is true; otherwise the bit is just stored.
            if (holdsCodex(sp)) {
                ModNetwork.sendCodexUnlock(sp, chapter.ordinal());
            }
            if (chapter == CodexChapter.NAME) {
                Awards.grant(sp, "name");
            }
            if (chapter == CodexChapter.TRUTH) {
                Awards.grant(sp, "truth");
            }
        }
        return true;
    }

    /** Mark chapters as seen. */
    public static void markSeen(Player player, int mask) {
        CompoundTag t = tag(player);
        // Only unlocked chapters can be marked: a mask of all() against an unlocked value of 15
        // adds just bits 0 to 3 to Seen.
        t.m_128405_("Seen", t.m_128451_("Seen") | (mask & unlocked(player)));
    }

    /** Open (or close) everything. */
    public static void setAll(Player player, boolean on) {
        CompoundTag t = tag(player);
        // Turning everything on writes all(), which is 16383 for the fourteen chapters. Journals
        // is cleared only when turning off, and unlocked() still reports the three always-open
        // chapters after a reset.
        t.m_128405_("Unlocked", on ? CodexChapter.all() : 0);
        t.m_128405_("Seen", on ? CodexChapter.all() : 0);
        if (!on) {
            t.m_128405_("Journals", 0);
        }
    }

    /** A journal page was read; all eight pages unlock the Truth. */
    public static void journalRead(ServerPlayer player, int entry) {
        unlock(player, CodexChapter.JOURNALS);
        CompoundTag t = tag(player);
        // Entry n sets bit n-1, so entry 1 sets 1 and entry 8 sets 128; the eight pages together
        // give exactly 255.
        int mask = t.m_128451_("Journals") | (1 << (entry - 1));
        t.m_128405_("Journals", mask);
        if (mask == 255) {
            unlock(player, CodexChapter.TRUTH);
        }
    }

    /** Award → chapter links. */
    public static void onAward(ServerPlayer player, String id) {
        switch (id) {
            case "first_page" -> unlock(player, CodexChapter.JOURNALS);
            case "ritual" -> { unlock(player, CodexChapter.RITUAL); unlock(player, CodexChapter.KILLING); }
            case "great_ritual" -> { unlock(player, CodexChapter.GREAT); unlock(player, CodexChapter.KILLING); }
            // survived, killed and great_kill all open KILLING; great_kill alone also opens TRUTH,
            // the second route to it besides reading every journal page.
            case "survived", "killed", "great_kill" -> {
                unlock(player, CodexChapter.KILLING);
                if (id.equals("great_kill")) {
                    unlock(player, CodexChapter.TRUTH);
                }
            }
            default -> {
            }
        }
    }

    public static boolean holdsCodex(Player player) {
        // Checks every stack in f_35974_ first, then falls back to the single stack from m_21206_.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_150930_(ModItems.HOLLOW_CODEX.get())) {
                return true;
            }
        }
        return player.m_21206_().m_150930_(ModItems.HOLLOW_CODEX.get());
    }

    /** Items in the inventory unlock the matching chapters. */
    public static void scanInventory(ServerPlayer player) {
        // Every matching stack calls unlock, which ignores chapters already open, so scanning the
        // same inventory again sends nothing new.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41619_()) {
                continue;
            }
            var item = s.m_41720_();
            if (item == ModItems.MASK_SHARD.get()) {
                unlock(player, CodexChapter.CAMP);
                unlock(player, CodexChapter.OFFERINGS);
            } else if (item == ModItems.EMPTY_VIAL.get() || item == ModItems.BLOOD_VIAL.get()) {
                unlock(player, CodexChapter.OFFERINGS);
            } else if (item == ModItems.HOLLOW_ALTAR.get()) {
                unlock(player, CodexChapter.OFFERINGS);
                unlock(player, CodexChapter.RITUAL);
            } else if (item == ModItems.GRAVE_DUST.get()) {
                unlock(player, CodexChapter.GREAT);
            } else if (item == ModItems.OLD_RADIO.get() || item == ModItems.WARD_CHARM.get()
                    || item == ModItems.VEIL_CHARM.get() || item == ModItems.CHIME_TRAP.get()
                    || item == ModItems.MIRROR_CAGE.get()) {
                unlock(player, CodexChapter.TRAPS);
            } else if (item == ModItems.SALT.get() || item == ModItems.FLASHLIGHT.get()
                    || item == ModItems.BATTERY.get() || item == ModItems.STALKER_MASK.get()) {
                unlock(player, CodexChapter.DEFENCES);
            } else if (item == ModItems.STALKER_TROPHY.get() || item == ModItems.ESSENCE.get()) {
                unlock(player, CodexChapter.KILLING);
            } else if (item == ModItems.JOURNAL.get()) {
                unlock(player, CodexChapter.JOURNALS);
            } else if (item == Items.f_42615_ && s.m_41782_()) {
                String title = s.m_41783_().m_128461_("title");
                // The title is trimmed and compared without case against KillerConfig.name(), so a
                // title of " rowan_vale17 " matches the default name.
                if (title.trim().equalsIgnoreCase(KillerConfig.name())) {
                    unlock(player, CodexChapter.NAME);
                }
            }
        }
    }
}
