/*
 * Adds a grave dust item to the drops of the seven entity types listed in UNDEAD, with a chance
 * that grows with the killer's Looting level. The handler runs on every LivingDropsEvent and
 * filters by type, then by level side, then by a random roll before adding the item.
 */
package dev.otherplayer.director;

import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Undead sometimes drop grave dust; Looting raises the chance.
 */
@Mod.EventBusSubscriber(modid = "otherplayer")
public final class MobDropEvents {
    private static final Set<EntityType<?>> UNDEAD = Set.of(
            EntityType.f_20524_, EntityType.f_20481_, EntityType.f_20501_,
            EntityType.f_20458_, EntityType.f_20562_, EntityType.f_20530_,
            EntityType.f_20497_);

    private MobDropEvents() {}

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent e) {
        if (!UNDEAD.contains(e.getEntity().m_6095_())) return;
        // Returns early when the level's f_46443_ flag is set, so drops are added only when it is
        // false.
        if (e.getEntity().m_9236_().f_46443_) return;
        // Looting 0 gives 0.25 and Looting 3 gives 0.25 + 0.24 = 0.49, which is compared against
        // the entity's own random float.
        float chance = 0.25F + 0.08F * e.getLootingLevel();
        if (e.getEntity().m_217043_().m_188501_() < chance) {
            net.minecraft.world.entity.LivingEntity en = e.getEntity();
            // The item is created 0.3 above the entity's position and added to the event's drop
            // list, where it joins the entity's other drops.
            e.getDrops().add(new net.minecraft.world.entity.item.ItemEntity(
                    en.m_9236_(), en.m_20185_(), en.m_20186_() + 0.3, en.m_20189_(),
                    new net.minecraft.world.item.ItemStack(
                            dev.otherplayer.registry.ModItems.GRAVE_DUST.get())));
        }
    }
}
