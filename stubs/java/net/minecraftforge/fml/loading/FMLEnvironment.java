// Stand-in for the host (Forge FML): the physical side and the game folder of this run.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /**
     * Fixed to CLIENT in this stub; Forge sets it from the launch side.
     */
    public static final Dist dist = Dist.CLIENT;
    private static Path gameDir;

    /** The game folder: the system property game.dir, else a new temporary folder for this run. */
    public static synchronized Path gameDir() {
        if (gameDir == null) {
            try {
                String dir = System.getProperty("game.dir");
                gameDir = dir != null ? Path.of(dir).toAbsolutePath() : Files.createTempDirectory("game");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return gameDir;
    }
}
