/*
 * Shows a two-page book screen whose layout, animation and input all run off one list of Page
 * objects. rebuild turns the unlocked bitmask and the translated chapter text into pages, padding
 * so each chapter starts on an even index. The per-tick method then advances the intro, page
 * turns, the typed-out text reveal, the secret-ink fade and the seen mask. The render method draws
 * the cover or the open spread from that state and refills the hits list, which the click handler
 * reads back in book space. Chapters viewed this session are sent once through ModNetwork when the
 * screen closes.
 */
package dev.otherplayer.client.codex;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.otherplayer.client.ClientDread;
import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.lwjgl.glfw.GLFW;

/**
 * The codex screen: a two-page spread.
 *
 * Layout algebra: the open spread is 320×192 with the spine at x=160. The content pane is
 * 128 wide. Each stored leaf covers one side: left-hand page lives at screen X 20..148,
 * right-hand page at 172..300. With spread s, page 2s is the LEFT leaf and 2s+1 is the
 * RIGHT leaf.
 *
 * Inline markup (deliberately tiny):
 *   #...  heading · !...  warning (bold) · *...  bullet · ~...  secret ink (hidden text)
 *
 * Secret ink shows while a lit black candle is near the player.
 */
public class CodexScreen extends Screen {

    /**
     * Builds a texture location in the otherplayer namespace, so tex("book") gives
     * textures/gui/codex_book.png.
     */
    private static ResourceLocation tex(String n) { return new ResourceLocation("otherplayer", "textures/gui/codex_" + n + ".png"); }
    private static final ResourceLocation BOOK = tex("book");
    private static final ResourceLocation COVER = tex("cover");
    private static final ResourceLocation GLOW = tex("glow");
    private static final ResourceLocation VIGNETTE = new ResourceLocation("otherplayer", "textures/gui/vignette.png");
    /**
     * Applied through Style in drawIndex and drawSealed to sealed titles and to the part of a
     * title that has not yet settled.
     */
    private static final ResourceLocation ALT = new ResourceLocation("minecraft", "alt");

    /**
     * Book-space sizes; every draw inside the pose stack uses these before scale and shift are
     * applied.
     */
    private static final int BW = 320, BH = 192, SPINE = 160;
    /**
     * PY and PH bound the text area vertically: layoutChapter starts a new page once a line would
     * end more than 148 below PY.
     */
    private static final int PXL = 20, PXR = 172, PW = 128, PY = 18, PH = 148;
    /**
     * Tick counts for the intro: 16 ticks closed, then 24 opening, so input and reveal unlock when
     * age reaches 40.
     */
    private static final int CLOSED_T = 16, OPEN_T = 24;

    /** Forces the secret ink visible. */
    public static boolean forceInk;

    // Line styles.
    private static final int NORMAL = 0, HEADING = 1, WARN = 2, BULLET = 3, HIDDEN = 4, TITLE = 5, HINT = 6;

    /**
     * Bitmask of unlocked chapters, tested with CodexChapter.bit(); onUnlock ORs new bits in.
     */
    private int unlocked;
    /**
     * Bitmask of chapters seen before this screen opened; only isNew reads it.
     */
    private int seen;
    /**
     * Only its bit count is used, shown on the title page.
     */
    private int journals;
    /**
     * Chapters whose pages were on the open spread during this session; isNew counts them as seen,
     * and the close handler sends them.
     */
    private int seenNow;

    /**
     * One laid-out line: x is the indent within the page and y the offset below PY, both in book
     * space.
     */
    private static final class Line {
        final String text;
        final int kind;
        final int x, y;
        Line(String text, int kind, int x, int y) { this.text = text; this.kind = kind; this.x = x; this.y = y; }
    }

    // Page kinds.
    private static final int P_TITLE = 0, P_INDEX = 1, P_TEXT = 2, P_SEALED = 3, P_BLANK = 4;

    /**
     * A single leaf. total counts the characters of non-hidden lines and revealed grows 2.6 per
     * tick, so a 260-character page finishes in 100 ticks; the key stays the same across rebuilds,
     * so progress survives an unlock.
     */
    private static final class Page {
        final int type;
        final String key;
        final CodexChapter chapter;
        final List<Line> lines = new ArrayList<>();
        int total;
        float revealed;
        Page(int type, String key, CodexChapter chapter) { this.type = type; this.key = key; this.chapter = chapter; }
        boolean complete() { return revealed >= total; }
    }

    /**
     * Even in length after rebuild, so spread s covers indices 2s and 2s+1.
     */
    private final List<Page> pages = new ArrayList<>();
    /** First page index of each chapter — the index's targets. */
    private final int[] firstPage = new int[CodexChapter.values().length];
    /**
     * Values under 100 rise by one each tick; drawIndex draws titles in the settling style while
     * the value is under 60.
     */
    private final int[] bleed = new int[CodexChapter.values().length]; // title-wash ticks per chapter

    /**
     * Index of the spread on show; during a turn it still holds the old spread until the turn
     * ends.
     */
    private int spread;
    /**
     * Ticks since the screen was created; drives every animation and gates input and reveal.
     */
    private int age;
    /**
     * Secret-ink visibility from 0 to 1, eased toward inkTarget every tick.
     */
    private float ink;
    private float inkTarget;
    /**
     * Whether ink was above 0.5 on the previous tick, so the whisper plays only on the rising
     * edge.
     */
    private boolean inkWasOn;
    /**
     * Counts ticks between candle scans.
     */
    private int inkScan;
    /**
     * Remaining ticks of book shake.
     */
    private int jitter;

    // Turning.
    private boolean flipping;
    /**
     * +1 for a forward turn, -1 for a backward one; picks which leaves renderOpen draws under the
     * moving one.
     */
    private int flipDir;
    private int flipFrom, flipTo;
    /**
     * Turn progress from 0 to 1, raised 0.13 per tick, so a turn takes 8 ticks (0.13 × 8 = 1.04).
     */
    private float flipP;

    // Layout cache for hit-testing and tooltips.
    private float scale = 1f, ox, oy, shift;
    /**
     * Each entry is {x, y, w, h, tag}: tag -1 is the contents tab, -2 previous, -3 next, and 0 or
     * more a chapter ordinal. Cleared and refilled on every render.
     */
    private final List<int[]> hits = new ArrayList<>(); // stored-space x,y,w,h -> tag
    private Component hoverTip;

    private final Random rnd = new Random();
    /**
     * 26 motes, each {x, y, x drift, y speed, phase}, with x and y as fractions of the screen
     * size.
     */
    private final float[][] motes = new float[26][5];
    /**
     * Makes the close handler send the seen mask at most once, even if it runs twice.
     */
    private boolean closedSent;

    public CodexScreen(int unlocked, int seen, int journals) {
        super(Component.m_237115_("codex.otherplayer.ui.title"));
        this.unlocked = unlocked;
        this.seen = seen;
        this.journals = journals;
        for (int i = 0; i < bleed.length; i++) bleed[i] = 100; // known chapters skip the wash
        // Passing true scatters the motes over the whole screen instead of starting them at the
        // bottom edge.
        for (int i = 0; i < motes.length; i++) resetMote(motes[i], true);
    }

    private boolean has(CodexChapter c) { return (unlocked & c.bit()) != 0; }
    /**
     * New means unlocked, not alwaysOpen, and absent from both the stored mask and this session's;
     * once a spread shows the chapter, markSeen ends its pulse at once.
     */
    private boolean isNew(CodexChapter c) { return has(c) && !c.alwaysOpen && ((seen | seenNow) & c.bit()) == 0; }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    protected void m_7856_() {
        rebuild();
        // Only chapters still unseen restart their title bloom from 0; the rest keep the settled
        // value set in the constructor.
        for (CodexChapter c : CodexChapter.values()) if (isNew(c)) bleed[c.ordinal()] = 0;
        play(SoundEvents.f_11713_, 0.5f, 0.6f);
    }

    // --- Layout ---
    private void rebuild() {
        // Keep reveal progress of pages that still exist (an unlock re-lays the book).
        Map<String, Float> keep = new HashMap<>();
        // Progress is keyed by page key, so a page such as "id:1" keeps its reveal after an unlock
        // adds pages elsewhere.
        for (Page p : pages) keep.put(p.key, p.revealed);

        // Remember where we were reading.
        String here = null;
        // Only the left leaf's key is remembered; if that page is gone, the clamp below keeps
        // spread in range.
        if (!pages.isEmpty() && spread * 2 < pages.size()) here = pages.get(spread * 2).key;

        pages.clear();
        pages.add(new Page(P_TITLE, "title", null));
        pages.add(new Page(P_INDEX, "index", null));
        for (CodexChapter c : CodexChapter.values()) {
            // Keep the two-leaf rule: every chapter starts on a LEFT leaf.
            if (pages.size() % 2 == 1) pages.add(new Page(P_BLANK, "pad:" + c.id, null));
            // Recorded before the chapter's pages are added, so it points at the chapter's first
            // leaf; goChapter halves it to get the spread.
            firstPage[c.ordinal()] = pages.size();
            if (has(c)) layoutChapter(c);
            else {
                // A locked chapter gets one sealed leaf plus a blank, which keeps the next chapter
                // on a left leaf.
                Page p = new Page(P_SEALED, c.id + ":sealed", c);
                String hint = c.secret
                        ? I18n.m_118938_("codex.otherplayer.ui.secret_hint")
                        : I18n.m_118938_("codex.otherplayer.ui.unlocks") + " " + I18n.m_118938_("codex.otherplayer." + c.id + ".hint");
                // Hint lines start 124 below PY, under the seal and the sealed label that
                // drawSealed draws higher up.
                int y = 124;
                for (FormattedText part : f_96547_.m_92865_().m_92432_(hint, PW, Style.f_131099_)) {
                    p.lines.add(new Line(part.getString(), HINT, 0, y));
                    y += 10;
                }
                pages.add(p);
                pages.add(new Page(P_BLANK, c.id + ":sealedpad", null)); // seal is one leaf
            }
        }
        // Pads the last chapter so spreadCount covers every page.
        if (pages.size() % 2 == 1) pages.add(new Page(P_BLANK, "end", null));

        for (Page p : pages) {
            int total = 0;
            // Hidden lines are left out of total, so secret ink never holds back the reveal of the
            // lines after it.
            for (Line l : p.lines) if (l.kind != HIDDEN) total += l.text.length();
            p.total = total;
            Float r = keep.get(p.key);
            p.revealed = r != null ? r : 0;
            // Blank pages have no lines, so with total 0 and revealed 0 they count as complete
            // straight away.
            if (p.type == P_BLANK) p.revealed = 0;
        }
        // Returns to the spread now holding the page read before; i / 2 maps a leaf index to its
        // spread.
        if (here != null) for (int i = 0; i < pages.size(); i++) if (pages.get(i).key.equals(here)) { spread = i / 2; break; }
        // The clamp covers a shorter page list; spreadCount is at least 1, so the upper bound is
        // never negative.
        spread = Mth.m_14045_(spread, 0, spreadCount() - 1);
    }

    /**
     * With an even page count this is the number of spreads; the max keeps the clamps valid for an
     * empty list.
     */
    private int spreadCount() { return Math.max(1, pages.size() / 2); }

    /**
     * Splits one chapter's translated text into P_TEXT pages of up to PH height. Single-element
     * arrays let the next lambda replace the current page and reset y from inside the loop.
     */
    private void layoutChapter(CodexChapter c) {
        int[] y = {0};
        int[] n = {0};
        Page[] cur = {null};
        Runnable next = () -> {
            // Keys run id:0, id:1 and so on, matching the keep map in rebuild.
            cur[0] = new Page(P_TEXT, c.id + ":" + (n[0]++), c);
            pages.add(cur[0]);
            y[0] = 0;
        };
        next.run();
        cur[0].lines.add(new Line(I18n.m_118938_("codex.otherplayer." + c.id + ".title"), TITLE, 0, 0));
        // The title line takes the first 28 units, so body text starts below it.
        y[0] = 28;
        String raw = I18n.m_118938_("codex.otherplayer." + c.id + ".text")
                .replace("**", ""); // strips markdown-style bold marks
        // The -1 limit keeps trailing empty strings, so blank lines at the end still add spacing.
        for (String src : raw.split("\n", -1)) {
            if (src.isEmpty()) {
                // No spacing at the top of a page, so a page never opens with a gap.
                if (y[0] > 0) y[0] += 5; // blank line = space between blocks
                continue;
            }
            int kind = NORMAL, indent = 0;
            String text = src;
            char m = src.charAt(0);
            if (m == '#') { kind = HEADING; text = src.substring(1); }
            else if (m == '!') { kind = WARN; text = src.substring(1); }
            else if (m == '*') { kind = BULLET; text = src.substring(1); indent = 8; }
            else if (m == '~') { kind = HIDDEN; text = src.substring(1); }
            // Headings are 12 tall and get 3 more above them when not at the top of a page.
            int h = kind == HEADING ? 12 : 10;
            if (kind == HEADING && y[0] > 0) y[0] += 3;
            // Headings and warnings are split in bold, so their wider glyphs still fit the width
            // they are drawn at.
            Style wrap = (kind == HEADING || kind == WARN) ? Style.f_131099_.m_131136_(true)
                    : kind == HIDDEN ? Style.f_131099_.m_131155_(true) : Style.f_131099_;
            // Bullets lose their 8-unit indent from the available width.
            List<FormattedText> parts = f_96547_.m_92865_().m_92432_(text, PW - indent, wrap);
            boolean first = true;
            for (FormattedText part : parts) {
                // Example: a heading part at y=130 needs 12 + 10 = 22, and 152 > 148, so it moves
                // to a new page instead of sitting alone at the bottom.
                int need = h + (kind == HEADING && first ? 10 : 0); // headings keep their body with them
                if (y[0] + need > PH) next.run();
                // Only a bullet's first part stays BULLET, so the dot is drawn once and wrapped
                // parts keep the indent as plain text.
                cur[0].lines.add(new Line(part.getString(), (kind == BULLET && !first) ? NORMAL : kind, indent, y[0]));
                y[0] += h;
                first = false;
            }
        }
    }

    // --- Unlocks ---
    public void onUnlock(CodexChapter c) {
        // Sets the bit, restarts that chapter's bloom and lays the book out again; rebuild keeps
        // reveal progress and the current spread.
        unlocked |= c.bit();
        bleed[c.ordinal()] = 0; // the new chapter's ink blooms
        rebuild();
        play(SoundEvents.f_11713_, 0.6f, 0.5f);
        play(ModSounds.WHISPER.get(), 0.6f, 0.35f);
        // Shakes the book for 8 ticks.
        jitter = 8;
    }

    // --- Audio ---
    private void play(SoundEvent ev, float vol, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ev, pitch, vol));
    }

    private void goTo(int target) {
        // Clamping first means Home, End and steps past either end land on the first or last
        // spread.
        target = Mth.m_14045_(target, 0, spreadCount() - 1);
        // Ignored while a turn is running, when already on the target, or before the book has
        // opened at age 40.
        if (flipping || target == spread || age < CLOSED_T + OPEN_T) return;
        flipping = true;
        flipDir = target > spread ? 1 : -1;
        flipFrom = spread;
        flipTo = target;
        flipP = 0;
        play(SoundEvents.f_11713_, 0.7f, 0.85f + rnd.nextFloat() * 0.3f);
    }

    /** Flips to the spread holding a chapter's first page. */
    private void goChapter(CodexChapter c) { goTo(firstPage[c.ordinal()] / 2); }

    @Override
    public void m_7861_() {
        // Only a non-zero mask is sent.
        if (!closedSent) {
            closedSent = true;
            if (seenNow != 0) ModNetwork.sendCodexSeen(seenNow);
        }
        super.m_7861_();
    }

    // --- Ambient motes ---
    private static void resetMote(float[] m, boolean anywhere) {
        Random r = new Random();
        // A respawned mote starts at y 1.02, just below the bottom edge, and rises until y drops
        // under -0.02.
        m[0] = r.nextFloat(); m[1] = anywhere ? r.nextFloat() : 1.02f;
        // The y speed is always negative, between -0.0006 and -0.0022 per tick.
        m[2] = (r.nextFloat() - 0.5f) * 0.0006f; m[3] = -(0.0006f + r.nextFloat() * 0.0016f);
        m[4] = r.nextFloat() * 6.28f;
    }

    @Override
    public void m_86600_() {
        age++;
        for (float[] m : motes) {
            // A sine sway using the mote's own phase is added to its drift.
            m[0] += m[2] + Mth.m_14031_(age * 0.03f + m[4]) * 0.0004f;
            m[1] += m[3];
            if (m[1] < -0.02f) resetMote(m, false);
        }
        // The candle scan runs every 8th tick; ink then closes 7% of the gap per tick, so starting
        // from 0 it passes 0.5 after about 10 ticks.
        if (++inkScan >= 8) {
            inkScan = 0;
            inkTarget = (forceInk || litBlackCandleNear()) ? 1f : 0f;
        }
        ink += (inkTarget - ink) * 0.07f;
        boolean on = ink > 0.5f;
        // The whisper plays once each time ink rises past 0.5, not on every tick it stays above.
        if (on && !inkWasOn) play(ModSounds.WHISPER.get(), 0.5f, 0.45f);
        inkWasOn = on;
        for (int i = 0; i < bleed.length; i++) if (bleed[i] < 100) bleed[i]++;
        // After any shake ends, at dread level 3 or more a 3-tick shake starts with a 1 in 70
        // chance each tick.
        if (jitter > 0) jitter--;
        else if (ClientDread.level() >= 3 && rnd.nextInt(70) == 0) jitter = 3;

        // Pages reveal their text only once the book has opened.
        if (flipping) {
            flipP += 0.13f;
            // spread changes only when the turn completes, so rendering uses flipFrom and flipTo
            // while it runs.
            if (flipP >= 1) { flipping = false; spread = flipTo; }
        } else if (age >= CLOSED_T + OPEN_T) {
            // Leaves on the open spread are marked seen even before their text has appeared.
            Page l = page(spread * 2), r = page(spread * 2 + 1);
            if (l != null) {
                markSeen(l);
                // Left leaf first, then the right.
                if (!l.complete()) l.revealed += 2.6f;
                else if (r != null && !r.complete()) r.revealed += 2.6f;
            } else if (r != null && !r.complete()) {
                r.revealed += 2.6f;
            }
            if (r != null) markSeen(r);
        }
    }

    private void markSeen(Page p) {
        // Sealed pages carry their chapter but fail has(), so a locked chapter is never marked
        // seen.
        if (p.chapter != null && has(p.chapter)) seenNow |= p.chapter.bit();
    }

    /**
     * Returns null outside the list, which drawPage treats as nothing to draw.
     */
    private Page page(int i) { return i >= 0 && i < pages.size() ? pages.get(i) : null; }

    private boolean litBlackCandleNear() {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or a level there is nothing to scan.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return false;
        Level level = mc.f_91073_;
        BlockPos c = mc.f_91074_.m_20183_();
        // Scans a box 5 blocks out horizontally and 3 vertically around the player: 11 × 7 × 11 =
        // 847 positions.
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-5, -3, -5), c.m_7918_(5, 3, 5))) {
            BlockState s = level.m_8055_(p);
            if (s.m_60713_(Blocks.f_152524_) && s.m_61143_(CandleBlock.f_152791_)) return true;
        }
        return false;
    }

    // --- Input ---
    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // During the intro any key but Escape skips straight to the open book; Escape falls
        // through to the checks below.
        if (age < CLOSED_T + OPEN_T && key != GLFW.GLFW_KEY_ESCAPE) { age = CLOSED_T + OPEN_T; return true; }
        // A key matching this key mapping also closes the screen.
        if (Minecraft.m_91087_().f_91066_.f_92092_.m_90832_(key, scan)) { m_7379_(); return true; }
        switch (key) {
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_PAGE_UP, GLFW.GLFW_KEY_A -> goTo(spread - 1);
            case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_PAGE_DOWN, GLFW.GLFW_KEY_D -> goTo(spread + 1);
            case GLFW.GLFW_KEY_HOME -> goTo(0);
            case GLFW.GLFW_KEY_END -> goTo(spreadCount() - 1);
            default -> { return super.m_7933_(key, scan, mods); }
        }
        return true;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Scrolling down (negative delta) turns forward; scrolling up turns back.
        goTo(spread + (delta < 0 ? 1 : -1));
        return true;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // A click during the intro skips it, as a key press does.
        if (age < CLOSED_T + OPEN_T) { age = CLOSED_T + OPEN_T; return true; }
        if (flipping) return true;
        // Converts the click to book space; shift is 0 once open, since ease(1) = 1, so this
        // matches the coordinates render used.
        double lx = (mx - ox) / scale, ly = (my - oy) / scale;
        for (int[] h : hits) {
            // Hits come from the last render and the first match wins; index rows come before the
            // tabs and arrows because renderChrome runs last.
            if (lx >= h[0] && lx < h[0] + h[2] && ly >= h[1] && ly < h[1] + h[3]) {
                if (h[4] == -1) goTo(0);
                else if (h[4] == -2) goTo(spread - 1);
                else if (h[4] == -3) goTo(spread + 1);
                else goChapter(CodexChapter.values()[h[4]]);
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    // --- Rendering ---
    private static int argb(int rgb, float a) {
        // Alpha below 4 of 255 yields 0, which the text helpers take as nothing to draw. Example:
        // a = 0.01 gives 2, so 0; a = 0.72 gives 183, colour 0xB7000000.
        int al = Mth.m_14045_((int) (a * 255), 0, 255);
        return al < 4 ? 0 : (al << 24) | (rgb & 0xFFFFFF);
    }

    private void text(GuiGraphics g, Component c, int x, int y, int rgb, float a) {
        int col = argb(rgb, a);
        if (col != 0) g.m_280614_(f_96547_, c, x, y, col, false);
    }

    private void text(GuiGraphics g, String s, int x, int y, int rgb, float a) {
        int col = argb(rgb, a);
        if (col != 0) g.m_280056_(f_96547_, s, x, y, col, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // t counts ticks with the partial tick added; openP runs from 0 to 1 as t goes from 16 to
        // 40, and presence fades the wash in over the first 10 ticks.
        float t = age + pt;
        float openP = Mth.m_14036_((t - CLOSED_T) / OPEN_T, 0f, 1f);
        float presence = Mth.m_14036_(t / 10f, 0f, 1f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Dusk wash over the world.
        g.m_280509_(0, 0, f_96543_, f_96544_, argb(0x000000, 0.72f * presence));

        // Candle flicker.
        float flick = 0.88f + 0.12f * Mth.m_14031_(t * 0.55f) * Mth.m_14031_(t * 0.23f + 1f) + (rnd.nextFloat() - 0.5f) * 0.05f;
        // Dread deepens the vignette: level 2 gives 0.75, and level 5 gives 1.05, which the min
        // caps at 1.
        float vig = 0.55f + ClientDread.level() * 0.10f;
        g.m_280246_(1f, 1f, 1f, Math.min(1f, vig * presence));
        blit(g, VIGNETTE, 0, 0, f_96543_, f_96544_, 0, 0, 256, 256, 256, 256);
        g.m_280246_(1f, 1f, 1f, 1f);

        // Layout.
        scale = Math.min(1.7f, Math.min((f_96543_ - 28f) / (BW + 12), (f_96544_ - 6f) / (BH + 10)));
        ox = (f_96543_ - BW * scale) / 2;
        oy = (f_96544_ - BH * scale) / 2;
        float shake = jitter > 0 ? 1.4f : 0f;
        // Closed, the cover sits at book x 160..320; the -80 shift puts it at 80..240, centred,
        // and it eases back to 0 as the book opens.
        shift = -80f * (1f - ease(openP)); // cover to centre

        hits.clear();
        hoverTip = null;
        // Mouse position in book space with shift removed, so the cover's eyes track the cursor
        // during the slide.
        float lx = (mx - ox) / scale - shift, ly = (my - oy) / scale;

        g.m_280168_().m_85836_();
        // The shake moves the whole book by up to ±0.7 screen pixels.
        g.m_280168_().m_252880_(ox + (rnd.nextFloat() - 0.5f) * shake, oy + (rnd.nextFloat() - 0.5f) * shake, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280168_().m_252880_(shift, 0, 0);

        // Drop shadow.
        float span = 1f - 0.5f * (1f - ease(openP));
        g.m_280509_(-3 + (int) (80 * (1 - span)), 4, 323, 197, argb(0x000000, 0.45f * presence));

        // Pages and chrome render only once fully open, which is also the only time hits are
        // filled.
        if (openP < 1f) renderOpening(g, t, openP, lx, ly);
        else renderOpen(g, pt, lx, ly);

        g.m_280168_().m_85849_();

        // Ember wash and motes over everything.
        g.m_280509_(0, 0, f_96543_, f_96544_, argb(0xFF9A3A, 0.05f * flick * presence));
        for (float[] m : motes) {
            float a = 0.25f + 0.25f * Mth.m_14031_(t * 0.1f + m[4]);
            int px = (int) (m[0] * f_96543_), py = (int) (m[1] * f_96544_);
            g.m_280509_(px, py, px + 1, py + 1, argb(0xFFD9A0, a * presence));
        }

        // hoverTip is set by the chrome and index hover tests earlier in this same frame.
        if (hoverTip != null) g.m_280557_(f_96547_, hoverTip, mx, my);
    }

    /** Blit with the default blend function. */
    private static void blit(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
            float u, float v, int uw, int vh, int tw, int th) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.m_280411_(tex, x, y, w, h, u, v, uw, vh, tw, th);
    }

    /** Additive blit for the glow; restores the default blend function afterwards. */
    private static void glowBlit(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
            float u, float v, int uw, int vh, int tw, int th) {
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        g.m_280411_(tex, x, y, w, h, u, v, uw, vh, tw, th);
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Smoothstep: ease(0.25) = 0.15625, ease(0.5) = 0.5, ease(1) = 1.
     */
    private static float ease(float x) { return x * x * (3 - 2 * x); }

    // --- Cover ---
    private void renderOpening(GuiGraphics g, float t, float p, float lx, float ly) {
        // The book being opened from the middle: scale X about the spine.
        if (p > 0) blit(g, BOOK, SPINE, 0, SPINE, BH, SPINE, 0, SPINE, BH, BW, BH); // right leaf under
        // Up to p 0.5 the cover narrows as cos, from full width to nothing at the spine; after
        // that the left leaf widens as sin. Width stays at least 0.02, so the scale is never zero.
        if (p < 0.5f) {
            // Cover half, squashing into the spine.
            float sx = Mth.m_14089_(p * 2f * 1.5707964f);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(SPINE, 0, 0);
            g.m_280168_().m_85841_(Math.max(0.02f, sx), 1, 1);
            g.m_280168_().m_252880_(-SPINE, 0, 0);
            drawCover(g, t, lx, ly);
            g.m_280509_(SPINE, 0, BW, BH, argb(0x000000, (1 - sx) * 0.55f)); // the underside catching light
            g.m_280168_().m_85849_();
        } else {
            float sx = Mth.m_14031_((p - 0.5f) * 2f * 1.5707964f);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(SPINE, 0, 0);
            g.m_280168_().m_85841_(Math.max(0.02f, sx), 1, 1);
            g.m_280168_().m_252880_(-SPINE, 0, 0);
            blit(g, BOOK, 0, 0, SPINE, BH, 0, 0, SPINE, BH, BW, BH); // left leaf of the open book
            g.m_280509_(0, 0, SPINE, BH, argb(0x000000, (1 - sx) * 0.5f));
            g.m_280168_().m_85849_();
        }
    }

    private void drawCover(GuiGraphics g, float t, float lx, float ly) {
        blit(g, COVER, SPINE, 0, SPINE, BH, 0, 0, SPINE, BH, SPINE, BH);
        // The seal breathing.
        float pulse = 0.5f + 0.5f * Mth.m_14031_(t * 0.18f);
        g.m_280246_(1f, 0.1f, 0.1f, 0.25f + 0.25f * pulse);
        // The tint makes the additive glow red; it is reset right after so later draws are not
        // tinted.
        glowBlit(g, GLOW, 188, 34, 104, 104, 0, 0, 64, 64, 64, 64);
        g.m_280246_(1f, 1f, 1f, 1f);
        // Eyes that follow the cursor.
        for (int s = -1; s <= 1; s += 2) {
            // Two eyes 10.5 either side of x 244, each pupil moved 2.2 toward the cursor; d is at
            // least 1, so a cursor on the eye avoids dividing by zero.
            float ex = 244 + s * 10.5f, ey = 79.5f;
            double dx = lx - ex, dy = ly - ey, d = Math.max(1, Math.hypot(dx, dy));
            int px = (int) (ex + dx / d * 2.2), py = (int) (ey + dy / d * 2.2);
            g.m_280509_(px - 1, py - 1, px + 2, py + 2, argb(0xFF2A1E, 0.8f + 0.2f * pulse));
        }
        Component title = Component.m_237115_("codex.otherplayer.ui.title");
        g.m_280653_(f_96547_, title, 244, 160, argb(0xC8A24A, 0.92f));
    }

    // --- The two pages ---
    private void renderOpen(GuiGraphics g, float pt, float lx, float ly) {
        blit(g, BOOK, 0, 0, BW, BH, 0, 0, BW, BH, BW, BH);
        if (!flipping) {
            // interactive is true only here, so index rows are clickable only while the spread is
            // still.
            drawPage(g, page(spread * 2), PXL, true, lx, ly);
            drawPage(g, page(spread * 2 + 1), PXR, true, lx, ly);
        } else {
            // Adds the partial tick so the turn moves smoothly between ticks.
            float p = Mth.m_14036_(flipP + pt * 0.13f, 0f, 1f);
            // The turned leaf squashes about the spine: cos(pi*p) sweeps +1 to -1.
            float c = Mth.m_14089_(p * 3.1415927f);
            // Forward turn: the old left leaf and the new right leaf lie still underneath; while p
            // < 0.5 the old right leaf folds toward the spine, then the new left leaf unfolds from
            // it. The backward branch mirrors this.
            if (flipDir > 0) {
                drawPage(g, page(flipFrom * 2), PXL, false, lx, ly);
                drawPage(g, page(flipTo * 2 + 1), PXR, false, lx, ly);
                if (p < 0.5f) leaf(g, page(flipFrom * 2 + 1), PXR, SPINE, Math.max(0.02f, c), p);
                else leaf(g, page(flipTo * 2), PXL, 0, Math.max(0.02f, -c), p);
            } else {
                drawPage(g, page(flipTo * 2), PXL, false, lx, ly);
                drawPage(g, page(flipFrom * 2 + 1), PXR, false, lx, ly);
                if (p < 0.5f) leaf(g, page(flipFrom * 2), PXL, 0, Math.max(0.02f, c), p);
                else leaf(g, page(flipTo * 2 + 1), PXR, SPINE, Math.max(0.02f, -c), p);
            }
        }
        renderChrome(g, lx, ly);
    }

    /**
     * Draws one half of the book texture, chosen by uOff (0 left, 160 right), with its page
     * squashed by sx about the spine. Passing -999 as the mouse keeps the title eye and hovers
     * away from the real cursor.
     */
    private void leaf(GuiGraphics g, Page page, int x0, int uOff, float sx, float p) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(SPINE, 0, 0);
        g.m_280168_().m_85841_(sx, 1, 1);
        g.m_280168_().m_252880_(-SPINE, 0, 0);
        blit(g, BOOK, uOff, 0, SPINE, BH, uOff, 0, SPINE, BH, BW, BH);
        drawPage(g, page, x0, false, -999f, -999f);
        g.m_280509_(uOff, 0, uOff + SPINE, BH, argb(0x000000, 0.35f * (1 - sx))); // curl shadow against the spine
        g.m_280168_().m_85849_();
        // The gutter shadow peaks at p 0.5, where sin(pi p) is 1, and is drawn outside the squash.
        g.m_280509_(SPINE - 6, 6, SPINE + 6, BH - 6, argb(0x000000, 0.18f * Mth.m_14031_(p * 3.1415927f))); // the gutter darkens
    }

    // --- Chrome: tabs and arrows ---
    private void renderChrome(GuiGraphics g, float lx, float ly) {
        // Contents tab hanging off the left edge.
        boolean onIndex = !flipping && spread == 0;
        // The tab is brighter while spread 0, the title and index, is on show.
        g.m_280509_(-9, PY - 4, 2, PY + 7, argb(onIndex ? 0xB01A1E : 0x6A1014, 1f));
        hits.add(new int[] {-9, PY - 4, 11, 11, -1});
        if (lx >= -9 && lx < 2 && ly >= PY - 4 && ly < PY - 4 + 11) hoverTip = Component.m_237115_("codex.otherplayer.ui.contents");

        // Chapter tabs down the right edge; pulsing where a chapter is new.
        CodexChapter[] all = CodexChapter.values();
        for (int i = 0; i < all.length; i++) {
            CodexChapter c = all[i];
            // Tabs are 10 tall on an 11 step, stacked from PY + 12.
            int y = PY + 12 + i * 11;
            boolean open = has(c);
            int col = open ? (isNew(c) ? 0xD02228 : 0x8A1216) : 0x2C1B14;
            // Tabs of new chapters pulse between 0.4 and 1 alpha.
            float a = isNew(c) ? (0.7f + 0.3f * Mth.m_14031_(age * 0.25f)) : 1f;
            g.m_280509_(BW - 1, y, BW + 9, y + 10, argb(col, a));
            g.m_280509_(BW - 1, y, BW + 9, y + 1, argb(0xFFFFFF, 0.12f)); // a bead of gilt
            hits.add(new int[] {BW - 1, y, 10, 10, i});
            if (lx >= BW - 1 && lx < BW + 9 && ly >= y && ly < y + 10) {
                hoverTip = open ? Component.m_237115_("codex.otherplayer." + c.id + ".title")
                        : Component.m_237115_(c.secret ? "codex.otherplayer.ui.secret" : "codex.otherplayer.ui.sealed");
            }
        }

        // Arrows at the foot of each page.
        boolean canPrev = spread > 0, canNext = spread < spreadCount() - 1;
        // Arrows and their hits exist only where a turn is possible, so the click handler never
        // sees a dead arrow.
        if (canPrev) {
            boolean hv = lx >= PXL - 6 && lx < PXL + 14 && ly >= 170 && ly < 184;
            text(g, "<", PXL, 174, hv ? 0x8A1216 : 0x4A2E22, 1f);
            hits.add(new int[] {PXL - 6, 170, 20, 14, -2});
        }
        if (canNext) {
            boolean hv = lx >= PXR + PW - 14 && lx < PXR + PW + 6 && ly >= 170 && ly < 184;
            text(g, ">", PXR + PW - 4, 174, hv ? 0x8A1216 : 0x4A2E22, 1f);
            hits.add(new int[] {PXR + PW - 14, 170, 20, 14, -3});
        }

        // Lamplight sweep across the spread.
        float flick = 0.5f + 0.5f * Mth.m_14031_(age * 0.5f + rnd.nextFloat());
        g.m_280509_(10, 8, BW - 10, BH - 8, argb(0xFFB060, 0.025f + 0.02f * flick));
    }

    private void drawPage(GuiGraphics g, Page p, int x0, boolean interactive, float lx, float ly) {
        if (p == null) return;
        switch (p.type) {
            case P_TITLE -> drawTitlePage(g, x0, lx, ly);
            case P_INDEX -> drawIndex(g, x0, interactive, lx, ly);
            case P_TEXT -> drawText(g, p, x0);
            case P_SEALED -> drawSealed(g, p, x0);
            default -> {}
        }
        // Page number, not counting the title and index pages.
        int idx = pages.indexOf(p) + 1;
        if (idx > 2) text(g, String.valueOf(idx - 2), x0 + PW / 2 - f_96547_.m_92895_(String.valueOf(idx - 2)) / 2, PY + PH + 6, 0x6A4A38, 0.8f);
    }

    private void drawTitlePage(GuiGraphics g, int x0, float lx, float ly) {
        int cx = x0 + PW / 2;
        // An eye that follows the cursor.
        int ey = PY + 44;
        // open swings between 0.5 and 1, so the eye's half-height h runs from 3 to 6.
        float open = 0.75f + 0.25f * Mth.m_14031_(age * 0.07f);
        int h = Math.max(1, (int) (6 * open));
        g.m_280509_(cx - 17, ey - h, cx + 17, ey + h, argb(0xE6DCC2, 0.95f));
        g.m_280509_(cx - 21, ey - 1, cx + 21, ey + 1, argb(0x2A160E, 0.9f)); // eyelids
        g.m_280509_(cx - 12, ey - h - 1, cx + 12, ey - h, argb(0x2A160E, 0.9f));
        g.m_280509_(cx - 12, ey + h, cx + 12, ey + h + 1, argb(0x2A160E, 0.9f));
        double dx = lx - cx, dy = ly - ey, d = Math.max(1, Math.hypot(dx, dy));
        // k lets the pupil reach its full offset only when the cursor is 40 or more away; the
        // offset is up to 8 sideways and 3 up or down.
        double k = Math.min(1, d / 40);
        int px = (int) (cx + dx / d * 8 * k), py = (int) (ey + dy / d * 3 * k);
        g.m_280509_(px - 4, py - Math.min(h, 4), px + 5, py + Math.min(h, 4) + 1, argb(0x7A0C10, 1f));
        g.m_280509_(px - 1, py - 1, px + 2, py + 2, argb(0x050202, 1f));

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, PY + 78, 0);
        g.m_280168_().m_85841_(1.25f, 1.25f, 1);
        g.m_280653_(f_96547_, Component.m_237115_("codex.otherplayer.ui.title"), 0, 0, argb(0x4A0B0E, 1f));
        g.m_280168_().m_85849_();
        g.m_280509_(cx - 44, PY + 94, cx + 44, PY + 95, argb(0x6E0E12, 0.7f));
        Component tip = Component.m_237115_("item.otherplayer.hollow_codex.tip").m_130940_(ChatFormatting.ITALIC);
        g.m_280653_(f_96547_, tip, cx, PY + 102, argb(0x5A4030, 0.9f));
        int n = Integer.bitCount(journals);
        g.m_280653_(f_96547_, Component.m_237110_("codex.otherplayer.ui.journals", n), cx, PY + 120, argb(0x6A4A38, 0.85f));
    }

    private void drawIndex(GuiGraphics g, int x0, boolean interactive, float lx, float ly) {
        text(g, Component.m_237115_("codex.otherplayer.ui.contents").m_130940_(ChatFormatting.BOLD), x0, PY, 0x6E0E12, 1f);
        g.m_280509_(x0, PY + 11, x0 + PW, PY + 12, argb(0x6E0E12, 0.6f));
        CodexChapter[] all = CodexChapter.values();
        for (int i = 0; i < all.length; i++) {
            CodexChapter c = all[i];
            int y = PY + 16 + i * 10;
            boolean open = has(c);
            // The row's hit box spans the page width and 10 units of height, starting 1 above the
            // text.
            boolean hover = interactive && lx >= x0 && lx < x0 + PW && ly >= y - 1 && ly < y + 10;
            if (hover) g.m_280509_(x0 - 2, y - 1, x0 + PW + 2, y + 9, argb(0x6E0E12, 0.10f));

            String num = (i + 1) + ". ";
            int rgb;
            Component label;
            if (open) {
                String title = I18n.m_118938_("codex.otherplayer." + c.id + ".title");
                int b = bleed[i];
                if (b < 60) {
                    // A newly unlocked title settles from the alt font into the real one.
                    int real = Math.min(title.length(), (int) (title.length() * (b / 50f)));
                    MutableComponent m = Component.m_237113_(title.substring(0, real))
                            .m_130938_(s -> s.m_178520_(0xB0181E));
                    if (real < title.length()) m.m_7220_(Component.m_237113_(title.substring(real))
                            .m_130938_(s -> s.m_131150_(ALT)));
                    label = m;
                    rgb = 0xB0181E;
                } else {
                    label = Component.m_237113_(title);
                    rgb = 0x2E1B12;
                }
            } else if (c.secret) {
                label = Component.m_237115_("codex.otherplayer.ui.secret");
                rgb = 0x7A6A5C;
            } else {
                String title = I18n.m_118938_("codex.otherplayer." + c.id + ".title");
                label = Component.m_237113_(title).m_130938_(s -> s.m_131150_(ALT));
                rgb = 0x6E5A4A;
            }
            text(g, num, x0, y, open ? 0x6E0E12 : 0x8A7A6A, 1f);
            text(g, label, x0 + f_96547_.m_92895_(num), y, rgb, 1f);
            if (isNew(c)) {
                float pulse = 0.55f + 0.45f * Mth.m_14031_(age * 0.3f);
                g.m_280509_(x0 - 8, y + 2, x0 - 4, y + 6, argb(0xC01820, pulse));
            }
            if (interactive) {
                // Rows are added only when interactive, so an index page that is turning cannot be
                // clicked.
                hits.add(new int[] {x0 - 2, y - 1, PW + 4, 10, i});
                if (hover && !open) hoverTip = Component.m_237115_(c.secret ? "codex.otherplayer.ui.secret_hint" : "codex.otherplayer.ui.sealed");
            }
        }
    }

    private void drawSealed(GuiGraphics g, Page p, int x0) {
        CodexChapter c = p.chapter;
        int cx = x0 + PW / 2;
        MutableComponent title = c.secret
                ? Component.m_237115_("codex.otherplayer.ui.secret").m_6881_()
                : Component.m_237113_(I18n.m_118938_("codex.otherplayer." + c.id + ".title"))
                        .m_130938_(s -> s.m_131150_(ALT));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, PY + 6, 0);
        // Shrinks long titles to fit within PW minus 4: a 160-wide title gets 124 / 160 = 0.775,
        // and short ones are capped at 1.25.
        float sc = Math.min(1.25f, (PW - 4) / (float) Math.max(1, f_96547_.m_92852_(title)));
        g.m_280168_().m_85841_(sc, sc, 1);
        g.m_280653_(f_96547_, title, 0, 0, argb(0x6E5A4A, 1f));
        g.m_280168_().m_85849_();

        // A seal drawn as rings of dots with a cross through the centre.
        float cy = PY + 60, r = 24;
        float pulse = 0.6f + 0.4f * Mth.m_14031_(age * 0.08f);
        for (int i = 0; i < 28; i++) {
            float a = i * 6.2831855f / 28 + age * 0.012f;
            int x = (int) (cx + Mth.m_14089_(a) * r), y = (int) (cy + Mth.m_14031_(a) * r);
            g.m_280509_(x, y, x + 2, y + 2, argb(0x6E0E12, 0.55f * pulse));
        }
        for (int i = 0; i < 12; i++) {
            float a = i * 6.2831855f / 12 - age * 0.02f;
            int x = (int) (cx + Mth.m_14089_(a) * (r + 6)), y = (int) (cy + Mth.m_14031_(a) * (r + 6));
            g.m_280509_(x, y, x + 1, y + 1, argb(0x6E0E12, 0.7f));
        }
        for (int i = -14; i <= 14; i += 2) {
            g.m_280509_(cx + i, (int) cy + i, cx + i + 1, (int) cy + i + 1, argb(0x4A0B0E, 0.6f * pulse));
            g.m_280509_(cx + i, (int) cy - i, cx + i + 1, (int) cy - i + 1, argb(0x4A0B0E, 0.6f * pulse));
        }
        g.m_280509_(cx - 2, (int) cy - 2, cx + 3, (int) cy + 3, argb(0x8A1216, pulse));
        g.m_280653_(f_96547_, Component.m_237115_("codex.otherplayer.ui.sealed").m_130940_(ChatFormatting.BOLD),
                cx, PY + 94, argb(0x6E0E12, 0.9f));

        for (Line l : p.lines) {
            // Each hint line is centred on the page using its own width.
            int w = f_96547_.m_92895_(l.text);
            text(g, Component.m_237113_(l.text).m_130940_(ChatFormatting.ITALIC),
                    cx - w / 2, l.y, 0x5A4030, 0.95f);
        }
    }

    private void drawText(GuiGraphics g, Page p, int x0) {
        // rem is the number of revealed characters, spent across lines in order, so earlier lines
        // fill before later ones.
        int rem = (int) p.revealed;
        for (Line l : p.lines) {
            int x = x0 + l.x, y = PY + l.y;
            // Hidden lines draw whatever the reveal count is and take none of it.
            if (l.kind == HIDDEN) { drawInk(g, l.text, x, y); continue; }
            if (rem <= 0) continue;
            int n = Math.min(l.text.length(), rem);
            rem -= n;
            String s = l.text.substring(0, n);
            switch (l.kind) {
                case HEADING -> text(g, Component.m_237113_(s).m_130940_(ChatFormatting.BOLD), x, y, 0x6E0E12, 1f);
                case WARN -> text(g, Component.m_237113_(s).m_130940_(ChatFormatting.BOLD), x, y, 0x9A0A0A, 1f);
                case BULLET -> { text(g, "•", x - 7, y, 0x6E0E12, 1f); text(g, s, x, y, 0x2E1B12, 1f); }
                case TITLE -> {
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(x0 + PW / 2, y, 0);
                    // The scale comes from the full title, so it stays fixed while the text writes
                    // in.
                    float sc = Math.min(1.35f, (PW - 4) / (float) Math.max(1, f_96547_.m_92852_(Component.m_237113_(l.text).m_130940_(ChatFormatting.BOLD))));
                    g.m_280168_().m_85841_(sc, sc, 1);
                    g.m_280653_(f_96547_, Component.m_237113_(s).m_130940_(ChatFormatting.BOLD), 0, 0, argb(0x4A0B0E, 1f));
                    g.m_280168_().m_85849_();
                    // The underline and its bead appear only once the title is fully written.
                    if (n == l.text.length()) {
                        g.m_280509_(x0 + 14, y + 17, x0 + PW - 14, y + 18, argb(0x6E0E12, 0.7f));
                        g.m_280509_(x0 + PW / 2 - 2, y + 16, x0 + PW / 2 + 3, y + 19, argb(0x6E0E12, 0.9f));
                    }
                }
                default -> text(g, s, x, y, 0x2E1B12, 1f);
            }
            // rem reaching 0 means the reveal stopped in this line, so the nib marks that spot
            // while the page is incomplete.
            if (rem == 0 && n < l.text.length() + 1 && !p.complete()) {
                // Quill nib at the unfinished stroke.
                int px = x + f_96547_.m_92895_(s);
                g.m_280509_(px, y + 8, px + 2, y + 9, argb(0x2E1B12, 0.9f));
            }
        }
    }

    private void drawInk(GuiGraphics g, String s, int x, int y) {
        // Obfuscated smudge, fading as the ink comes up.
        Component smudge = Component.m_237113_(s).m_130940_(ChatFormatting.OBFUSCATED);
        // The smudge fades from 0.22 alpha to 0 as ink goes from 0 to 1, while the real text shows
        // once ink passes 0.05.
        text(g, smudge, x, y, 0x3A1A10, 0.22f * (1 - ink));
        if (ink > 0.05f) {
            // Revealed text with a faint red offset shadow.
            float flick = 0.85f + 0.15f * Mth.m_14031_(age * 0.6f + x);
            Component real = Component.m_237113_(s).m_130940_(ChatFormatting.ITALIC);
            text(g, real, x + 1, y + 1, 0xFF3A2A, ink * 0.22f * flick);
            text(g, real, x, y, 0xA81414, ink * flick);
        }
    }
}
