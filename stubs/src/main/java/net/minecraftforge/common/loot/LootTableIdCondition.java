// Stand-in for Forge's net.minecraftforge.common.loot.LootTableIdCondition (not the real game).
package net.minecraftforge.common.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** forge:loot_table_id: passes when the table being rolled has this id. */
public class LootTableIdCondition implements LootItemCondition {
    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

    @Override
    public boolean test(LootContext ctx) { return targetLootTableId.equals(ctx.getQueriedLootTableId()); }
}
