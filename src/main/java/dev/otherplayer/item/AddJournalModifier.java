/*
 * Adds one journal stack to the generated loot each time the modifier's conditions pass, and is
 * loaded through a codec that reads only those conditions.
 */
package dev.otherplayer.item;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/** Adds one journal (random entry 1 to 7) to the loot when its conditions pass. */
public class AddJournalModifier extends LootModifier {
    /**
     * Suppliers.memoize builds the codec on the first get() and returns that same instance after
     * that.
     */
    public static final Supplier<Codec<AddJournalModifier>> CODEC = Suppliers.memoize(
            () -> RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, AddJournalModifier::new)));
    public AddJournalModifier(LootItemCondition[] conditions) { super(conditions); }
    @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Entry is 1 plus a value in 0..6, so this loot gives only entries 1 to 7 and never entry
        // 8.
        loot.add(JournalItem.stack(1 + ctx.m_230907_().m_188503_(7)));
        return loot;
    }
    @Override public Codec<? extends IGlobalLootModifier> codec() { return CODEC.get(); }
}
