// Stand-in for the host (Forge FML): what the mod being constructed registers, its configs.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    /**
     * Gives null until a mod id is set, where Forge gives minecraft when no mod is active.
     */
    public String getActiveNamespace() { return activeModId; }

    public void setActiveModId(String modId) { this.activeModId = modId; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ConfigTracker.INSTANCE.track(new ModConfig(type, spec, activeModId));
    }
}
