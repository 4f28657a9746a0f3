// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes (not the real game).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeHooks;

/** Attribute suppliers per entity type: vanilla ones put by EntityType, mod ones by Forge's EntityAttributeCreationEvent. */
public final class DefaultAttributes {
    private DefaultAttributes() {}
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    /** Forge's map from EntityAttributeCreationEvent first, then the vanilla ones. */
    @Nullable public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = ForgeHooks.getAttributesView().get(type);
        return s != null ? s : SUPPLIERS.get(type);
    }
}
