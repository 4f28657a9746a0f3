// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition (not the real game).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of the owner's property values, one canonical state object each. */
public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final List<S> ordered = new ArrayList<>();

    StateDefinition(O owner, List<Property<?>> props, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        // Properties keep the order they were added in, for the states and for getProperties; the
        // game sorts them by name.
        for (Property<?> p : props) properties.put(p.getName(), p);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) {
            Map<Property<?>, Comparable<?>> values = java.util.Collections.unmodifiableMap(c);
            S s = factory.apply(owner, values);
            states.put(values, s);
            ordered.add(s);
        }
    }

    /** First state: every property at its first value. */
    public S m_61090_() { return ordered.get(0); }
    public S any() { return m_61090_(); }
    public Collection<Property<?>> getProperties() { return properties.values(); }
    public Property<?> getProperty(String name) { return properties.get(name); }
    S lookup(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> props = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... p) {
            for (Property<?> q : p) {
                // Only duplicate names are rejected; the game also rejects names or values outside
                // lowercase letters, digits and underscores, and properties with fewer than two
                // values.
                for (Property<?> r : props)
                    if (r.getName().equals(q.getName())) throw new IllegalArgumentException("duplicate property " + q);
                props.add(q);
            }
            return this;
        }
        public Builder<O, S> add(Property<?>... p) { return m_61104_(p); }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, props, factory);
        }
    }
}
