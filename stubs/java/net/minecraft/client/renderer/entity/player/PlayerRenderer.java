// Stand-in for the host (Minecraft 1.20.1): the renderer of players, always with the default wide skin.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends LivingEntityRenderer<Player, Object> {
    public PlayerRenderer(EntityRendererProvider.Context ctx) {
        // Always the wide Steve skin, unlike Minecraft, which draws each player's own skin.
        super(ctx, DefaultPlayerSkin.STEVE);
    }
}
