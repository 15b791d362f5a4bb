// Stand-in for the host (Mojang Brigadier): one completion text, replacing the input from a position.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Where in the input the replaced text starts. */
    public int getStart() {
        return start;
    }

    @Override
    public String toString() {
        return text;
    }
}
