/*
 * Draws one row of the damage list for a single other UUID. On each draw it resolves the attacker
 * lazily, first as a player in the client level by UUID, then as a new entity built from the
 * stored type id, and caches the result in killerEntity. It then paints the background and the
 * scaled name. Next come the received damage, the dealt damage (player attackers only), a face or
 * mob model, the most recent weapon item and per-region hit boxes. The per-region boxes come from
 * drawDamageRegionFor. The entry exposes no child listeners or narration, and its tick does
 * nothing.
 */
package io.github.melrotra.kcounter.client.util;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;

import io.github.melrotra.kcounter.player.HitboxEntity;
import io.github.melrotra.kcounter.player.HitboxRegistry;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class DamageSnapshotListEntry extends ContainerObjectSelectionList.Entry<DamageSnapshotListEntry> {
    public final HitboxRegistry.PlayerDamageProfile.CombinedHit combined;
    private final UUID otherPlayer;
    private final DamageSnapshotList list;
    private final UUID owner;

    /**
     * Filled on the first draw for a player attacker, so the skin is looked up once per entry.
     */
    private ResourceLocation skinTex;
    /**
     * Stays null for attackers that resolve to nothing, so for those rows the lookup runs again on
     * every frame.
     */
    private Entity killerEntity;
    private boolean upsideDown = false;
    /**
     * Both flags are reset to false on every frame just before the face is drawn.
     */
    private boolean showHat = false;

    public DamageSnapshotListEntry(UUID otherPlayer, HitboxRegistry.PlayerDamageProfile.CombinedHit combined, UUID owner, DamageSnapshotList list) {
        this.otherPlayer = otherPlayer;
        this.combined = combined;
        this.list = list;
        this.owner = owner;
    }

    @Override
    public void m_274437_(@NotNull GuiGraphics gui, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {

    }

    @Override
    public void m_6311_(@NotNull GuiGraphics gui, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
        // Objects.equals makes the row green when otherPlayer matches owner, including when both
        // are null; all other rows are dark grey.
        gui.m_280509_(x, y, x + width, y + height, Objects.equals(this.owner, otherPlayer) ? 0xFF44AA44 : 0xFF222222);

        Minecraft mc = Minecraft.m_91087_();

        int startX = x + 5;
        int startY = y + 5;

        if (killerEntity == null) {
            if (combined.received.attackerIsPlayer && combined.received.attackerUuid != null) {
                this.killerEntity = mc.f_91073_.m_46003_(combined.received.attackerUuid);
            }
            // Falls back to the entity type when the attacker is not a player or the UUID found no
            // player.
            if (killerEntity == null && combined.received.attackerEntityType != null && !combined.received.attackerEntityType.isEmpty()) {
                // create a lightweight entity instance for icon rendering & labeling
                try {
                    // A malformed id throws here; the catch leaves killerEntity null, so the label
                    // reads ENVIRONMENT and the next frame tries again.
                    ResourceLocation typeId = ResourceLocation.parse(combined.received.attackerEntityType);
                    EntityType<?> et = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
                    if (et != null && mc.f_91073_ != null) {
                        Entity tmp = et.m_20615_(mc.f_91073_);
                        // Non-living types are dropped, so killerEntity stays null and the
                        // creation is retried next frame.
                        if (tmp instanceof LivingEntity livingTmp) {
                            livingTmp.m_6593_(Component.m_237113_(
                                    (combined.received.attackerName != null && !combined.received.attackerName.isEmpty())
                                            ? combined.received.attackerName
                                            : "MOB"
                            ));
                            killerEntity = livingTmp;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Label priority: SELF for the owner's own row, then the resolved entity's name, then
        // ENVIRONMENT.
        String name = Objects.equals(otherPlayer, owner) ? "SELF" : (killerEntity != null ? killerEntity.m_7755_().getString() : "ENVIRONMENT");
        int charCount = name.length();

        float maxScale = 1.3f;
        float maxChars = 10f;
        // Names of up to 10 characters keep scale 1.3. A 20-character name gets proportion 0.5 and
        // scale 0.65. An empty name gives 10/0 = Infinity, which min clamps to 1.
        float proportion = Math.min(1f, maxChars / charCount);
        float scale = maxScale * proportion;

        int textWidth = mc.f_91062_.m_92895_(name);

        // The half-width is multiplied by scale because the scale is applied after the translate,
        // which keeps the scaled text centred on x + width/2.
        float scaledHalfWidth = (textWidth * scale) / 2f;

        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x + (width / 2f) - scaledHalfWidth, startY, 200);
        gui.m_280168_().m_85841_(scale, scale, 1f);

        gui.m_280648_(
                mc.f_91062_,
                FormattedCharSequence.m_13714_(name, Style.f_131099_.m_131136_(false)),
                0, 0, 0xFFFFFFFF
        );

        // Each push is matched by a pop, so the next block starts again from the unscaled pose.
        gui.m_280168_().m_85849_();

        // damage dealt count
        if (killerEntity instanceof Player) {
            // The dealt total sits at the left, a third of the way down the row, and is shown only
            // when the attacker is a player.
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(x + 5, y + height / 3f, 200);
            gui.m_280168_().m_85841_(1.2f, 1.2f, 1);
            gui.m_280488_(mc.f_91062_, compactCount(this.combined.dealt.totalDamage), 0, 0, 0xffffffff);
            gui.m_280168_().m_85849_();
        }

        // damage received count
        gui.m_280168_().m_85836_();
        // The received total is anchored 25 pixels in from the row's right edge.
        gui.m_280168_().m_252880_(x + width - 25, y + height / 3f, 200);
        gui.m_280168_().m_85841_(1.2f, 1.2f, 1);
        gui.m_280488_(mc.f_91062_, compactCount(this.combined.received.totalDamage), 0, 0, 0xffffffff);
        gui.m_280168_().m_85849_();

        /* ---------- display face ---------- */
        this.upsideDown = false;
        this.showHat = false;
        // Players get an 8-pixel skin face; other living entities get a model drawn at x + 40 on
        // the row's bottom edge.
        if (this.killerEntity instanceof Player p) {
            if (this.skinTex == null) {
                skinTex = mc.m_91109_().m_240306_(p.m_36316_());
            }
            // For a 50-pixel row, the face is drawn at startY + 30, which is y + 35.
            drawPlayerFace(gui, this.skinTex, showHat, upsideDown, startX + 45, (int) (startY + height * .6f));
        } else if (this.killerEntity instanceof LivingEntity entity) {
            drawMobHead(gui, entity, x + 40, y + height);
        }

        /* ---------- weapon icon ---------- */
        // A row with only dealt damage has no received hits, and so no weapon to show.
        HitboxRegistry.PlayerDamageProfile.DamageLister lastDmg = combined.received.damageList.isEmpty() ? new HitboxRegistry.PlayerDamageProfile.DamageLister()
                : combined.received.damageList.get(combined.received.damageList.size() - 1);
        lastDmg.weaponUsed.m_41764_(1);
        {
            // The weapon is drawn at twice its size at the row's top-left inset, at depth 200 like
            // the text.
            float itemScale = 2;
            gui.m_280168_().m_85836_();

            gui.m_280168_().m_252880_(startX, startY, 200f); // x, y, z depth
            gui.m_280168_().m_85841_(itemScale, itemScale, itemScale);

            Lighting.m_84930_(); // item-light preset
            RenderSystem.setShaderColor(1, 1, 1, 1);

            // Prepare the rendering context
            ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
            // The model is resolved with a null level and null entity and a seed of 0.
            BakedModel model = itemRenderer.m_174264_(lastDmg.weaponUsed, null, null, 0);

            int packedLight = 0x00F000F0; // Max light
            itemRenderer.m_115143_(
                    lastDmg.weaponUsed,
                    ItemDisplayContext.GUI,
                    false,
                    gui.m_280168_(),
                    gui.m_280091_(),
                    packedLight,
                    OverlayTexture.f_118083_,
                    model
            );
            // Flushed while the item lighting preset is still active, before the lighting is
            // switched back.
            gui.m_280091_().m_109911_(); // finish drawing
            RenderSystem.setShaderColor(1, 1, 1, 1); // reset color
            Lighting.m_84931_(); // revert to normal GUI lighting

            gui.m_280168_().m_85849_();
        }

        // Received regions are drawn near the right edge. Dealt regions are centred at startX + 39
        // and appear only for player attackers.
        drawDamageRegionFor(combined.received.regionsHit, mc, gui, x + width - 67, y + 5, false);
        if (killerEntity instanceof Player) {
            drawDamageRegionFor(combined.dealt.regionsHit, mc, gui, startX + 39, y + 5, true);
        }
    }

    private void drawPlayerFace(GuiGraphics gui, ResourceLocation skin, boolean hat, boolean upsideDown, int x, int y) {
        PlayerFaceRenderer.m_280029_(gui, skin, x, y, 8, hat, upsideDown);
    }

    private void drawMobHead(GuiGraphics gui, LivingEntity entity, int x, int y) {
        // Drawn at size 20 with both angles zero, so the model faces straight ahead.
        InventoryScreen.renderEntityInInventoryFollowsAngle(gui, x, y, 20, 0f, 0f, entity);
    }

    /**
     * Missing regions read as 0 through getOrDefault. When isCentered is false, the figure's
     * centre line is shifted 15 pixels right of startX.
     */
    public static void drawDamageRegionFor(Map<HitboxEntity.Region, AtomicInteger> positions, Minecraft mc, GuiGraphics gui, int startX, int startY, boolean isCentered) {
        final int middleX = isCentered ? startX : (startX + 15);

        class SlotDrawer {
            void draw(int centerX, int boxWidth, int topY, int boxHeight, int value, int color) {
                String text = compactCount(value);
                int textW = mc.f_91062_.m_92895_(text);
                int padding = 6;
                // The box widens to fit the text. With box width 7, text width 12 and padding 6,
                // halfWidth is 12, so the box spans 24 pixels. Integer division drops a pixel on
                // odd sums.
                int halfWidth = (boxWidth + textW + padding) / 2;

                int left = centerX - halfWidth;
                int right = centerX + halfWidth;
                int bottom = topY + boxHeight;

                gui.m_280509_(left, topY, right, bottom, color);   // background
                int textX = centerX - (textW / 2);
                // A 14-pixel head box puts the text at topY + 3.
                int textY = topY + (boxHeight - 8) / 2;             // 8 = font height
                gui.m_280488_(mc.f_91062_, text, textX, textY, 0xFFAA0000);
            }
        }
        // Layout: the head is 14 tall, the torso and arms start 15 down and span 24, and the arms
        // sit 11 to each side. The legs start 40 down, are 18 tall and sit 5 to each side.
        SlotDrawer sd = new SlotDrawer();

        // head
        sd.draw(middleX, 7, startY, 14,
                positions.getOrDefault(HitboxEntity.Region.HEAD, new AtomicInteger(0)).get(),
                0xFFAA7700);
        // torso
        sd.draw(middleX, 7, startY + 15, 24,
                positions.getOrDefault(HitboxEntity.Region.TORSO, new AtomicInteger(0)).get(),
                0xFF00AA00);
        // arms
        sd.draw(middleX - 11, 5, startY + 15, 24,
                positions.getOrDefault(HitboxEntity.Region.ARM_LEFT, new AtomicInteger(0)).get(),
                0xFF0044AA);
        sd.draw(middleX + 11, 5, startY + 15, 24,
                positions.getOrDefault(HitboxEntity.Region.ARM_RIGHT, new AtomicInteger(0)).get(),
                0xFF0044AA);
        // legs
        sd.draw(middleX - 5, 3, startY + 40, 18,
                positions.getOrDefault(HitboxEntity.Region.LEG_LEFT, new AtomicInteger(0)).get(),
                0xFF0066AA);

        // Mirrors the left leg on the other side of the centre line.
        sd.draw(middleX + 5, 3, startY + 40, 18,
                positions.getOrDefault(HitboxEntity.Region.LEG_RIGHT, new AtomicInteger(0)).get(),
                0xFF0066AA);
    }

    /**
     * Divides and truncates: 1999 gives "1k" and 2,500,000 gives "2M". Negative values pass the
     * first test and print unchanged.
     */
    private static String compactCount(int n) {
        if (n < 1_000) {
            return String.valueOf(n);
        }
        if (n < 1000_000) {
            int k = n / 1000;
            return k + "k";
        }
        int m = n / 1000_000;
        return m + "M";
    }

    /**
     * Keeps the fraction: 1500f gives "1.5k" and 999.5f gives "999.5". Whole values print with
     * ".0", such as "12.0".
     */
    private static String compactCount(float n) {
        if (n < 1_000f) {
            return String.valueOf(n);
        }
        if (n < 1000_000f) {
            float k = n / 1000f;
            return k + "k";
        }
        float m = n / 1000_000f;
        return m + "M";
    }

    /**
     * Called by the list on every tick.
     */
    public void tick() {
    }

    @NotNull
    @Override
    public List<? extends GuiEventListener> m_6702_() {
        // An empty list means the entry has no child components to receive input.
        return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends NarratableEntry> m_142437_() {
        return Collections.emptyList();
    }

    private void select() {
        // Goes through the list's setter, which ignores the request unless the list allows
        // selection.
        this.list.m_6987_(this);
    }
}
