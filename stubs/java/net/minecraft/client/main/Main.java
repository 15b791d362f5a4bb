// Stand-in for the host (Minecraft 1.20.1 with Forge): the game's start; it loads the mods found on the classpath and reports what they registered.
package net.minecraft.client.main;

import java.util.stream.Collectors;

import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    public static void main(String[] args) {
        System.out.println("== Booting the host stand-in (Minecraft 1.20.1, Forge), game folder " + FMLEnvironment.gameDir());
        for (ModLoader.LoadedMod mod : ModLoader.load()) {
            System.out.println("Mod " + mod.modId() + ": " + mod.instance().getClass().getName());
            mod.subscribers().forEach(s -> System.out.println("  " + s.bus() + " bus subscriber: " + s.className()));
            ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(k -> k.getNamespace().equals(mod.modId())).forEach(k -> {
                var type = ForgeRegistries.ENTITY_TYPES.getValue(k);
                String attrs = DefaultAttributes.hasSupplier(type) ? DefaultAttributes.getSupplier(type).values().entrySet().stream()
                        .map(e -> e.getKey().descriptionId() + "=" + e.getValue()).collect(Collectors.joining(", ")) : "none";
                System.out.println("  entity type " + k + " " + type.getDimensions() + ", attributes: " + attrs);
            });
        }
        NetworkRegistry.channels().forEach(c -> c.messages().forEach((i, m) ->
                System.out.println("  packet " + i + " on " + c.getName() + ": " + m.getSimpleName())));
        ConfigTracker.INSTANCE.configs().forEach(c -> System.out.println("  config " + c.getType() + ": " + c.getFileName()));
    }
}
