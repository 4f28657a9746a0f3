/*
 * Registers the killer entity type under otherplayer, built from KillerEntity::new in
 * MobCategory.MISC. The ENTITIES register must be attached to the mod event bus.
 */
package dev.otherplayer.registry;

import dev.otherplayer.entity.KillerEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "otherplayer");

    public static final RegistryObject<EntityType<KillerEntity>> KILLER = ENTITIES.register("killer",
            () -> EntityType.Builder.<KillerEntity>m_20704_(KillerEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.8f)
                    .m_20719_()                 // inmune al fuego
                    .m_20702_(12)               // tracking range 12 chunks
                    .m_20717_(2)                // actualizaciones de red frecuentes
                    .m_20712_("killer"));
}
