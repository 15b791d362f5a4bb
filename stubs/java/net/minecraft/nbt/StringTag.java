// Stand-in for the host (Minecraft 1.20.1): the string NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    /** valueOf */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override public byte getId() { return TAG_STRING; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    /**
     * Quotes without escaping, unlike Minecraft's.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
