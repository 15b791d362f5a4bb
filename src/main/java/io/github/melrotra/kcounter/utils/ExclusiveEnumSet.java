package io.github.melrotra.kcounter.utils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ExclusiveEnumSet<E extends Enum<E>> {
    private final Set<E> values;
    private final List<Set<E>> exclusiveGroups;

    /**
     * The groups list is kept as given, not copied, so later changes to it or its sets change
     * which adds are refused.
     */
    public ExclusiveEnumSet(Class<E> enumClass, List<Set<E>> exclusiveGroups) {
        this.values = EnumSet.noneOf(enumClass);
        this.exclusiveGroups = exclusiveGroups;
    }

    /** Try to add; refused if any value of one of its exclusive groups is already present. */
    public boolean add(E value) {
        // A value in several groups must find every one of them empty; re-adding a value already
        // present is refused, as the set does not change.
        for (Set<E> group : exclusiveGroups) {
            if (group.contains(value)) {
                for (E v : group) {
                    if (values.contains(v)) {
                        return false; // conflict, not added
                    }
                }
            }
        }
        return values.add(value);
    }

    public boolean remove(E value) {
        return values.remove(value);
    }

    public boolean contains(E value) {
        return values.contains(value);
    }

    /**
     * Read-only view over the live set, so later adds and removes show through it.
     */
    public Set<E> getValues() {
        return Collections.unmodifiableSet(values);
    }

    @Override
    public String toString() {
        return "ExclusiveEnumSet" + values;
    }
}
