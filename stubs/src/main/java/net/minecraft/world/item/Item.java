// Stand-in for Minecraft's net.minecraft.world.item.Item (not the real game).
package net.minecraft.world.item;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A kind of item: stack size, durability, rarity, and what using it does. */
public class Item implements ItemLike {
    public static class Properties {
        int maxStackSize = 64, maxDamage;
        Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }
        public Properties m_41503_(int durability) { maxDamage = durability; maxStackSize = 1; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }

    private final int maxStackSize, maxDamage;
    @Nullable private String descriptionId;

    /**
     * Rarity from Properties is dropped here, while Minecraft's Item keeps it and reports it
     * through getRarity.
     */
    public Item(Properties p) { maxStackSize = p.maxStackSize; maxDamage = p.maxDamage; }

    @Override public Item m_5456_() { return this; }
    public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    /** Extra melee damage over the wielder's own. */
    public float getAttackDamageBonus() { return 0; }
    public int getDefense() { return 0; }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    /**
     * Always false here, while Minecraft's Item glints whenever the stack is enchanted.
     */
    public boolean m_5812_(ItemStack stack) { return false; }

    // --- durability bar ---
    public boolean m_142522_(ItemStack stack) { return stack.isDamaged(); }
    public int m_142158_(ItemStack stack) { return Math.round(13.0F - stack.getDamageValue() * 13.0F / maxDamage); }
    public int m_142159_(ItemStack stack) {
        float f = Math.max(0.0F, (maxDamage - (float) stack.getDamageValue()) / maxDamage);
        return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    /** Forge: whether swapping between these stacks replays the equip animation. */
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.isSameItemSameTags(oldStack, newStack);
    }

    @Override public String toString() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(this); return id == null ? "unregistered item" : id.m_135815_(); }
}
