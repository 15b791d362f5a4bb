// Stand-in for the host (Minecraft 1.20.1): the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** lerp: start + delta * (end - start). */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** wrapDegrees: the angle in [-180, 180). */
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** clamp; a NaN value clamps to the lower bound. */
    public static float m_14036_(float value, float min, float max) {
        // NaN gives min here; Minecraft's clamp returns NaN.
        return value < min || Float.isNaN(value) ? min : Math.min(value, max);
    }
}
