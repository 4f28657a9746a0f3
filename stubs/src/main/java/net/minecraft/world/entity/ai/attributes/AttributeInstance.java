// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (not the real game).
package net.minecraft.world.entity.ai.attributes;

/** One attribute's live value on an entity (no modifiers are used, so the value is the clamped base). */
public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.base = base; }

    public double getBaseValue() { return base; }
    public void m_22100_(double v) { base = v; }
    public void setBaseValue(double v) { m_22100_(v); }
    public double getValue() { return attribute.sanitizeValue(base); }
}
