// Stand-in for the host (Mojang Brigadier): an ordered list of completion suggestions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public static Suggestions empty() {
        return EMPTY;
    }

    public List<Suggestion> getList() {
        return list;
    }

    /** Host-internal: joins several results in order, dropping repeated texts. */
    public static Suggestions merge(Collection<Suggestions> all) {
        // Brigadier sorts merged suggestions ignoring case and returns a lone input as is, but
        // this stub keeps first-seen order.
        Set<String> seen = new LinkedHashSet<>();
        List<Suggestion> merged = new ArrayList<>();
        for (Suggestions suggestions : all) {
            for (Suggestion suggestion : suggestions.getList()) {
                if (seen.add(suggestion.getText())) {
                    merged.add(suggestion);
                }
            }
        }
        return new Suggestions(merged);
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
