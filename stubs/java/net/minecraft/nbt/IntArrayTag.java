// Stand-in for the host (Minecraft 1.20.1): the int array NBT tag, which also holds UUIDs.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Equality compares the array's identity, unlike Minecraft's, which compares contents.
 */
public record IntArrayTag(int[] value) implements Tag {
    @Override public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override public String toString() { return Arrays.toString(value); }
}
