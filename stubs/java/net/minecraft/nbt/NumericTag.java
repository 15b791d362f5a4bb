// Stand-in for the host (Minecraft 1.20.1): the byte, int, float and double NBT tags; reads convert between them.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record NumericTag(byte getId, Number value) implements Tag {
    @Override
    public void write(DataOutput out) throws IOException {
        switch (getId) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    /**
     * Prints no type suffix, unlike Minecraft's 1b, 1.0f and 1.0d.
     */
    @Override public String toString() { return String.valueOf(value); }
}
