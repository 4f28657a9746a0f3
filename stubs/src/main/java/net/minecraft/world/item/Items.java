// Stand-in for Minecraft's net.minecraft.world.item.Items (not the real game).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod and its data name, a weapon of each kind, and a block item for every vanilla block. */
public final class Items {
    private Items() {}
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_42416_ = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_151049_ = reg("amethyst_shard", new Item(new Item.Properties()));
    public static final Item f_42409_ = reg("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42613_ = reg("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42678_ = reg("skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42545_ = reg("ender_eye", new Item(new Item.Properties()));
    public static final Item f_42615_ = reg("written_book", new Item(new Item.Properties().m_41487_(16)) {
        @Override public boolean m_5812_(ItemStack stack) { return true; }
        @Override public net.minecraft.network.chat.Component m_7626_(ItemStack stack) {
            String title = stack.m_41782_() ? stack.m_41783_().m_128461_("title") : "";
            return title.isEmpty() ? super.m_7626_(stack) : net.minecraft.network.chat.Component.m_237113_(title);
        }
    });
    public static final Item BOW = reg("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item IRON_SWORD = reg("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item IRON_AXE = reg("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    /**
     * A plain TieredItem here, not a pickaxe, so unlike Minecraft's iron pickaxe it adds no attack
     * damage and mines nothing faster.
     */
    public static final Item IRON_PICKAXE = reg("iron_pickaxe", new TieredItem(Tiers.IRON, new Item.Properties()));
    public static final Item TRIDENT = reg("trident", new TridentItem(new Item.Properties().m_41503_(250)));
    public static final Item f_151082_;

    static {
        // a block item for each vanilla block that has no item yet (candle included)
        for (Block b : Blocks.f_50016_ == null ? java.util.List.<Block>of() : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
            if (id == null || BuiltInRegistries.ITEM.containsKey(id)) continue;
            // Every block gets a plain BlockItem with default properties, where Minecraft gives
            // some blocks other item classes or settings.
            BuiltInRegistries.ITEM.register(id, new BlockItem(b, new Item.Properties()));
        }
        f_151082_ = BuiltInRegistries.ITEM.get(new ResourceLocation("candle"));
    }

    private static Item reg(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, id, item); }
}
