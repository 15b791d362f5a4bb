// Stand-in for the host (Mojang Brigadier): read-only view of a string reader (text and cursor).
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
