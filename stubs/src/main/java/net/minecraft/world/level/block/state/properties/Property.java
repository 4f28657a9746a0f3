// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (not the real game).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String getName() { return name; }
    public abstract List<T> getPossibleValues();
    /**
     * Names a value by its lowercased toString; in the game each property type supplies its own
     * name, such as an enum's serialized name.
     */
    public String getName(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }

    public Optional<T> getValue(String s) {
        for (T v : getPossibleValues()) if (getName(v).equals(s)) return Optional.of(v);
        return Optional.empty();
    }

    @Override public String toString() { return name; }
}
