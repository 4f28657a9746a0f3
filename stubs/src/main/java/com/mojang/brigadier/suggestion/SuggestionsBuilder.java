// Stand-in for Brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder (not the real library).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects suggestions for the text from start to the end of input. */
public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.remaining = input.substring(start).toLowerCase(Locale.ROOT); }

    /** Adds text when it starts with what has been typed so far. */
    public SuggestionsBuilder suggest(String text) {
        if (text.toLowerCase(Locale.ROOT).startsWith(remaining)) result.add(text);
        return this;
    }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(result)); }
}
