/*
 * Shows a journal entry as a read-only book screen, with the page count looked up in
 * JournalItem.PAGES and each page's text taken from a translation key built from the entry and
 * page number.
 */
package dev.otherplayer.client;

import dev.otherplayer.item.JournalItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/**
 * Opens a diary entry as a read-only book, with pages taken from translation keys.
 */
public final class ClientJournal {

    private ClientJournal() {}

    public static void open(int entry) {
        int pages = JournalItem.PAGES[Math.max(1, Math.min(JournalItem.ENTRIES, entry))];
        BookViewScreen.BookAccess bookAccess = new BookViewScreen.BookAccess() {
            @Override public int m_5732_() { return pages; }
            @Override public FormattedText m_7303_(int page) {
                // Book pages are numbered from zero, so page 0 reads the key ending in p1.
                return Component.m_237115_("book.otherplayer.e" + entry + ".p" + (page + 1));
            }
        };
        Minecraft.m_91087_().m_91152_(new BookViewScreen(bookAccess));
    }
}
