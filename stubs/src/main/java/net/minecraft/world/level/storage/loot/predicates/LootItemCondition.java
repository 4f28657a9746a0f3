// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition (not the real game).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

/** A test on the loot context (loot table id, killer, chance...). */
@FunctionalInterface
public interface LootItemCondition extends Predicate<LootContext> {
}
