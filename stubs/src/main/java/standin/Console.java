// Part of the stand-in game (not the real game).
package standin;

import java.util.function.Consumer;

/** Every line the game prints as it arrives goes through here, so tests can capture it. */
public final class Console {
    private Console() {}

    /** Test hook: when set, receives each printed line (printing to System.out still happens). */
    public static volatile Consumer<String> capture;

    public static synchronized void print(String line) {
        System.out.println(line);
        Consumer<String> c = capture;
        if (c != null) c.accept(line);
    }
}
