// Stand-in for the host (Forge FML): gives the mod being constructed its own (MOD) event bus.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static final Map<String, IEventBus> MOD_BUSES = new HashMap<>();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() {
        return modBusOf(ModLoadingContext.get().getActiveNamespace());
    }

    public static IEventBus modBusOf(String modId) {
        return MOD_BUSES.computeIfAbsent(modId, id -> new EventBus("mod:" + id));
    }
}
