/*
 * Draws the client-side kill counter overlay, the kill banners, the stats on nametags and a
 * replacement tab list, using stats and banners held in ClientStatsCache and team data from Team.
 * onHud runs after the crosshair overlay. It draws the local player's K/A/D through prepareLayout,
 * getAlignedPos and Layout.renderAt, then ages, refills and draws the shared currentBanners list.
 * onRenderName appends K/A/D to other players' nametags and draws their team icon. onTab cancels
 * the vanilla player list and calls drawCustomTab in its place. Colors, alignments, offsets and
 * scales are read from static KillCounterConfig fields on every call, with built-in fallbacks
 * where a list is null.
 */
package io.github.melrotra.kcounter.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.teams.Team;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "vickyeskillcounter", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventHandlers {

    /**
     * Icon textures for the kill, death and assist parts; prepareLayout pairs K with the kill
     * count, A with assists and D with deaths.
     */
    public static final ResourceLocation K = ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "textures/icons/kills.png");
    public static final ResourceLocation D = ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "textures/icons/deaths.png");
    public static final ResourceLocation A = ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "textures/icons/assists.png");
    /**
     * Banners on screen now, shared across onHud calls. Each call counts every banner down, drops
     * expired ones and moves at most one new banner in from ClientStatsCache, and only while the
     * list is below the configured maximum.
     */
    public static final List<ClientStatsCache.TimedBanner> currentBanners = new ArrayList<>();

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * renderAt draws every icon at this size inside a pose scaled by the part's scale, so at scale
     * 0.5 an icon covers 8 screen pixels.
     */
    private static final int BASE_ICON_PX = 16; // base (design) icon size in pixels
    private static final int ICON_TEXT_GAP = 4; // space between icon and text
    private static final int PART_GAP = 6;      // space between parts


    @SubscribeEvent
    public static void onHud(RenderGuiOverlayEvent.Post event) {
        // Hooking the Post event of the crosshair overlay only makes the counter and banners draw
        // once per frame, after the crosshair.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        if (!KillCounterConfig.clientShowCounter) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer lp = mc.f_91074_;
        if (lp == null) return;

        // The returned stat triple is used without a null check, so ClientStatsCache.get is relied
        // on to return a value even for a player it has no record of.
        ClientStatsCache.StatTriple st = ClientStatsCache.get(lp.m_20148_());
        GuiGraphics gg = event.getGuiGraphics();

        Optional<Team> tt = Team.getTeam(lp);
        // Draws the KDA counter first; the banner code below applies its own pose transform and
        // undoes it afterwards, so the counter is unaffected.
        renderAligned(gg, tt, st.kills(), st.assists(), st.deaths(), KillCounterConfig.clientCounterAlignment);

        // Five colors in order: team, enemy, assist, mob and weapon; each is parsed per banner and
        // falls back to the matching default if it does not parse.
        List<String> HEX_COLORS = KillCounterConfig.clientKillBannerColors != null ?
                KillCounterConfig.clientKillBannerColors :
                Arrays.asList("#48ECEE", "#BB1111", "#AAAA44", "#CCCC00", "#FFFFFF");

        final int BANNER_WIDTH = 240;
        final int BANNER_HEIGHT = 25;
        // The head is 2 px shorter than the banner so that, drawn at yPos + 1, it keeps a 1 px
        // border top and bottom.
        final int PLAYER_HEAD_SIZE = BANNER_HEIGHT - 2;
        final int SPACING = 5;

        // The list holds x offset, y offset and scale. Index 2 scales both the banner size given
        // to getAlignedPos and the transform used for drawing.
        List<Double> pos = KillCounterConfig.clientKillBannerHUDPositionAndSize != null ?
                KillCounterConfig.clientKillBannerHUDPositionAndSize :
                Arrays.asList(0.0, 40.0, 1.0);

        // The aligned origin is computed from the scaled size of a single banner, so further
        // banners stack downward from that corner.
        Point origin = getAlignedPos(KillCounterConfig.clientKillBannerAlignment, (int)(BANNER_WIDTH * pos.get(2)), (int)(BANNER_HEIGHT * pos.get(2)));

        Iterator<ClientStatsCache.TimedBanner> iter = currentBanners.iterator();
        while (iter.hasNext()) {
            ClientStatsCache.TimedBanner tb = iter.next();
            // While the game is paused the countdown is skipped but the loop keeps going, so no
            // banner expires and none is removed.
            if(mc.m_91104_()) continue;
            // The countdown runs once per call of this overlay handler, not once per game tick.
            tb.ticksLeft--;
            if (tb.ticksLeft <= 0) {
                iter.remove();
            }
        }

        // Adds one banner from the queue per call, which stops the list from filling all at once
        // when several kills arrive together.
        if (ClientStatsCache.hasNextBanner() && currentBanners.size() < KillCounterConfig.clientMaxShownBannerCount) {
            currentBanners.add(ClientStatsCache.getNextBanner());
        }

        int index = 0;
        float SCALE = (float) pos.get(2).doubleValue();
        // Origin and scale are applied once here for every banner, so the per-banner xPos and yPos
        // below are in unscaled banner units.
        gg.m_280168_().m_85836_();
        gg.m_280168_().m_252880_(origin.x, origin.y, 0);
        gg.m_280168_().m_85841_(SCALE, SCALE, SCALE); // applies scale transform to all subsequent drawing

        for (ClientStatsCache.TimedBanner banner : currentBanners) {
            int teamColorDefault = 0xff48ECEE; // team color
            int teamColor = parseHexColorOrDefault(HEX_COLORS.get(0), teamColorDefault);
            int enemyColorDefault = 0xffBB1111; // enemy color
            int enemyColor = parseHexColorOrDefault(HEX_COLORS.get(1), enemyColorDefault);
            int assistColorDefault = 0xffAAAA44; // assist color
            int assistColor = parseHexColorOrDefault(HEX_COLORS.get(2), assistColorDefault);
            int mobColorDefault = 0xffCCCC00; // mob color
            int mobColor = parseHexColorOrDefault(HEX_COLORS.get(3), mobColorDefault);
            int weaponColorDefault = 0xffFFFFFF; // weapon color
            int weaponColor = parseHexColorOrDefault(HEX_COLORS.get(4), weaponColorDefault);
            // normal team  kill -> team color - team color
            // normal enemy kill -> team color - enemy color
            // normal enemy vs enemy kill -> enemy color - enemy color
            // nature team-ish kill -> team color - nature color
            // nature enemy-isque kill -> enemy color - nature color
            boolean rightIsEnemy = true;
            // These defaults hold when the local player has no team: every non-mob participant
            // then counts as an enemy.
            boolean leftIsEnemy = true;
            boolean leftIsMe = false;
            boolean rightIsMe = false;
            boolean rightIsMob = true;
            boolean leftIsMob = true;

            // Fading starts once ticksLeft falls below this fraction of the banner's starting
            // ticks. With ticksStarted 100 and a fade start of 0.3 it is 30: ticksLeft 15 gives an
            // alpha of 0.5, and ticksLeft 60 gives 2.0, clamped to 1.
            final int fadeInStartTick = (int)(banner.ticksStarted * KillCounterConfig.clientBannerFadeStart); // remaining ticks at which fading starts
            final int fadeInEndTick = 0;
            int ticksInFadeWindow = banner.ticksLeft - fadeInEndTick;
            int fadeDuration = fadeInStartTick - fadeInEndTick;
            float rawAlpha = ticksInFadeWindow / (float) fadeDuration;
            final float BANNER_ALPHA = Mth.m_14036_(rawAlpha, 0f, 1f);

            int xPos = (int)pos.get(0).doubleValue();
            // Banners stack downward, each slot being 30 units tall (height 25 plus spacing 5), so
            // index 2 sits 60 units below the first.
            int yPos = (int)(pos.get(1) + (BANNER_HEIGHT + SPACING) * index);
            if(tt.isPresent()) {
                rightIsEnemy = !tt.get().hasMember(banner.pkt.victimId());
                leftIsEnemy = !tt.get().hasMember(banner.pkt.killerId());
            }
            rightIsMob = banner.pkt.victimIsMob();
            leftIsMob = banner.pkt.killerIsMob();
            // lp was checked above to be non-null, so this lookup of the local player's UUID is
            // done on the same player.
            rightIsMe = Objects.equals(banner.pkt.victimId(), mc.f_91074_.m_20148_());
            leftIsMe = Objects.equals(banner.pkt.killerId(), mc.f_91074_.m_20148_());
            // banner background
            RenderSystem.setShaderColor(1F, 1F, 1F, BANNER_ALPHA);
            // The left color resolves in order: the local player gives team, a mob gives mob, an
            // enemy gives enemy, anything else gives team. The right side adds a case where both
            // sides are enemies: the enemy color is ANDed with 0xFF444444, which turns the default
            // 0xFFBB1111 into 0xFF000000.
            drawTriSplitRect(gg, xPos, yPos, BANNER_WIDTH, BANNER_HEIGHT,
                    leftIsMe ? teamColor : (leftIsMob ? mobColor : (leftIsEnemy ? enemyColor : teamColor)),
                    rightIsMe ? teamColor : (rightIsMob ? mobColor : (leftIsEnemy && rightIsEnemy ? enemyColor & ~0xBBBBBB : (rightIsEnemy ? enemyColor : teamColor))));
            // left player head + name or mob name
            Player killerP = mc.f_91073_.m_46003_(banner.pkt.killerId());
            // A killer found in the loaded level gets its real skin and display name. Otherwise a
            // non-mob killer gets the default skin for its UUID, and the text falls back to the
            // packet's mobName.
            if (killerP!= null) {
                GameProfile profile = killerP.m_36316_();
                drawPlayerFace(gg, mc.m_91109_().m_240306_(profile), true, false, xPos + 1, yPos + 1, PLAYER_HEAD_SIZE, BANNER_ALPHA);
                RenderSystem.setShaderColor(1F, 1F, 1F, BANNER_ALPHA);
                // Names begin 50 units in from the banner's left edge, which leaves room for the
                // 23-unit head.
                gg.m_280430_(mc.f_91062_, killerP.m_7755_(), xPos +50, (yPos + BANNER_HEIGHT/2 - 5), 0xFFFFFFFF);
                RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            } else {
                if(!leftIsMob) drawPlayerFace(gg, DefaultPlayerSkin.m_118627_(banner.pkt.killerId()), true, false, xPos +1, yPos + 1, PLAYER_HEAD_SIZE, BANNER_ALPHA);
                RenderSystem.setShaderColor(1F, 1F, 1F, BANNER_ALPHA);
                // Both sides fall back to the same mobName field of the packet, so each side's
                // fallback text comes from that one value.
                gg.m_280488_(mc.f_91062_, banner.pkt.mobName(), xPos +50, (yPos + BANNER_HEIGHT/2 - 5), 0xFFFFFFFF);
                RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            }
            // right player head + name or mob name
            Player victimP = mc.f_91073_.m_46003_(banner.pkt.victimId());
            if (victimP!= null) {
                GameProfile profile = victimP.m_36316_();
                // Puts the victim's head flush with the banner's right edge minus 1 unit,
                // mirroring the killer's head on the left.
                drawPlayerFace(gg, mc.m_91109_().m_240306_(profile), true, false, xPos + BANNER_WIDTH - PLAYER_HEAD_SIZE -1, yPos + 1, PLAYER_HEAD_SIZE, BANNER_ALPHA);
                RenderSystem.setShaderColor(1F, 1F, 1F, BANNER_ALPHA);
                // The victim's name is drawn from a fixed start 50 units before the right edge, so
                // longer names run toward the victim's head.
                gg.m_280430_(mc.f_91062_, victimP.m_7755_(), xPos + BANNER_WIDTH -50, (yPos + BANNER_HEIGHT/2 - 5), 0xFFFFFFFF);
                RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            } else {
                if(!rightIsMob) drawPlayerFace(gg, DefaultPlayerSkin.m_118627_(banner.pkt.victimId()), true, false, xPos + BANNER_WIDTH - PLAYER_HEAD_SIZE -1, yPos + 1, PLAYER_HEAD_SIZE, BANNER_ALPHA);
                RenderSystem.setShaderColor(1F, 1F, 1F, BANNER_ALPHA);
                gg.m_280488_(mc.f_91062_, banner.pkt.mobName(), xPos + BANNER_WIDTH -50, (yPos + BANNER_HEIGHT/2 - 5), 0xFFFFFFFF);
                RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            }

            // AtomicInteger lets the lambda below update the counters, since a local used in a
            // lambda must be effectively final.
            AtomicInteger indexP = new AtomicInteger(1);
            AtomicInteger xPosYInc = new AtomicInteger(0);
            banner.pkt.assists().forEach(ent -> {
                Player assisterP = mc.f_91073_.m_46003_(ent);
                int size = (BANNER_HEIGHT/2)-2;
                // Assister heads form two rows going left: odd indices sit on the top row, even
                // ones on the row below it. The x step grows by size+4 only at odd indices after
                // the first, so each pair shares a column. With BANNER_HEIGHT 25, size is 10, and
                // heads land at offsets 12, 12, 26, 26, ...
                if(indexP.get()%2==1 && indexP.get()!=1) xPosYInc.addAndGet(size +4);
                // Assist heads are placed to the left of the banner, outside its left edge; the
                // first column's heads start at xPos - 12 when size is 10.
                int xPosP = xPos - (size +2 + xPosYInc.get());
                int yPosP = yPos + (indexP.get()%2==0 ? size +2 : 0);
                RenderSystem.setShaderColor(1F, 1F, 1F, BANNER_ALPHA);
                // An assist-colored backdrop is drawn 1 unit wider on each side than the head and
                // 2 units taller, so the head inside gets a colored frame.
                gg.m_280509_(xPosP -1, yPosP, xPosP + size +1, (yPosP + size +2), assistColor);
                RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
                if (assisterP!= null) {
                    GameProfile profile = assisterP.m_36316_();
                    drawPlayerFace(gg, mc.m_91109_().m_240306_(profile), true, false, xPosP, yPosP + 1, size, BANNER_ALPHA);
                } else {
                    drawPlayerFace(gg, DefaultPlayerSkin.m_118627_(ent), true, false, xPosP, yPosP + 1, size, BANNER_ALPHA);
                }
                indexP.getAndIncrement();
            });

            float itemScale = 1.4f; // enlarge the weapon item
            gg.m_280168_().m_85836_();
            // Centers the weapon on the banner. The z of 100 lifts it above the banner fill and
            // the heads drawn at z 0 once depth testing is turned on.
            gg.m_280168_().m_252880_(xPos + (float) BANNER_WIDTH / 2, yPos + (float) BANNER_HEIGHT / 2, 100.0F);
            gg.m_280168_().m_85841_(itemScale, itemScale, itemScale);
            Lighting.m_84930_();
            RenderSystem.enableDepthTest();

            float a = ((weaponColor >> 24) & 0xFF) / 255f;
            // The RGB channels tint the item through the shader color, while the banner's fade
            // alpha takes the place of the color's own alpha; the default 0xFFFFFFFF gives 1, 1, 1
            // and leaves the item untinted.
            float r = ((weaponColor >> 16) & 0xFF) / 255f;
            float g = ((weaponColor >> 8)  & 0xFF) / 255f;
            float b = (weaponColor & 0xFF) / 255f;
            if ((weaponColor >> 24 & 0xFF) == 0) a = 1f;

            RenderSystem.setShaderColor(r, g, b, BANNER_ALPHA);

            ItemRenderer ir = Minecraft.m_91087_().m_91291_();
            BakedModel model = ir.m_174264_(banner.pkt.weaponUsed(), null, null, 0);
            int packedLight = 15728880; // full brightness (0x00F000F0)
            // Light is passed at full brightness, so the item's shading does not depend on the
            // world lighting around the player.
            ir.m_115143_(banner.pkt.weaponUsed(), ItemDisplayContext.GUI, false, gg.m_280168_(), gg.m_280091_(), packedLight, OverlayTexture.f_118083_, model);
            gg.m_280091_().m_109911_();
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            // Closes the per-banner item transform; the 1.4 item scale must not carry over to the
            // next banner's background and heads.
            gg.m_280168_().m_85849_();

            index++;
        }
        // Pairs with the transform opened before the loop, restoring the pose the overlay event
        // handed in.
        gg.m_280168_().m_85849_();
    }

    /**
     * Skin faces are 8 texels wide, so the pose is scaled by size / 8 and the position divided by
     * the same scale, leaving the face at screen (x, y). With size 23, scale is 2.875 and x 1
     * becomes 1 / 2.875 in scaled units.
     */
    private static void drawPlayerFace(GuiGraphics gui, ResourceLocation skin, boolean hat, boolean flipX, int x, int y, int size, float alpha) {
        float scale = size / 8.0f;
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_85841_(scale, scale, 1.0f);
        gui.m_280168_().m_252880_(x / scale, y / scale, 0.0f);
        drawFaceAndHat(gui, skin, 0, 0, hat, flipX, alpha);
        gui.m_280168_().m_85849_();
    }

    /**
     * Both regions are drawn only when flipX is false. The face and then the hat overlay come from
     * their 8x8 areas at (8, 8) and (40, 8) of a 64x64 skin, and each is drawn 8 units wide, to be
     * scaled by drawPlayerFace.
     */
    private static void drawFaceAndHat(GuiGraphics gui, ResourceLocation skin, int x, int y, boolean hat, boolean flipX, float alpha) {
        // Blending has to be on for the alpha set through the shader color to fade the face. Color
        // and blending are reset afterwards so that later drawing is left unaffected.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        int textureWidth = 64;
        int textureHeight = 64;
        int regionSize = 8;

        int faceU = 8;
        int faceV = 8;
        int hatU = 40;
        int hatV = 8;

        if (!flipX) {
            gui.m_280163_(skin, x, y, faceU, faceV, regionSize, regionSize, textureWidth, textureHeight);
            if (hat) {
                gui.m_280163_(skin, x, y, hatU, hatV, regionSize, regionSize, textureWidth, textureHeight);
            }
        }

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }


    @SubscribeEvent
    public static void onRenderName(RenderNameTagEvent e) {
        // Handles player nametags only; other entities keep their vanilla tag unchanged.
        if (!(e.getEntity() instanceof Player p)) return;
        // skip local player
        if (p == Minecraft.m_91087_().f_91074_) return;
        // Team lookup and stats are taken per nametag render, so the values reflect the cache at
        // the time of drawing.
        Optional<Team> t =  Team.getTeam(p);
        ClientStatsCache.StatTriple st = ClientStatsCache.get(p.m_20148_());
        // Keeps the original nametag text as plain text, then appends three spaces and K, A and D
        // segments. Each label is styled with its configured color, and the number follows in that
        // same style.
        Component c = Component.m_237113_(e.getContent().getString())
                .m_130946_("   ")
                .m_7220_(Component.m_237113_("K: ").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_(KillCounterConfig.clientCounterKDAColors.get(0)))).m_130946_("" + st.kills()))
                .m_7220_(Component.m_237113_("A: ").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_(KillCounterConfig.clientCounterKDAColors.get(1)))).m_130946_("" + st.assists()))
                .m_7220_(Component.m_237113_("D: ").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_(KillCounterConfig.clientCounterKDAColors.get(2)))).m_130946_("" + st.deaths()));
        // The content is replaced before the team check, so players without a team still show
        // their stats.
        e.setContent(c);
        if (t.isEmpty()) return;

        ResourceLocation icon = t.get().getIcon();
        PoseStack pose = e.getPoseStack();

        int size = 16;
        // The icon is centered on the nametag pose's current origin, at 16 units in that pose's
        // space.
        drawTextureCentered(pose, icon, size);
    }


    /**
     * Returns the channels as r, g, b, a, in the order the vertex color call below expects, rather
     * than the a, r, g, b order of the packed int. For 0x80FF0000 it returns 1, 0, 0 and about
     * 0.5.
     */
    private static float[] intToRGBA(int color) {
        float a = ((color >> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }

    /**
     * Draws a two-color bar: right color across the whole width, left color across the first half,
     * then a left-colored triangle pointing into the right half. For x 0 and width 240, the split
     * is at 120 and the triangle tip at (180, y + 12.5) when height is 25.
     */
    public static void drawTriSplitRect(GuiGraphics gui, int x, int y, int width, int height, int leftColor, int rightColor) {
        // Empty or negative sizes draw nothing, which also avoids building a triangle with no
        // area.
        if (width <= 0 || height <= 0) return;

        // Fill the whole rect in rightColor
        gui.m_280509_(x, y, x + width, y + height, rightColor);

        // Fill left portion fully in leftColor up to a vertical midline
        int mid = x + width / 2;
        gui.m_280509_(x, y, mid, y + height, leftColor);

        // We'll draw a filled triangle on top with its left edge at x = mid
        // Triangle vertices (in absolute coords):
        float ax = mid;                      // top-left of triangle (on vertical boundary)
        float ay = y;
        float cx = mid;                      // bottom-left of triangle
        float cy = y + height;
        // The tip sits at three quarters of the width and mid-height, so the color boundary looks
        // like an arrow pointing from the killer toward the victim.
        float bx = x + (int)(width * 0.75f);               // right vertex of triangle (pointing into the right half)
        float by = y + height / 2f;

        // Set up shader/color and draw filled triangle using immediate-mode VertexConsumer
        float[] leftRGBA = intToRGBA(leftColor);

        // The position-color shader matches the vertex format begun below, which carries a
        // position and a color but no texture coordinates.
        RenderSystem.setShader(GameRenderer::m_172811_);

        // pose and matrix
        PoseStack pose = gui.m_280168_();
        // Vertices go through the current pose matrix, so the triangle follows the banner's
        // translation and scale like the fills above it.
        Matrix4f mat = pose.m_85850_().m_252922_();

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // add vertices
        builder.m_252986_(mat, ax, ay, 0).m_85950_(leftRGBA[0], leftRGBA[1], leftRGBA[2], leftRGBA[3]).m_5752_();
        builder.m_252986_(mat, bx, by, 0).m_85950_(leftRGBA[0], leftRGBA[1], leftRGBA[2], leftRGBA[3]).m_5752_();
        builder.m_252986_(mat, cx, cy, 0).m_85950_(leftRGBA[0], leftRGBA[1], leftRGBA[2], leftRGBA[3]).m_5752_();

        // end & render
        Tesselator.m_85913_().m_85914_();

        // restore color (optional)
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Draws the full texture as a square centered on the pose origin, spanning from -half to +half
     * on both axes; with pixelSize 16 the corners are at ±8.
     */
    public static void drawTextureCentered(PoseStack poseStack, ResourceLocation texture, int pixelSize) {
        // Ensure we use the blit/texture shader
        RenderSystem.setShader(GameRenderer::m_172817_);

        // Bind texture as shader texture 0
        RenderSystem.setShaderTexture(0, texture);

        // Enable blending
        RenderSystem.enableBlend();
        // Standard alpha blending lets transparent pixels of the icon show the scene behind them.
        RenderSystem.defaultBlendFunc();

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Tesselator t = Tesselator.m_85913_();
        BufferBuilder buf = t.m_85915_();

        float half = pixelSize / 2f;

        // Full-texture UVs (for full sheet textures) - adjust if you use a texture atlas
        float u0 = 0f, v0 = 0f, u1 = 1f, v1 = 1f;

        // The vertex format is position plus texture coordinates, matching the texture shader set
        // above; vertices run clockwise from top-left.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // top-left
        buf.m_252986_(mat, -half, -half, 0).m_7421_(u0, v0).m_5752_();
        // top-right
        buf.m_252986_(mat,  half, -half, 0).m_7421_(u1, v0).m_5752_();
        // bottom-right
        buf.m_252986_(mat,  half,  half, 0).m_7421_(u1, v1).m_5752_();
        // bottom-left
        buf.m_252986_(mat, -half,  half, 0).m_7421_(u0, v1).m_5752_();
        // Submits the buffered quad right away, while the shader, texture and blend state set
        // above still apply.
        t.m_85914_();

        RenderSystem.disableBlend();
    }

    @SubscribeEvent
    public static void onTab(RenderGuiOverlayEvent.Pre e) {
        // Reacts only to the vanilla player-list overlay and only when the tab-list option is on;
        // otherwise the event passes through.
        if (e.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return;
        if (!KillCounterConfig.modifyTabList) return;

        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91066_.f_92099_.m_90857_()) return;
        ClientPacketListener conn = mc.m_91403_();
        if (conn == null) return;
        // Vanilla's list is cancelled only after every guard passes, so whenever an early return
        // fires the vanilla list draws as usual.
        e.setCanceled(true);
        drawCustomTab(e.getGuiGraphics());
    }

    private static void drawCustomTab(@NotNull GuiGraphics gg) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Returns with nothing drawn while there is no local player, connection or level, such as
        // during world loading.
        if (player == null || mc.m_91403_() == null) return;
        var level = mc.f_91073_;
        if (level == null) return;

        // Collect players; they are sorted below by team name, then kills
        List<PlayerInfo> playerInfos = mc.m_91403_().m_105142_().stream().toList();

        // Determine layout constraints
        int screenWidth = mc.m_91268_().m_85445_();
        // Starts from the widest raw name. The loop further down raises it to include avatar,
        // score and padding room, then caps it to fit the screen.
        int maxColumnWidth = 0;

        // measure the widest name
        for (PlayerInfo pi : playerInfos) {
            String nameForDisplay = getNameForDisplay(pi);
            int width = mc.f_91062_.m_92895_(nameForDisplay);
            maxColumnWidth = Math.max(maxColumnWidth, width);
        }

        // Sorts case-insensitively by team name. Players not found in the level, or without a
        // team, get the empty name and so sort ahead of named teams. Within a team, higher kills
        // come first.
        List<PlayerInfo> sorted = playerInfos.stream()
                .sorted((a, b) -> {
                    // compare team names first (handle null -> empty)
                    String ta = getTeamNameForInfo(a, mc);
                    String tb = getTeamNameForInfo(b, mc);
                    int cmp = ta.compareToIgnoreCase(tb);
                    if (cmp != 0) return cmp;

                    // same team: sort by kills DESC (highest first). Change sign if you want reverse.
                    int ka = ClientStatsCache.get(a.m_105312_().getId()).kills();
                    int kb = ClientStatsCache.get(b.m_105312_().getId()).kills();
                    return Integer.compare(kb, ka); // note reversed to get DESC
                })
                .toList();

        int total = sorted.size();

        // Number of rows per column (column-first filling)
        final int MAX_ROWS_PER_COL = 20;

        // Compute minimal number of columns so rows <= MAX_ROWS_PER_COL
        int columns = 1;
        int rows = total;
        // Adds columns until the rows fit. For 45 players, 1 column gives 45 rows, 2 give 23 and 3
        // give 15, so the result is 3 columns of 15 rows.
        while (rows > MAX_ROWS_PER_COL) {
            columns++;
            rows = (total + columns - 1) / columns; // ceil division
        }
        // Now rows is the final rows, columns is the minimal needed

        boolean showAvatar = mc.m_91090_() || mc.m_91403_().m_104910_().m_129535_();
        // This 40 is the room reserved for the score area in each width estimate, not the final
        // column width.
        int columnWidth = 40;
        for (PlayerInfo pi : sorted) {
            String nameForDisplay = getNameForDisplay(pi);
            // reserve room for avatar and score
            int width = (mc.f_91062_.m_92895_(nameForDisplay) + (showAvatar ? 9 : 0) + columnWidth + 13);
            maxColumnWidth = Math.max(maxColumnWidth, width);
        }
        // Caps the combined width at 50 px less than the screen, then splits it evenly. With
        // widths of 150, 3 columns and a 400 px screen, min(450, 350) / 3 gives 116 px per column.
        maxColumnWidth = Math.min(maxColumnWidth * columns, screenWidth - 50) / columns;
        final int leftMargin = 5;
        final int topMargin = 10;
        final int rowHeight = 25; // height of one row

        int totalWidth = columns * maxColumnWidth + (columns - 1) * leftMargin;
        // Centers the whole block horizontally, taking the gaps between columns into account.
        int left = screenWidth / 2 - totalWidth / 2;
        int top = topMargin;

        // draw outer background (half transparent black)
        int bgLeft = left - 1;
        int bgTop = top - 1;
        int bgRight = left + columns * maxColumnWidth + (columns - 1) * leftMargin + 1;
        // The background covers the full number of rows, even when the last column holds fewer
        // players.
        int bgBottom = top + rows * rowHeight;
        gg.m_280509_(bgLeft, bgTop, bgRight, bgBottom, 0x80000000); // semi-transparent

        // column-first filling
        for (int idx = 0; idx < total; idx++) {
            // Fills top to bottom, then moves right. With 15 rows, player index 17 lands in column
            // 1, row 2.
            int col = idx / rows;
            int row = idx % rows;

            int x = left + col * (maxColumnWidth) + col * leftMargin;
            int y = top + row * rowHeight;

            PlayerInfo pi = sorted.get(idx);
            UUID uuid = pi.m_105312_().getId();

            // determine team color (fallback)
            int bg = getTeamColorForInfo(pi, mc);

            // draw team banner background for this row (full width of column)
            gg.m_280509_(x, y, x + maxColumnWidth, y + rowHeight - 1, bg);

            // Shifts the row content 3 px down from the top of the row background; the name line
            // and the KDA line below both use this shifted y.
            y+= 3; // aligning in column
            Optional<Team> tt = Team.getTeam(mc.f_91073_.m_46003_(pi.m_105312_().getId()));
            int nameStartX = x + 3;
            if(tt.isPresent()) {
                // A team icon is 8 px, scaled from a 9x9 texture. The name start then moves 11 px,
                // which leaves a 3 px gap.
                gg.m_280411_(tt.get().getIcon(), nameStartX, y,8,8,0f,0f, 9, 9, 9, 9);
                nameStartX += 11;
            }
            if(showAvatar) {
                boolean flipX = false;
                // get live player if available to determine flip / model details
                Player livePlayerTemp = mc.f_91073_ != null ? mc.f_91073_.m_46003_(uuid) : null;
                if (livePlayerTemp != null) {
                    // vanilla has helper for checking whether entity should be rendered upside-down / flipped
                    flipX = LivingEntityRenderer.m_194453_(livePlayerTemp);
                }

                // The hat layer is shown only for a player in the loaded level whose hat part is
                // enabled; players not in the level get no hat and no flip.
                boolean hat = livePlayerTemp != null && livePlayerTemp.m_36170_(PlayerModelPart.HAT);
                PlayerFaceRenderer.m_280029_(gg, pi.m_105337_(), nameStartX, y,8, hat, flipX);
                nameStartX += 9;
            }

            String displayName = getNameForDisplay(pi);
            int nameColor = 0xFFFFFF; // tentative name color white
            int nameX = nameStartX;

            Player maybePlayer = mc.f_91073_ != null ? mc.f_91073_.m_46003_(uuid) : null;
            if(maybePlayer != null) {
                Optional<Team> maybeTeam = Team.getTeam(maybePlayer);
                if(maybeTeam != null && maybeTeam.isPresent()) {
                    // Alpha is stripped here and added back below, so only the team's RGB decides
                    // the name color.
                    nameColor = maybeTeam.get().getColorARGB() & 0x00FFFFFF; //team color for name
                }
            }
            // if spectator, dim name
            nameColor = pi.m_105325_() == GameType.SPECTATOR ? 0x90FFFFFF : (nameColor | 0xFF333333);
            gg.m_280488_(mc.f_91062_, displayName, nameX, y, nameColor);

            // stats KDA
            ClientStatsCache.StatTriple st = ClientStatsCache.get(uuid);
            // Turns off the label prefixes and the configured offsets, so every tab row uses the
            // same compact 0.5-scale layout set 10 px below the name.
            Layout layout = prepareLayout(Optional.empty(), st.kills(), st.assists(), st.deaths(), false, false);
            layout.renderAt(gg, x + 3, y + 10);

            // The ping icon is anchored to the right edge of the column: x - 3 + maxColumnWidth -
            // 10.
            renderPingIcon(gg, maxColumnWidth, x -3, y, pi,  showAvatar);
        }
    }

    private static void renderPingIcon(GuiGraphics gg, int maxColumnWidth, int x, int y, PlayerInfo pi, boolean showAvatar) {
        int latency = pi.m_105330_();
        int i;
        // Buckets latency into a row of the icon sheet: a negative latency gets row 5, and the
        // rest fall into 0 to 4 by the thresholds. For 200 ms, i is 1 and the sprite is taken at v
        // = 184.
        if (latency < 0) {
            i = 5;
        } else if (latency < 150) {
            i = 0;
        } else if (latency < 300) {
            i = 1;
        } else if (latency < 600) {
            i = 2;
        } else if (latency < 1000) {
            i = 3;
        } else {
            i = 4;
        }

        gg.m_280168_().m_85836_();
        // Raises the icon to z 100 so it draws above the row background and the text drawn earlier
        // in the row.
        gg.m_280168_().m_252880_(0.0F, 0.0F, 100.0F);
        gg.m_280218_(ResourceLocation.parse("textures/gui/icons.png"), x + maxColumnWidth - 10, y, 0, 176 + i * 8, 10, 8);
        gg.m_280168_().m_85849_();
    }

    private static String getNameForDisplay(PlayerInfo pi) {
        // Uses the tab-list display name when one is set, otherwise the profile's plain name.
        return pi.m_105342_() != null ? pi.m_105342_().getString() : pi.m_105312_().getName();
    }

    private static String getTeamNameForInfo(PlayerInfo pi, Minecraft mc) {
        // The empty string is the sort key for anyone whose team cannot be resolved, which groups
        // them together.
        if (mc.f_91073_ == null) return "";
        Player p = mc.f_91073_.m_46003_(pi.m_105312_().getId());
        if (p == null) return "";
        Optional<Team> t = Team.getTeam(p);
        return t.isPresent() ? t.get().getName() : "";
    }

    private static int getTeamColorForInfo(PlayerInfo pi, Minecraft mc) {
        if (mc.f_91073_ == null) return mc.f_91066_.m_92143_(0x20FFFFFF);
        Player p = mc.f_91073_.m_46003_(pi.m_105312_().getId());
        if (p == null) return mc.f_91066_.m_92143_(0x20FFFFFF);
        Optional<Team> t = Team.getTeam(p);
        return t.map(team -> team.getColorARGB()).orElse(mc.f_91066_.m_92143_(0x20FFFFFF));
    }


    /**
     * Describes one piece of the KDA layout. XYS is read as a three-item list: index 0 is the x
     * offset, 1 the y offset and 2 the scale. Callers must supply all three.
     */
    public static final class PartInfo {
        public final ResourceLocation icon;     // icon texture (or null)
        public final String text;               // text (may be empty)
        public final int color;                 // ARGB color for the text (e.g. 0xFF00FF00)
        public final List<Double> XYS;       // x offset, y offset, scale

        private PartInfo(ResourceLocation icon, String text, int color, List<Double> XYS) {
            this.icon = icon;
            this.text = text;
            this.color = color;
            this.XYS = XYS;
        }

        /**
         * Returns {width, height}. Width is the x offset plus the scaled icon and gap (when an
         * icon is set) plus the scaled text width. Height is the larger of the scaled icon and
         * text heights. At scale 0.5 with an icon and 30 px of text this gives 8 + 4 + 15 = 27,
         * plus the offset.
         */
        public int[] calculateWidthAndHeight() {
            double scale = XYS.get(2);
            int partWidth = (int)XYS.get(0).doubleValue();
            int partHeight = 0;
            if (icon != null) {
                int iconW    = (int)(BASE_ICON_PX * scale);
                int iconH    = (int)(BASE_ICON_PX * scale);
                partWidth += iconW + ICON_TEXT_GAP;
                partHeight = Math.max(partHeight, iconH);
            }
            Minecraft mc = Minecraft.m_91087_();
            if (!text.isEmpty()) {
                int tw = (int)(mc.f_91062_.m_92895_(text) * scale);
                int th = (int)(mc.f_91062_.f_92710_ * scale);
                partWidth += tw;
                partHeight = Math.max(partHeight, th);
            }
            return new int[] {partWidth, partHeight};
        }

        @Override
        public String toString() {
            // Includes the computed size, which calls into the font, so this text reflects the
            // current font at the time it is printed.
            int[] size = calculateWidthAndHeight();
            return "PartInfo{" +
                    "icon='" + (icon != null ? icon.toString() : "null") + '\'' +
                    ", text='" + text + '\'' +
                    ", color=#" + String.format("%08X", color) +
                    ", XYS=" + XYS +
                    ", width=" + size[0] +
                    ", height=" + size[1] +
                    '}';
        }
    }

    /**
     * The outcome of prepareLayout: the parts in drawing order, plus the width and height summed
     * over them with PART_GAP between parts.
     */
    public static final class Layout {
        public final List<PartInfo> parts;  // ordered parts
        public final int width;             // total width in device px
        public final int height;            // total height in device px

        private Layout(List<PartInfo> parts, int width, int height) {
            this.parts = parts;
            this.width = width;
            this.height = height;
        }

        /**
         * Render this layout at top-left (x,y) using the given GuiGraphics.
         * This method takes care of the current pose translation (so you can layer multiple layouts).
         */
        public void renderAt(GuiGraphics gg, int x, int y) {
            // Draws each part at a cursor that advances by the part's computed width plus
            // PART_GAP. The x offset is already counted in that width, and it also shifts where
            // the part itself is drawn.
            Minecraft mc = Minecraft.m_91087_();
            int cursorX = x;
            for (int i = 0; i < parts.size(); i++) {
                PartInfo p = parts.get(i);

                double scale = p.XYS.get(2);
                double offsetX = p.XYS.get(0);
                double offsetY = p.XYS.get(1);

                int[] size = p.calculateWidthAndHeight();
                int partWidth = size[0];

                int ix = (int)(cursorX + offsetX);
                int iy = (int)(y + offsetY);

                // Draw icon
                gg.m_280168_().m_85836_();
                // translate into tile origin (device px) then scale for item/icon
                gg.m_280168_().m_252880_(ix, iy, 0.0F);
                // Scales x and y only; z stays at 1 so the depth of the icon and text is not
                // changed.
                gg.m_280168_().m_85841_((float) scale, (float) scale, 1.0F);
                // draw icon at origin of this tile (in base px)
                gg.m_280411_(p.icon, 0, 0, BASE_ICON_PX, BASE_ICON_PX, 0, 0, BASE_ICON_PX, BASE_ICON_PX, BASE_ICON_PX, BASE_ICON_PX);

                // draw text with vertical centering relative to icon box (base units)
                int textX = BASE_ICON_PX + ICON_TEXT_GAP;
                // Centers the text on the 16-unit icon box in unscaled units; with a font height
                // of 9 it is (16 - 9) / 2 = 3. Clamping at 0 keeps a taller font from moving the
                // text above the box.
                int textY = Math.max(0, (BASE_ICON_PX - mc.f_91062_.f_92710_) / 2);
                gg.m_280488_(mc.f_91062_, p.text, textX, textY, p.color);
                // Closes the per-part transform, so the next part's translate starts from the
                // caller's pose rather than from this part's scaled one.
                gg.m_280168_().m_85849_();

                // advance cursor by this part width + PART_GAP
                cursorX += partWidth + PART_GAP;
            }
        }

        @Override
        public String toString() {
            // Prints one part per line; renderAligned logs this text when a layout ends up empty.
            StringBuilder sb = new StringBuilder();
            sb.append("Layout{");
            sb.append("width=").append(width);
            sb.append(", height=").append(height);
            sb.append(", parts=").append(parts.size()).append(" [\n");
            for (PartInfo p : parts) {
                sb.append("  ").append(p).append("\n");
            }
            sb.append("]}");
            return sb.toString();
        }
    }
    /**
     * Parse a hex color string like "#RRGGBB" into an opaque ARGB color.
     * Returns default if parsing fails or input is null.
     */
    private static int parseHexColorOrDefault(String hex, int defaultColor) {
        if (hex == null) return defaultColor;
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        try {
            // Only the low 24 bits are kept and alpha is forced to FF, so "#48ECEE" gives
            // 0xFF48ECEE and any alpha digits in the string are dropped. A string that does not
            // parse returns the default.
            int rgb = Integer.parseInt(h, 16) & 0x00FFFFFF;
            return 0xFF000000 | rgb; // alpha forced to FF
        } catch (Exception ex) {
            return defaultColor;
        }
    }

    /**
     * Returns a Layout built from the given values (no actual drawing).
     * The Layout contains width & height (device px) and a List<PartInfo> describing parts.
     */
    public static Layout prepareLayout(Optional<Team> ot, int kills, int assists, int deaths) {
        // The HUD form: label prefixes are shown and the configured per-part offsets and scales
        // are used.
        return prepareLayout(ot, kills, assists, deaths, true, true);
    }
    public static Layout prepareLayout(Optional<Team> ot, int kills, int assists, int deaths, boolean showPrefix, boolean allowXYS) {
        Minecraft mc = Minecraft.m_91087_();
        // Each list falls back as a whole when null. A shorter list is handled per index below,
        // where a missing entry takes the built-in color, or shows the part.
        List<String> COLORS = KillCounterConfig.clientCounterKDAColors != null ? KillCounterConfig.clientCounterKDAColors : Arrays.asList("#00AA22", "#AABB00", "#990000");
        List<Boolean> SHOW = KillCounterConfig.clientCounterKDAShow != null ? KillCounterConfig.clientCounterKDAShow : Arrays.asList(true, true, true);
        // With allowXYS false, all three parts use a fixed offset of 0,0 and scale 0.5, ignoring
        // the configured positions.
        List<Double> KILL_POS_AND_SIZE = !allowXYS ? Arrays.asList(0.0,0.0,0.5) :  (KillCounterConfig.clientKillHUDPositionAndSize != null ? KillCounterConfig.clientKillHUDPositionAndSize : Arrays.asList(0.0,0.0,0.5));// {xOffset, yOffset, scale}
        List<Double> ASSIST_POS_AND_SIZE = !allowXYS ? Arrays.asList(0.0,0.0,0.5) :  (KillCounterConfig.clientAssistHUDPositionAndSize != null ? KillCounterConfig.clientAssistHUDPositionAndSize : Arrays.asList(10.0,0.0,0.5));// {xOffset, yOffset, scale}
        List<Double> DEATH_POS_AND_SIZE= !allowXYS ? Arrays.asList(0.0,0.0,0.5) :  (KillCounterConfig.clientDeathHUDPositionAndSize != null ? KillCounterConfig.clientDeathHUDPositionAndSize : Arrays.asList(20.0,0.0,0.5));// {xOffset, yOffset, scale}

        List<PartInfo> parts = new ArrayList<>();
        Function<TripleInput, PartInfo> buildPart = getTripleInputPartInfoFunction(mc);
        // With a team, its icon comes first as an extra part: no text, the team color, scale 1.0
        // and always shown. Without a team the list starts at the kill part.
        List<TripleInput> inputs =ot.map(team -> Arrays.asList(
                new TripleInput(team.getIcon(), "", toHex(team.getColorARGB()), Arrays.asList(0.0,0.0,1.0), true),
                new TripleInput(K, (showPrefix ? "Kills: " : "") + kills, !COLORS.isEmpty() ? COLORS.get(0) : "#00AA22", KILL_POS_AND_SIZE, !SHOW.isEmpty() ? SHOW.get(0) : true),
                new TripleInput(A, (showPrefix ? "Assists: " : "") + assists, COLORS.size() > 1 ? COLORS.get(1) : "#AABB00", ASSIST_POS_AND_SIZE, SHOW.size() > 1 ? SHOW.get(1) : true),
                new TripleInput(D, (showPrefix ? "Deaths: " : "") + deaths, COLORS.size() > 2 ? COLORS.get(2) : "#990000", DEATH_POS_AND_SIZE, SHOW.size() > 2 ? SHOW.get(2) : true)
        )).orElseGet(() -> Arrays.asList(
                new TripleInput(K, (showPrefix ? "Kills: " : "") + kills, !COLORS.isEmpty() ? COLORS.get(0) : "#00AA22", KILL_POS_AND_SIZE, !SHOW.isEmpty() ? SHOW.get(0) : true),
                new TripleInput(A, (showPrefix ? "Assists: " : "") + assists, COLORS.size() > 1 ? COLORS.get(1) : "#AABB00", ASSIST_POS_AND_SIZE, SHOW.size() > 1 ? SHOW.get(1) : true),
                new TripleInput(D, (showPrefix ? "Deaths: " : "") + deaths, COLORS.size() > 2 ? COLORS.get(2) : "#990000", DEATH_POS_AND_SIZE, SHOW.size() > 2 ? SHOW.get(2) : true)
        ));
        // Parts whose show flag is false are left out entirely, so they take no width and no gap.
        for (TripleInput input : inputs) {
            if(!input.show) continue;
            parts.add(buildPart.apply(input));
        }

        // A layout with no shown parts reports a size of 0; renderAligned takes that as a sign to
        // skip drawing.
        if (parts.isEmpty()) {
            return new Layout(parts, 0, 0);
        }

        int totalWidth = 0;
        int maxHeight = 0;
        for (Iterator<PartInfo> it = parts.iterator(); it.hasNext();) {
            PartInfo p = it.next();
            int[] size = p.calculateWidthAndHeight();
            totalWidth  += size[0];
            maxHeight = Math.max(maxHeight, size[1]);
            // PART_GAP is added only between parts, not after the last one, matching how renderAt
            // advances its cursor.
            if (it.hasNext()) totalWidth += PART_GAP;
        }

        return new Layout(parts, totalWidth, maxHeight);
    }

    /**
     * Used to pass the team color through the same hex parsing as the config colors; for
     * 0xFF48ECEE it returns "#48ECEE".
     */
    private static String toHex(int color) {
        // remove alpha, force 6-digit uppercase RRGGBB
        return String.format("#%06X", color & 0x00FFFFFF);
    }

    @NotNull
    private static Function<TripleInput, PartInfo> getTripleInputPartInfoFunction(Minecraft mc) {
        // Builds parts straight from the input fields. A color that does not parse becomes opaque
        // white, and the cfg list becomes the part's XYS as the same list reference.
        return triple -> {
            String text = triple.label;
            int color = parseHexColorOrDefault(triple.colorHex, 0xFFFFFFFF);
            ResourceLocation icon = triple.icon;
            return new PartInfo(icon, text, color, triple.cfg);
        };
    }

    public static void renderAligned(GuiGraphics gg, Optional<Team> ot, int kills, int assists, int deaths, KillCounterConfig.ClientConfig.Alignment alignment) {
        Layout layout = prepareLayout(ot, kills, assists, deaths);

        // Logs the empty layout only once per client session, through hasPrinted, so the warning
        // is not repeated every frame.
        if(layout.width == 0 || layout.height == 0) {
            if(!hasPrinted) LOGGER.warn("The layout has no width and height so will be skipped: \n" + layout);
            hasPrinted = true;
            return;
        }
        
        // The layout's total size feeds the alignment, so right and bottom anchors keep the whole
        // group on screen.
        Point p = getAlignedPos(alignment, layout.width, layout.height);

        layout.renderAt(gg, p.x, p.y);
    }

    /**
     * Shared flag for the one-time warning in renderAligned; it is not reset anywhere in this
     * class.
     */
    static boolean hasPrinted = false;

    /**
     * Returns the top-left point for a box of the given size in scaled GUI pixels, 6 px from the
     * chosen edges. For a 480-wide screen and a 100-wide box, TOP_RIGHT gives x = 374.
     */
    public static Point getAlignedPos(KillCounterConfig.ClientConfig.Alignment alignment, int elementWidth, int elementHeight) {
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();

        int screenW = window.m_85445_();
        int screenH = window.m_85446_();

        int padding = 6; // space from edges

        int x, y;

        switch (alignment) {
            case TOP_LEFT -> {
                x = padding;
                y = padding;
            }
            case TOP_RIGHT -> {
                x = screenW - elementWidth - padding;
                y = padding;
            }
            case BOTTOM_LEFT -> {
                x = padding;
                y = screenH - elementHeight - padding;
            }
            case BOTTOM_RIGHT -> {
                x = screenW - elementWidth - padding;
                y = screenH - elementHeight - padding;
            }
            case ABOVE_MAIN_HUD -> {
                // Default vanilla hotbar height
                int hotbarHeight = 22;
                int gap = 4; // space above hotbar

                // Start tile location: place the whole group row above hotbar, centered horizontally
                int startX = (screenW / 2) - (elementWidth / 2);
                // Puts the box 4 px above a 22 px hotbar band at the bottom; on a 270-high screen
                // with a 16 px box, y is 270 - 22 - 16 - 4 = 228.
                int startY = screenH - hotbarHeight - elementHeight - gap;
                y = startY;
                x = startX;
            }
            // An alignment this switch does not handle throws instead of drawing at an undefined
            // position.
            default -> throw new IllegalStateException("Unknown alignment: " + alignment);
        }

        return new Point(x, y);
    }

    /**
     * Input for one layout part, collected before the show filter is applied. The cfg list is used
     * as the part's XYS, so it must hold x, y and scale in that order.
     */
    public record TripleInput(
            ResourceLocation icon,
            String label,
            String colorHex,
            List<Double> cfg, // x,y,scale
            boolean show
    ) {

    }

}
