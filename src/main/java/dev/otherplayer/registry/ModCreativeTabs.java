/*
 * Registers one creative tab whose icon is a mask shard stack and whose contents come from a
 * lambda listing the mod's items. The TABS register must be attached to the mod event bus. The
 * item RegistryObjects are resolved only when the lambda runs, after items exist. Entries show in
 * the order they are added.
 */
package dev.otherplayer.registry;

import dev.otherplayer.item.FlashlightItem;
import dev.otherplayer.item.JournalItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

    private ModCreativeTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "otherplayer");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.otherplayer"))
                    .m_257737_(() -> new ItemStack(ModItems.MASK_SHARD.get()))
                    .m_257501_((params, out) -> {
                        // Plain entries go through m_246326_ with the registered item, and the
                        // order of these calls is the tab's display order.
                        out.m_246326_(ModItems.HOLLOW_CODEX.get());
                        out.m_246326_(ModItems.HOLLOW_ALTAR.get());
                        out.m_246326_(ModItems.EMPTY_VIAL.get());
                        out.m_246326_(ModItems.BLOOD_VIAL.get());
                        out.m_246326_(ModItems.MASK_SHARD.get());
                        out.m_246326_(ModItems.GRAVE_DUST.get());
                        out.m_246326_(ModItems.SALT.get());
                        out.m_246326_(ModItems.OLD_RADIO.get());
                        out.m_246326_(ModItems.WARD_CHARM.get());
                        out.m_246326_(ModItems.VEIL_CHARM.get());
                        out.m_246326_(ModItems.CHALK.get());
                        out.m_246326_(ModItems.CHIME_TRAP.get());
                        out.m_246326_(ModItems.MIRROR_CAGE.get());
                        out.m_246326_(ModItems.BATTERY.get());
                        // The flashlight is added as the ready-made stack from
                        // FlashlightItem.full() through m_246342_, so the FLASHLIGHT
                        // RegistryObject itself is never added.
                        out.m_246342_(FlashlightItem.full());
                        out.m_246326_(ModItems.ESSENCE.get());
                        out.m_246326_(ModItems.STALKER_MASK.get());
                        out.m_246326_(ModItems.STALKER_TROPHY.get());
                        out.m_246326_(ModItems.KILLER_KNIFE.get());
                        // Journals 1 through 8 inclusive, one stack each.
                        for (int i = 1; i <= JournalItem.ENTRIES; i++) {
                            // JOURNAL is never added as a plain entry. Each stack comes from
                            // JournalItem.stack with its index, and a JournalItem.ENTRIES of 0 or
                            // less would add none.
                            out.m_246342_(JournalItem.stack(i)); // todos visibles en el tab
                        }
                    })
                    .m_257652_());
}
