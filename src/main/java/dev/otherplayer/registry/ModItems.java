/*
 * Registers the mod's items under otherplayer, each as a supplier that runs when the item registry
 * is filled. Five entries wrap blocks from ModBlocks as BlockItems and call get() inside their
 * suppliers, which relies on blocks being registered before items. SALT_LINE gets its item under
 * the name salt, while RITUAL_MARK and FLASH_GLOW get no item here. The rest are plain Items, one
 * anonymous Item subclass, or the mod's own item classes configured through Item.Properties.
 */
package dev.otherplayer.registry;

import dev.otherplayer.item.ChalkItem;
import dev.otherplayer.item.CharmItem;
import dev.otherplayer.item.FlashlightItem;
import dev.otherplayer.item.HollowCodexItem;
import dev.otherplayer.item.JournalItem;
import dev.otherplayer.item.KnifeItem;
import dev.otherplayer.item.ModArmorMaterials;
import dev.otherplayer.item.RadioItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    private ModItems() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "otherplayer");

    /** El cuchillo del asesino. */
    public static final RegistryObject<Item> KILLER_KNIFE = ITEMS.register("killer_knife",
            () -> new KnifeItem(new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> HOLLOW_ALTAR = ITEMS.register("hollow_altar",
            () -> new BlockItem(ModBlocks.HOLLOW_ALTAR.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * The value given to m_41487_ varies: 16 here and for BLOOD_VIAL and BATTERY, 1 for
     * MASK_SHARD, FLASHLIGHT, HOLLOW_CODEX, OLD_RADIO and JOURNAL, and 8 for WARD_CHARM.
     */
    public static final RegistryObject<Item> EMPTY_VIAL = ITEMS.register("empty_vial",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> BLOOD_VIAL = ITEMS.register("blood_vial",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> MASK_SHARD = ITEMS.register("mask_shard",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> GRAVE_DUST = ITEMS.register("grave_dust",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> ESSENCE = ITEMS.register("stalker_essence",
            () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)) {
                // The override returns true for every ESSENCE stack, with no per-stack condition.
                @Override public boolean m_5812_(ItemStack stack) { return true; } // glint
            });

    /**
     * The salt item places ModBlocks.SALT_LINE, so the item and block registry names differ.
     */
    public static final RegistryObject<Item> SALT = ITEMS.register("salt",
            () -> new BlockItem(ModBlocks.SALT_LINE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BATTERY = ITEMS.register("battery",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> FLASHLIGHT = ITEMS.register("flashlight",
            () -> new FlashlightItem(new Item.Properties().m_41487_(1)));

    /**
     * This is a HELMET-slot ArmorItem whose material comes from ModArmorMaterials.STALKER_MASK.
     */
    public static final RegistryObject<Item> STALKER_MASK = ITEMS.register("stalker_mask",
            () -> new ArmorItem(ModArmorMaterials.STALKER_MASK, ArmorItem.Type.HELMET,
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> STALKER_TROPHY = ITEMS.register("stalker_trophy",
            () -> new BlockItem(ModBlocks.STALKER_TROPHY.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> HOLLOW_CODEX = ITEMS.register("hollow_codex",
            () -> new HollowCodexItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> OLD_RADIO = ITEMS.register("old_radio",
            () -> new RadioItem(new Item.Properties().m_41487_(1)));

    /**
     * Both charms use CharmItem and differ by Kind. WARD is configured with m_41487_(8), while
     * VEIL uses m_41503_(5), so the two kinds set different properties.
     */
    public static final RegistryObject<Item> WARD_CHARM = ITEMS.register("ward_charm",
            () -> new CharmItem(CharmItem.Kind.WARD,
                    new Item.Properties().m_41487_(8).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> VEIL_CHARM = ITEMS.register("veil_charm",
            () -> new CharmItem(CharmItem.Kind.VEIL,
                    new Item.Properties().m_41503_(5).m_41497_(Rarity.RARE)));

    /** Ritual chalk: 8 for an altar's sigil, 1 for a loose rune. */
    public static final RegistryObject<Item> CHALK = ITEMS.register("chalk",
            () -> new ChalkItem(new Item.Properties().m_41503_(64)));

    /**
     * CHIME_TRAP and MIRROR_CAGE reuse their block names and default properties.
     */
    public static final RegistryObject<Item> CHIME_TRAP = ITEMS.register("chime_trap",
            () -> new BlockItem(ModBlocks.CHIME_TRAP.get(), new Item.Properties()));

    public static final RegistryObject<Item> MIRROR_CAGE = ITEMS.register("mirror_cage",
            () -> new BlockItem(ModBlocks.MIRROR_CAGE.get(), new Item.Properties()));

    /**
     * The creative tab does not add this entry directly, but instead adds stacks from
     * JournalItem.stack.
     */
    public static final RegistryObject<Item> JOURNAL = ITEMS.register("journal",
            () -> new JournalItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
}
