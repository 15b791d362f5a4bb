/*
 * Boots the mod through ModLoader.load and checks, in one pass, what loading must leave behind. It
 * expects a single KillCounter instance under its mod id and the packet classes in registration
 * order. It checks the hitbox entity type with its default attributes and renderer, the event
 * subscribers and their buses, and the client config file with its default alignment. Every later
 * assertion reads global registries or buses that the load call at the top fills.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.data.Entities;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.AddKillBannerPacket;
import io.github.melrotra.kcounter.network.packets.ClearAllStatsPacket;
import io.github.melrotra.kcounter.network.packets.KillCamFinishedPacket;
import io.github.melrotra.kcounter.network.packets.KillCamPacket;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;
import io.github.melrotra.kcounter.network.packets.SyncStatsPacket;
import io.github.melrotra.kcounter.network.packets.SyncTeamPacket;
import io.github.melrotra.kcounter.player.HitboxDebugRenderer;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void bootFromModsTomlRegistersPacketsHitboxTypeSubscribersAndClientConfig() {
        // Exactly one loaded mod is expected, so any second mod found on the test classpath fails
        // here before the other checks run.
        List<ModLoader.LoadedMod> mods = ModLoader.load();
        assertEquals(1, mods.size());
        assertInstanceOf(KillCounter.class, mods.get(0).instance());
        assertEquals("vickyeskillcounter", mods.get(0).modId());

        // The values of messages() are compared as an ordered list, so reordering or inserting a
        // registration in PacketHandler fails this even when the same seven classes are present.
        assertEquals(List.of(SyncStatsPacket.class, SyncTeamPacket.class, ClearAllStatsPacket.class, KillCamPacket.class,
                KillCamFinishedPacket.class, SyncConfigsPacket.class, AddKillBannerPacket.class), List.copyOf(PacketHandler.INSTANCE.messages().values()));

        var hitbox = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "kc_hitbox"));
        assertSame(Entities.HITBOX.get(), hitbox);
        // The hitbox's attribute supplier must hold exactly these two attributes with values 1.0
        // and 0.0; adding any attribute in the registration handler makes the maps unequal.
        assertEquals(Map.of(Attributes.f_22276_, 1.0, Attributes.f_22279_, 0.0), DefaultAttributes.getSupplier(hitbox).values());
        // A hitbox built in a new ClientLevel is passed to the renderer lookup, so this covers the
        // renderer registration as well as the entity factory.
        assertInstanceOf(HitboxDebugRenderer.class, Minecraft.m_91087_().m_91290_().m_114382_(hitbox.m_20615_(new ClientLevel())));

        // Subscribers are keyed by simple class name, the text after the last dot, so a name
        // ending in ".KillCounterConfig" maps to "KillCounterConfig"; two subscriber classes with
        // the same simple name would make toMap throw on the duplicate key.
        Map<String, String> buses = mods.get(0).subscribers().stream()
                .collect(Collectors.toMap(s -> s.className().substring(s.className().lastIndexOf('.') + 1), ModLoader.Subscriber::bus));
        assertEquals(Map.of("KillCounterConfig", "MOD", "ModEventHandlers", "MOD", "EventHandlers", "FORGE", "PlayerEvents", "FORGE",
                "ClientEventHandlers", "FORGE", "TeamCommands", "FORGE", "TeamEvents", "FORGE", "TeamCapabilityRegistration", "FORGE"), buses);
        // The cast to EventBus exposes listenersOf, which lists listeners as class name plus
        // method strings, the form the next three checks match.
        EventBus modBus = (EventBus) FMLJavaModLoadingContext.modBusOf("vickyeskillcounter");
        assertTrue(modBus.listenersOf(ModConfigEvent.Loading.class).contains(KillCounterConfig.class.getName() + ".onLoad"));
        // Only the first attribute-creation listener is checked, so another listener registered
        // ahead of ModEventHandlers fails this.
        assertTrue(modBus.listenersOf(EntityAttributeCreationEvent.class).get(0).endsWith("ModEventHandlers.onAttributeRegister"));
        assertTrue(((EventBus) MinecraftForge.EVENT_BUS).listenersOf(LivingDeathEvent.class).stream().anyMatch(l -> l.endsWith("PlayerEvents.onPlayerDies")));

        // The file must exist after loading alone, with no reload, and the alignment must already
        // read TOP_RIGHT.
        assertTrue(Files.exists(FMLEnvironment.gameDir().resolve("config/vickyeskillcounter-client.toml")));
        assertEquals(KillCounterConfig.ClientConfig.Alignment.TOP_RIGHT, KillCounterConfig.clientCounterAlignment);
    }
}
