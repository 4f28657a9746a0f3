// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (not the real game).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only the base values that AttributeMap reads, without the getValue lookups of Minecraft's
 * AttributeSupplier.
 */
public class AttributeSupplier {
    final Map<Attribute, Double> bases;

    AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Map.copyOf(bases); }


    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();
        public Builder add(Attribute a) { bases.put(a, a.getDefaultValue()); return this; }
        public Builder m_22268_(Attribute a, double v) { bases.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
