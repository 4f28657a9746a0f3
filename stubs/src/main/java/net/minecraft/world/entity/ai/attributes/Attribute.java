// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute (not the real game).
package net.minecraft.world.entity.ai.attributes;

/**
 * Unlike Minecraft's Attribute, which keeps no range and leaves that to RangedAttribute, this one
 * takes min and max, and sanitizeValue clamps to them, with NaN giving min.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId; this.defaultValue = defaultValue; this.min = min; this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
    public String getDescriptionId() { return descriptionId; }
}
