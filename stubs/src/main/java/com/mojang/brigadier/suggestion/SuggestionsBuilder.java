// Stand-in for Brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder (not the real library).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects suggestions for the text from start to the end of input. */
public class SuggestionsBuilder {
    private final String input, remaining;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
        this.remaining = input.substring(start);
    }

    public String getInput() { return input; }
    public int getStart() { return start; }
    public String getRemaining() { return remaining; }
    public String getRemainingLowerCase() { return remaining.toLowerCase(Locale.ROOT); }

    /** Adds text when it starts with what has been typed so far. */
    public SuggestionsBuilder suggest(String text) {
        if (text.toLowerCase(Locale.ROOT).startsWith(getRemainingLowerCase()) && !text.equals(remaining)) result.add(new Suggestion(start, text));
        return this;
    }
    public SuggestionsBuilder suggest(int value) { return suggest(Integer.toString(value)); }
    public Suggestions build() { return new Suggestions(result); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
