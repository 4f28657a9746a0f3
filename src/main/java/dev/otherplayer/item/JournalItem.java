/*
 * One item stands for all journal entries, and the entry number lives in the stack's NBT, kept in
 * 1..ENTRIES on write and on read. The server grants an award and records the entry as read for
 * the codex, while the client opens the journal screen for the same entry.
 */
package dev.otherplayer.item;

import dev.otherplayer.client.ClientJournal;
import dev.otherplayer.codex.CodexProgress;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.ritual.Awards;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** A journal; the stack's "Entry" tag (1 to 8) selects which one. Using it opens the journal screen on the client. */
public class JournalItem extends Item {
    public static final int ENTRIES = 8;
    /** pages per volume (index = entry) */
    public static final int[] PAGES = {0, 2, 2, 2, 2, 3, 2, 2, 3};

    public JournalItem(Properties props) { super(props); }

    public static ItemStack stack(int entry) {
        ItemStack s = new ItemStack(ModItems.JOURNAL.get());
        // Out-of-range numbers are clamped; for example, 0 becomes 1 and 12 becomes 8.
        s.m_41784_().m_128405_("Entry", Math.max(1, Math.min(ENTRIES, entry)));
        return s;
    }

    public static int entry(ItemStack s) {
        // A stack with no tag counts as entry 1, and any stored value is clamped the same way as
        // in stack().
        return s.m_41782_() ? Math.max(1, Math.min(ENTRIES, s.m_41783_().m_128451_("Entry"))) : 1;
    }

    /** Display name includes the entry number. */
    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237110_("item.otherplayer.journal.named", entry(stack));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.otherplayer.journal.tip").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // This runs on every server use, not only the first one.
            Awards.grant(sp, "first_page");
            // record this entry as read for the codex
            CodexProgress.journalRead(sp, entry(stack));
        }
        if (level.f_46443_) {
            // The entry is read before the lambda so that only the number is captured.
            int e = entry(stack);
            // DistExecutor runs this only on the client, which keeps ClientJournal out of
            // dedicated-server code paths.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientJournal.open(e));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
