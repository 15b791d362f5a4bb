/*
 * Writes a client config in which most entries are malformed and checks that a reload yields, for
 * each entry, either the parsed value or a fallback. Afterwards it deletes the file and reloads
 * again, so later tests see the defaults.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class ClientConfigTest {
    @Test
    void malformedClientConfigGivesTheFallbacksOfValidateAndLoad() throws Exception {
        ModLoader.load();
        Path dir = FMLEnvironment.gameDir().resolve("config");
        Files.writeString(dir.resolve("vickyeskillcounter-client.toml"), """
                [Overlay]
                clientCounterAlignment = "BOTTOM_LEFT"
                clientMaxShownBannerCount = "many"
                clientCounterKDAColors = ["#112233", "red", "#445566"]
                clientKillBannerColors = ["#010203"]
                clientCounterKDAShow = [true, false]
                killHUDPositionAndSize = [1.0, "left", 2.0]
                assistHUDPositionAndSize = [3.0, 4.0, 2.0]
                """);
        try {
            ConfigTracker.INSTANCE.reloadConfigs(ModConfig.Type.CLIENT, dir);
            // A valid enum name is kept as written.
            assertEquals(KillCounterConfig.ClientConfig.Alignment.BOTTOM_LEFT, KillCounterConfig.clientCounterAlignment);
            // The string "many" where a count is expected falls back to 5.
            assertEquals(5, KillCounterConfig.clientMaxShownBannerCount);
            // One bad element replaces the whole colour list with the three defaults, and the
            // one-element banner list becomes all five defaults, so lists are never merged element
            // by element.
            assertEquals(List.of("#00AA22", "#AABB00", "#990000"), KillCounterConfig.clientCounterKDAColors);
            assertEquals(List.of("#48ECEE", "#BB1111", "#AAAA44", "#CCCC00", "#FFFFFF"), KillCounterConfig.clientKillBannerColors);
            // A two-element list is replaced by three trues, so the length is checked as well as
            // the element types.
            assertEquals(List.of(true, true, true), KillCounterConfig.clientCounterKDAShow);
            // The kill HUD list with "left" in it becomes [0, 0, 0.5], while the fully numeric
            // assist list is kept and the death entry, absent from the file, keeps its default.
            assertEquals(List.of(0d, 0d, 0.5d), KillCounterConfig.clientKillHUDPositionAndSize);
            assertEquals(List.of(3d, 4d, 2d), KillCounterConfig.clientAssistHUDPositionAndSize);
            assertEquals(List.of(20d, 0d, 1d), KillCounterConfig.clientDeathHUDPositionAndSize);
        } finally {
            // Deleting and reloading in finally restores the defaults even when an assertion above
            // fails, since the client config is shared by later tests.
            Files.delete(dir.resolve("vickyeskillcounter-client.toml"));
            ConfigTracker.INSTANCE.reloadConfigs(ModConfig.Type.CLIENT, dir);
        }
    }
}
