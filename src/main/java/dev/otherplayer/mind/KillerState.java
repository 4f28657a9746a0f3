/*
 * Lists the killer's behaviour states in two groups: the chase states (hunting and attacking) and
 * six covert watching, hiding or following states.
 */
package dev.otherplayer.mind;

/**
 * The killer's behaviour states.
 */
public enum KillerState {
    IDLE,
    OBSERVING,
    WATCHING_PLAYER,
    STEALTH,
    HIDING,
    WINDOW_WATCHING,
    FOLLOWING,
    RETREATING,
    INVESTIGATING,
    HUNTING,
    ATTACKING,
    SEARCHING,
    DISAPPEARING;

    /**
     * The groups do not overlap, and IDLE, RETREATING, INVESTIGATING, SEARCHING and DISAPPEARING
     * belong to neither.
     */
    public boolean isChase() { return this == HUNTING || this == ATTACKING; }

    public boolean isCovert() {
        return this == STEALTH || this == HIDING || this == WINDOW_WATCHING || this == OBSERVING
                || this == WATCHING_PLAYER || this == FOLLOWING;
    }
}
