/*
 * Registers the codec for the add_journal global loot modifier under otherplayer. The MODIFIERS
 * register must be attached to the mod event bus.
 */
package dev.otherplayer.registry;

import com.mojang.serialization.Codec;

import dev.otherplayer.item.AddJournalModifier;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLoot {

    private ModLoot() {}

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "otherplayer");

    /**
     * AddJournalModifier.CODEC is passed as the registration supplier itself, so it has to be a
     * Supplier of the codec rather than a bare Codec.
     */
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_JOURNAL =
            MODIFIERS.register("add_journal", AddJournalModifier.CODEC);
}
