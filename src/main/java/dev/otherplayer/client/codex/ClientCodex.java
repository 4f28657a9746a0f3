/*
 * Client-side receivers for Codex messages. open builds a CodexScreen from the unlocked mask, seen
 * mask and journal value sent by the server. unlocked reacts to one newly unlocked chapter, either
 * by passing it to an open CodexScreen or by showing a toast with two sounds.
 */
package dev.otherplayer.client.codex;

import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public final class ClientCodex {

    private ClientCodex() {
    }

    /** Server opened the Codex. */
    public static void open(int unlocked, int seen, int journals) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        mc.m_91152_(new CodexScreen(unlocked, seen, journals));
    }

    /** A chapter was unlocked while the Codex is in the player's hands. */
    public static void unlocked(int chapterIndex) {
        Minecraft mc = Minecraft.m_91087_();
        // The index arrives as a chapter ordinal from CodexProgress.unlock, so anything outside
        // 0..13 is dropped before it can index values().
        if (chapterIndex < 0 || chapterIndex >= CodexChapter.values().length) {
            return;
        }
        // An open CodexScreen handles the unlock itself, so the toast and sounds are skipped.
        if (mc.f_91080_ instanceof CodexScreen screen) {
            screen.onUnlock(CodexChapter.values()[chapterIndex]);
            return;
        }
        SystemToast.m_94855_(mc.m_91300_(), SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                Component.m_237115_("codex.otherplayer.toast.title"),
                Component.m_237115_("codex.otherplayer.toast.text"));
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11713_, 0.6f, 0.8f));
        // a single quiet whisper
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.WHISPER.get(), 0.7f, 0.3f));
    }
}
