package dev.otherplayer.dev;

import dev.otherplayer.OtherPlayerMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Automated test run on the client. Once the local player is in the world, the script's lines run
 * one by one as that player's commands; "wait N" waits N client ticks, blank and "#" lines are
 * skipped. The plain run stops the game at the end, the live run leaves it going.
 */
public final class AutoTest {

    private final List<String> lines;
    private final boolean live;
    private int next;
    private int wait;

    private AutoTest(List<String> lines, boolean live) {
        this.lines = lines;
        this.live = live;
    }

    public static void init(String script) { start(script, false); }

    public static void initLive(String script) { start(script, true); }

    private static void start(String script, boolean live) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Path.of(script));
        } catch (IOException e) {
            OtherPlayerMod.LOGGER.error("[AutoTest] cannot read {}: {}", script, e.toString());
            return;
        }
        List<String> steps = new ArrayList<>();
        for (String l : lines) {
            String s = l.trim();
            if (!s.isEmpty() && !s.startsWith("#")) steps.add(s);
        }
        OtherPlayerMod.LOGGER.info("[AutoTest] {} steps from {}{}", steps.size(), script, live ? " (live)" : "");
        MinecraftForge.EVENT_BUS.register(new AutoTest(steps, live));
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || next < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // No work before the player exists.
        if (mc.f_91074_ == null) return;
        if (wait > 0) { wait--; return; }
        while (next < lines.size()) {
            String step = lines.get(next++);
            if (step.startsWith("wait")) {
                try {
                    wait = Integer.parseInt(step.substring(4).trim());
                } catch (NumberFormatException ex) {
                    OtherPlayerMod.LOGGER.warn("[AutoTest] bad wait: {}", step);
                    continue;
                }
                OtherPlayerMod.LOGGER.info("[AutoTest] wait {}", wait);
                return;
            }
            OtherPlayerMod.LOGGER.info("[AutoTest] > {}", step);
            mc.f_91074_.f_108617_.m_246623_(step.startsWith("/") ? step.substring(1) : step);
        }
        next = -1;
        OtherPlayerMod.LOGGER.info("[AutoTest] done");
        if (!live) mc.m_91395_();
    }
}
