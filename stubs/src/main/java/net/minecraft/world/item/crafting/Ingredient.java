// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient (not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches stacks of any of the given items. */
public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(java.util.Arrays.stream(items).map(ItemLike::m_5456_).toList());
    }

    @Override public boolean test(@Nullable ItemStack s) { return s != null && items.contains(s.m_41720_()); }
}
