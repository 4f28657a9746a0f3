// Stand-in for Brigadier's com.mojang.brigadier.ImmutableStringReader (not the real library).
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
    String getRead();
    String getRemaining();
    boolean canRead(int length);
    boolean canRead();
    char peek();
}
