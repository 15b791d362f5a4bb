/*
 * Assembles square images into one transparent PNG laid out as a grid. build reads each slot's
 * file three times: first to fix the tile size from the first slot, then to check that every image
 * has that size, and then to draw each image at its grid cell. The grid's dimensions come from the
 * largest row and column indexes, so cells that no slot uses stay transparent. main calls build
 * with a fixed list of slots and prints any exception.
 */
package io.github.melrotra.kcounter.utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public final class SpriteSheetBuilder {

    /** Represents an image and where it goes in the 2D grid */
    public static class Slot {
        public final File file;
        public final int row;
        public final int col;

        public Slot(File file, int row, int col) {
            this.file = file;
            this.row = row;
            this.col = col;
        }
    }

    /**
     * Build a sprite sheet from slots (row, col, file).
     *
     * @param slots list of slots
     * @param outputFile output PNG file
     */
    public static void build(List<Slot> slots, File outputFile) throws IOException {
        // An empty list is rejected here, before slots.get(0) below would fail on it.
        if (slots.isEmpty()) {
            throw new IllegalArgumentException("No images given!");
        }

        // --- load first image to lock the resolution ---
        BufferedImage ref = ImageIO.read(slots.get(0).file);
        // The first image's width becomes the tile size for every cell; a 16x16 image makes each
        // cell 16 pixels.
        int size = ref.getWidth();
        if (ref.getHeight() != size) {
            throw new IllegalArgumentException("Image " + slots.get(0).file + " is not square!");
        }

        // --- verify all slots use same resolution ---
        for (Slot s : slots) {
            // The first slot is read and checked again here. Any mismatch throws before the output
            // image is created, so no file is written.
            BufferedImage img = ImageIO.read(s.file);
            if (img.getWidth() != size || img.getHeight() != size) {
                throw new IllegalArgumentException(
                        "Image " + s.file + " has a different resolution!"
                );
            }
        }

        // --- compute grid size from slot positions ---
        int maxRow = 0;
        int maxCol = 0;
        // Only the maxima are tracked, starting from zero. Slots that share a position are both
        // drawn, and the later one replaces the earlier.
        for (Slot s : slots) {
            maxRow = Math.max(maxRow, s.row);
            maxCol = Math.max(maxCol, s.col);
        }

        // Indexes are zero-based, so one is added to each. In main, a largest row of 1 and a
        // largest column of 6 give 2 rows and 7 columns.
        int rows = maxRow + 1;
        int cols = maxCol + 1;

        // With 16-pixel tiles, the 2 by 7 grid from main gives a sheet 112 pixels wide and 32
        // pixels high.
        int outWidth  = cols * size;
        int outHeight = rows * size;

        // --- create transparent sheet ---
        BufferedImage out = new BufferedImage(outWidth, outHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();

        // make sure transparency is preserved
        g.setComposite(AlphaComposite.Src);
        // The Src composite writes colors and alpha as given instead of blending them, so this
        // fill clears the sheet to fully transparent. It stays set while the tiles are drawn, so
        // each tile's pixels, transparent ones included, replace whatever lies under them.
        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, outWidth, outHeight);

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        // --- draw images into their slots ---
        for (Slot s : slots) {
            BufferedImage img = ImageIO.read(s.file);
            // The column sets x and the row sets y, each scaled by the tile size.
            int x = s.col * size;
            int y = s.row * size;
            g.drawImage(img, x, y, null);
        }

        // The graphics context is released before the finished image is written out.
        g.dispose();

        // --- save PNG with full alpha ---
        ImageIO.write(out, "PNG", outputFile);
    }

    // Example usage
    public static void main(String[] args) {
        // Errors from reading, the size checks or writing are caught here and printed, not
        // rethrown.
        try {
            build(List.of(
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\crown.png"), 0, 0),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\star.png"), 0, 1),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\button.png"), 0, 2),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\red_fox.png"), 1, 0),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\creepers.png"), 1, 1),
                   new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\vamps.png"), 1, 2),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\yellow_creepers.png"), 1, 3),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\sculk_creepers.png"), 1, 4),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\snowy_fox.png"), 1, 5),
                    new Slot(new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\team_logos\\hollows.png"), 1, 6)
            ), new File("C:\\Users\\devuser\\Downloads\\SampleMod\\src\\main\\resources\\assets\\samplemod\\textures\\font\\team_icons.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
