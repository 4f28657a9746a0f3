/*
 * Handles a player right-clicking an animal with an empty vial in the main hand. The event is
 * cancelled on both sides. Then, on the server only, the handler hurts the animal, sprays red
 * dust, plays a whisper and swaps one empty vial for a blood vial. Animals too weak get an
 * action-bar message instead and are left unharmed.
 */
package dev.otherplayer.item;

import dev.otherplayer.registry.ModItems;
import dev.otherplayer.registry.ModSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "otherplayer")
public final class VialEvents {

    /**
     * Dark-red dust at scale 1.2, spawned 14 at a time in a small spread at about 60% of the
     * animal's height.
     */
    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.55F, 0.02F, 0.03F), 1.2F);

    private VialEvents() {}

    /**
     * Right-clicking an animal with an empty vial draws blood from
     * it: hurt, never killed. The vial becomes a Blood Vial.
     */
    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // An empty vial in the off hand does nothing here, and the event is left uncancelled for
        // it.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack held = event.getEntity().m_21120_(event.getHand());
        if (!held.m_150930_(ModItems.EMPTY_VIAL.get())) return;
        if (!(event.getTarget() instanceof Animal animal)) return;

        // The interaction is handled fully, whatever the outcome.
        event.setCanceled(true);
        // The cancellation result is picked from the client-side flag, so each side reports its
        // own outcome.
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        // From here on the code runs only on the server, where the level is a ServerLevel.
        if (event.getLevel().f_46443_ || !(event.getLevel() instanceof ServerLevel level)) return;

        Player player = event.getEntity();
        // Animals at or under 3 HP are spared.
        if (animal.m_21223_() <= 3.0F) {
            player.m_5661_(Component
                    .m_237115_("item.otherplayer.empty_vial.too_weak"), true);
            return;
        }
        // The hit is 2 damage credited to the player, so an animal at 3.5 health drops to 1.5.
        animal.m_6469_(level.m_269111_().m_269075_(player), 2.0F);
        level.m_8767_(BLOOD, animal.m_20185_(), animal.m_20186_() + animal.m_20206_() * 0.6,
                animal.m_20189_(), 14, 0.2, 0.2, 0.2, 0.05);
        level.m_5594_(null, animal.m_20183_(), ModSounds.WHISPER.get(),
                SoundSource.PLAYERS, 0.5F, 0.6F);

        // When this abilities flag is set, the empty vial is not used up, yet a blood vial is
        // still given.
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
        ItemStack blood = new ItemStack(ModItems.BLOOD_VIAL.get());
        // If the inventory cannot take the blood vial, it is dropped at the player instead.
        if (!player.m_150109_().m_36054_(blood)) {
            player.m_36176_(blood, false);
        }
    }
}
