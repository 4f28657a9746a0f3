/*
 * Opens the codex on use: on the server it rescans the player's inventory through CodexProgress,
 * sends the open message through ModNetwork, and plays two sounds. The client only returns the
 * result.
 */
package dev.otherplayer.item;

import dev.otherplayer.codex.CodexProgress;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** The Hollow Codex. Using it rescans the player's inventory for codex progress and opens the codex screen. */
public class HollowCodexItem extends Item {
    public HollowCodexItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // refresh progress from the inventory before the client opens the screen
            CodexProgress.scanInventory(sp);
            // Sent after the scan, so the screen opens with the progress just scanned.
            ModNetwork.sendCodexOpen(sp);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.8f, 0.7f);
            level.m_5594_(null, player.m_20183_(), ModSounds.WHISPER.get(),
                    SoundSource.PLAYERS, 0.25f, 0.6f);
        }
        // The stack is never used up, so the codex can be reopened as often as wanted.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Returns true for every stack.
     */
    @Override public boolean m_5812_(ItemStack stack) { return true; }
    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.otherplayer.hollow_codex.tip").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
