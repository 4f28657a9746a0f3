package dev.otherplayer.mind;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;

/**
 * How she is wired: a few fixed traits rolled once and saved with her.
 * Numbers, not moods.
 */
public final class Personality {
    public float patience;
    public float boldness;
    public float curiosity;
    public float playfulness;

    public static Personality roll(RandomSource r) {
        Personality p = new Personality();
        // The ranges are patience 0.35..1, boldness 0.15..0.85, curiosity 0.2..1 and playfulness
        // 0..1.
        p.patience = 0.35f + r.nextFloat() * 0.65f;
        p.boldness = 0.15f + r.nextFloat() * 0.7f;
        p.curiosity = 0.2f + r.nextFloat() * 0.8f;
        p.playfulness = r.nextFloat();
        return p;
    }

    /** Scales a wait in ticks by patience: longer waits for a more patient personality. */
    public int patient(int ticks) {
        // With patience in 0.35..1 the factor is 0.98..1.5, so a 100-tick wait becomes 98 to 150
        // ticks.
        return Math.round(ticks * (0.7f + patience * 0.8f));
    }

    public void save(CompoundTag tag) {
        tag.putFloat("Pat", patience);
        tag.putFloat("Bold", boldness);
        tag.putFloat("Cur", curiosity);
        tag.putFloat("Play", playfulness);
    }

    public void load(CompoundTag tag) {
        // With no "Pat" key the current values are kept. Only that key is checked; the others read
        // as 0 if missing.
        if (!tag.contains("Pat")) return;
        patience = tag.getFloat("Pat");
        boldness = tag.getFloat("Bold");
        curiosity = tag.getFloat("Cur");
        playfulness = tag.getFloat("Play");
    }
}
