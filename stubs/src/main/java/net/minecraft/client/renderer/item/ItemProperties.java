// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemProperties (not the real game).
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Per-item model properties (e.g. "on" of a flashlight); values(stack) evaluates them for the launcher's `inv`. */
public final class ItemProperties {
    private ItemProperties() {}

    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static ClampedItemPropertyFunction register(Item item, ResourceLocation id, ClampedItemPropertyFunction fn) {
        PROPERTIES.computeIfAbsent(item, k -> new LinkedHashMap<>()).put(id, fn);
        return fn;
    }

    /** Every registered property of the stack's item, evaluated for the local player in the client level. */
    public static Map<ResourceLocation, Float> values(ItemStack stack) {
        Map<ResourceLocation, Float> out = new LinkedHashMap<>();
        Map<ResourceLocation, ClampedItemPropertyFunction> m = PROPERTIES.get(stack.m_41720_());
        if (m == null) return out;
        Minecraft mc = Minecraft.m_91087_();
        m.forEach((id, fn) -> out.put(id, fn.call(stack, mc == null ? null : mc.f_91073_, mc == null ? null : mc.f_91074_, 0)));
        return out;
    }
}
