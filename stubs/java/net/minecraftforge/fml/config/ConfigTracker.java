// Stand-in for the host (Forge FML): every mod config, loaded from its folder and announced on the mod's bus.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public void track(ModConfig config) { configs.add(config); }

    public List<ModConfig> configs() { return configs; }

    /** Loads every config of this type from the folder and posts ModConfigEvent.Loading for each. */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig c : configs) {
            if (c.getType() != type) continue;
            read(c, folder);
            FMLJavaModLoadingContext.modBusOf(c.getModId()).post(new ModConfigEvent.Loading(c));
        }
    }

    /** Re-reads every config of this type and posts ModConfigEvent.Reloading for each. */
    public void reloadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig c : configs) {
            if (c.getType() != type) continue;
            read(c, folder);
            FMLJavaModLoadingContext.modBusOf(c.getModId()).post(new ModConfigEvent.Reloading(c));
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        configs.stream().filter(c -> c.getType() == type).forEach(c -> c.getSpec().unload());
    }

    private void read(ModConfig c, Path folder) {
        Path file = folder.resolve(c.getFileName());
        try {
            List<String> corrected = c.getSpec().load(file);
            if (!corrected.isEmpty()) LOGGER.warn("Configuration file {} is not correct. Correcting {}", file, corrected);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
