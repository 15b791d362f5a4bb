// Stand-in for the host (Mojang blaze3d): a decoded image; pixels are read as ARGB.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * getRGB gives ARGB here, while the real getPixelRGBA returns red in the low byte.
 */
public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    /** read */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Not an image");
        return new NativeImage(img);
    }

    /** getWidth, getHeight */
    public int m_84982_() { return image.getWidth(); }

    public int m_85084_() { return image.getHeight(); }

    /** getPixelRGBA: the pixel with alpha in the top byte and red, green, blue below it. */
    public int m_84985_(int x, int y) { return image.getRGB(x, y); }

    @Override public void close() {}
}
