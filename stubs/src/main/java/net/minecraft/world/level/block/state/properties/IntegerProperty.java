// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty (not the real game).
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        // The game rejects the same ranges but words negative-min and max-not-above-min errors
        // separately.
        if (min < 0 || max <= min) throw new IllegalArgumentException("bad range for " + name);
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) v.add(i);
        values = Collections.unmodifiableList(v);
    }

    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    public static IntegerProperty create(String name, int min, int max) { return m_61631_(name, min, max); }

    @Override public List<Integer> getPossibleValues() { return values; }
}
