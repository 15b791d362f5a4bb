/*
 * Forge mod entry point: the constructor attaches setup listeners to the mod event bus and
 * registers entity types and the server and client configs; later setup events register
 * networking, start assist tracking, and, on the client, attach the hitbox renderer and event
 * handlers.
 */
package io.github.melrotra.kcounter;

import com.mojang.logging.LogUtils;

import io.github.melrotra.kcounter.data.Entities;
import io.github.melrotra.kcounter.handler.AssistTracker;
import io.github.melrotra.kcounter.handler.EventHandlers;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.player.HitboxDebugRenderer;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(KillCounter.MODID)
public class KillCounter {

	public static final String MODID = "vickyeskillcounter";
	private static final Logger LOGGER = LogUtils.getLogger();

	public KillCounter() {
		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		modEventBus.addListener(this::commonSetup);
		modEventBus.addListener(this::clientSetup);
		MinecraftForge.EVENT_BUS.register(this);
		// Attaching the deferred entity registry to the mod bus during construction lets its
		// entries register before the setup events fire.
		Entities.ENTITY_TYPES.register(modEventBus);
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, KillCounterConfig.SERVER_SPEC);
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, KillCounterConfig.CLIENT_SPEC);

	}

	private void commonSetup(final FMLCommonSetupEvent event) {
		// enqueueWork defers packet registration to the main thread, because setup events run in
		// parallel across mods.
		event.enqueueWork(PacketHandler::register);
		AssistTracker.startTickingTask();
	}

	public void clientSetup(FMLClientSetupEvent event) {
		event.enqueueWork(() -> EntityRenderers.m_174036_(Entities.HITBOX.get(), HitboxDebugRenderer::new));
		// These handlers are registered only in client setup, so a dedicated server never receives
		// them.
		MinecraftForge.EVENT_BUS.register(new EventHandlers());

	}
}
