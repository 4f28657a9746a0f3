package dev.otherplayer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.Console;
import standin.Launcher;

/** Boots the stand-in game the way the launcher does and runs console lines, keeping what they print. */
public final class TestGame {
    private static final List<String> OUT = new ArrayList<>();

    private TestGame() {}

    public static void boot(Path dir) {
        Console.capture = OUT::add;
        Launcher.start(dir.resolve("world"));
    }

    /** Runs the lines and returns everything printed meanwhile, one line per entry, joined. */
    public static String run(String... lines) {
        OUT.clear();
        for (String l : lines) Launcher.runLine(l);
        return String.join("\n", OUT);
    }

    public static void stop() {
        Launcher.stop();
        Console.capture = null;
    }
}
