// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (not the real game).
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/** Forge registry views over the registries BuiltInRegistries holds, plus the Forge-only loot modifier serializer registry. */
public class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> VIEWS = new ConcurrentHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = byKey(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = byKey(Registries.ITEM);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = byKey(Registries.ENTITY_TYPE);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = byKey(Registries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = byKey(Registries.SOUND_EVENT);

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }

    public static final IForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            byKey(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    /** The Forge view of the registry a key names (e.g. Registries.f_279569_ -> creative tabs). */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) VIEWS.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<T>>) key));
    }
}
