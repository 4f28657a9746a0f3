package dev.otherplayer.codex;

/**
 * Chapters of The Hollow Codex. Most unlock by finding/using the relevant item or
 * by gaining awards; a few are available from the start. Bit index == ordinal.
 */
public enum CodexChapter {
    INTRO("intro", true, false),
    ROWAN("rowan", true, false),
    STALKER("stalker", true, false),
    JOURNALS("journals", false, false),
    CAMP("camp", false, false),
    PLACES("places", false, false),
    OFFERINGS("offerings", false, false),
    RITUAL("ritual", false, false),
    GREAT("great", false, false),
    DEFENCES("defences", false, false),
    TRAPS("traps", false, false),
    KILLING("killing", false, false),
    /** The secret chapter — unlocked once the player has proven the name. */
    NAME("name", false, true),
    /** The second secret — every journal page read, or a great kill. */
    TRUTH("truth", false, true);

    /** Identifier of the chapter. */
    public final String id;
    /** Open from the start. */
    public final boolean alwaysOpen;
    /** Hidden until unlocked. */
    public final boolean secret;

    CodexChapter(String id, boolean alwaysOpen, boolean secret) {
        this.id = id;
        this.alwaysOpen = alwaysOpen;
        this.secret = secret;
    }

    /**
     * Bit index equals ordinal, so reordering or inserting constants changes the meaning of saved
     * masks.
     */
    public int bit() {
        return 1 << ordinal();
    }

    /**
     * With INTRO, ROWAN and STALKER open this is 1 | 2 | 4 = 7.
     */
    public static int openByDefault() {
        int m = 0;
        for (CodexChapter c : values()) {
            if (c.alwaysOpen) {
                m |= c.bit();
            }
        }
        return m;
    }

    /**
     * With 14 chapters this is (1 << 14) - 1 = 16383, every chapter bit set.
     */
    public static int all() {
        return (1 << values().length) - 1;
    }
}
