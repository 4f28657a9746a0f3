// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap (not the real game).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/** The live attribute instances of one entity, built from its supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.bases.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    @Nullable public AttributeInstance getInstance(Attribute a) { return instances.get(a); }

    /** Base values by attribute id. */
    public net.minecraft.nbt.CompoundTag save() {
        // Minecraft writes a list of entries with name, base and modifiers; this writes one double
        // per attribute id, and load reads the same form.
        net.minecraft.nbt.CompoundTag t = new net.minecraft.nbt.CompoundTag();
        instances.forEach((a, i) -> {
            var id = net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.getKey(a);
            if (id != null) t.m_128347_(id.toString(), i.getBaseValue());
        });
        return t;
    }

    public void load(net.minecraft.nbt.CompoundTag t) {
        instances.forEach((a, i) -> {
            var id = net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.getKey(a);
            if (id != null && t.m_128441_(id.toString())) i.setBaseValue(t.m_128459_(id.toString()));
        });
    }

    public double getValue(Attribute a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.getDescriptionId());
        return i.getValue();
    }
}
