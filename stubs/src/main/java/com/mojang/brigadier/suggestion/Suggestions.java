// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions (not the real library).
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The texts suggested for one argument. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    public List<String> getList() { return list; }
}
