// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier (not the real game).
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Changes the items a loot table rolled; built from data/<ns>/loot_modifiers/<path>.json by its registered codec. */
public interface IGlobalLootModifier {
    /** A JSON array of loot conditions (see LootModifierManager.condition for the supported types). */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = json -> {
        var arr = json.getAsJsonArray();
        LootItemCondition[] out = new LootItemCondition[arr.size()];
        for (int i = 0; i < out.length; i++) out[i] = LootModifierManager.condition(arr.get(i).getAsJsonObject());
        return out;
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
