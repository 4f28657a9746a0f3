package dev.otherplayer.director;

import dev.otherplayer.mind.KillerBrain;
import dev.otherplayer.mind.KillerState;

/** The scripted encounters the director can orchestrate, each wrapping a brain
 *  script behind a base weight and the minimum escalation intensity at which
 *  it is allowed to fire. */
public enum Encounter {
    /**
     * Weights are relative to each other. An encounter becomes eligible once intensity reaches its
     * floor, which ranges from 0.00 to 0.35.
     */
    GLIMPSE(KillerBrain.Script.GLIMPSE, KillerState.OBSERVING, 3.0, 0.00),
    FOREST (KillerBrain.Script.FOREST,  KillerState.HIDING,    3.0, 0.00),
    WINDOW (KillerBrain.Script.WINDOW,  KillerState.WINDOW_WATCHING, 3.0, 0.15),
    CAVE   (KillerBrain.Script.CAVE,    KillerState.FOLLOWING, 2.5, 0.20),
    SILENCE(KillerBrain.Script.SILENCE, KillerState.WATCHING_PLAYER, 1.5, 0.30),
    STALK  (KillerBrain.Script.STALK,   KillerState.OBSERVING, 2.5, 0.35),
    /**
     * SUMMON's weight of 0.0 gives it no share of any weighted pick.
     */
    SUMMON (KillerBrain.Script.SUMMON,  KillerState.HUNTING,   0.0, 0.0);

    public final KillerBrain.Script script; // the underlying scripted behavior
    public final KillerState initialState;  // mood to enter the brain with
    public final double weight;             // base selection weight
    public final double minIntensity;       // escalation floor to become eligible

    Encounter(KillerBrain.Script script, KillerState initialState, double weight, double minIntensity) {
        this.script = script;
        this.initialState = initialState;
        this.weight = weight;
        this.minIntensity = minIntensity;
    }
}
