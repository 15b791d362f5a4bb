// Stand-in for the host (Mojang Brigadier): one completion text.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Brigadier's toString also prints the range and tooltip; this one gives the text alone.
        return text;
    }
}
