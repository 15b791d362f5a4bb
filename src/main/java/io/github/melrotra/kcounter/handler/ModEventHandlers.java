/*
 * On the mod event bus, registers the attributes built by Entities.registerAttributes for the
 * HITBOX entity type when Forge requests entity attributes.
 */
package io.github.melrotra.kcounter.handler;

import io.github.melrotra.kcounter.data.Entities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vickyeskillcounter", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventHandlers {
    @SubscribeEvent
    public static void onAttributeRegister(EntityAttributeCreationEvent e) {
        e.put(Entities.HITBOX.get(), Entities.registerAttributes());
    }
}
