/*
 * Runs a booted game, renders frames and inspects the logged draw calls to check the mod's client
 * drawing. It covers the KDA counter, kill banners, name tags, the held player list, hitbox
 * outlines, chat image lines, and the helpers for tinting models, drawing mobs and building sprite
 * sheets. Each test starts a fresh world through Game, sets server or client config, and ticks
 * before rendering so synced stats reach the client. Client config changes are undone in finally
 * blocks because later tests share that config.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.client.ClientEventHandlers;
import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.client.util.GenericMobRenderer;
import io.github.melrotra.kcounter.client.util.TintingBakedModel;
import io.github.melrotra.kcounter.utils.SpriteSheetBuilder;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ClientHudTest {
    /**
     * Keeps draws whose kind matches exactly and that pass the predicate, in frame order; callers
     * count the result or take its first element, which throws when nothing matched.
     */
    private static List<FrameLog.Draw> of(List<FrameLog.Draw> frame, String kind, Predicate<FrameLog.Draw> p) {
        return frame.stream().filter(d -> d.kind().equals(kind) && p.test(d)).toList();
    }

    private static boolean hasText(List<FrameLog.Draw> frame, String text) { return !of(frame, "text", d -> d.text().equals(text)).isEmpty(); }

    /**
     * Callers expect one kill from this, and each sets killCountTypes to include MOBS first, since
     * mob kills only count under that setting.
     */
    private static void killZombie(ServerPlayer killer) {
        Game.arm(killer);
        Zombie z = CountingTest.zombie();
        for (int i = 0; i < 3; i++) killer.attack(z);
    }

    @Test
    void hudCounterShowsCountsIconsAndTeamIconWhereConfigured() {
        ServerPlayer nia = Game.start("Nia", "Oli").get(0);
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        Game.say(nia, "/kc_team create Newts ffff00 YELLOW_CREEPERS");
        killZombie(nia);
        // One tick lets the kill stats reach the client before a frame is drawn.
        Game.tick(1);
        List<FrameLog.Draw> frame = Game.frame();
        assertTrue(hasText(frame, "Kills: 1") && hasText(frame, "Assists: 0") && hasText(frame, "Deaths: 0"));
        // Each of the three stat icons and the team logo must be blitted exactly once; the icon
        // name labels a failure.
        for (String icon : List.of("icons/kills.png", "icons/assists.png", "icons/deaths.png", "team_logos/yellow_creepers.png"))
            assertEquals(1, of(frame, "blit", d -> d.texture().getPath().equals("textures/" + icon)).size(), icon);

        // TOP_LEFT with size 2 puts the team logo at (6, 6) and draws the kill icon 32 wide, and
        // the false middle flag hides only the assist line.
        Game.clientConfig("clientCounterAlignment = \"TOP_LEFT\"\nclientCounterKDAShow = [true, false, true]\nkillHUDPositionAndSize = [0.0, 0.0, 2.0]");
        try {
            frame = Game.frame();
            FrameLog.Draw team = of(frame, "blit", d -> d.texture().getPath().contains("team_logos")).get(0);
            assertEquals(List.of(6f, 6f), List.of(team.x(), team.y()));
            assertEquals(32f, of(frame, "blit", d -> d.texture().getPath().endsWith("kills.png")).get(0).w());
            assertFalse(hasText(frame, "Assists: 0"));
            assertTrue(hasText(frame, "Deaths: 0"));
        } finally {
            // An empty overlay rewrites the file with no entries, restoring the defaults for later
            // tests.
            Game.clientConfig("");
        }
    }

    @Test
    void bannersShowAtMostTheMaximumFadeLeaveAndWaitWhilePaused() {
        List<ServerPlayer> ps = Game.start("Pat", "Quy");
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        // Banners left over from earlier tests are cleared from both the shown list and the queue,
        // so the counts below start from zero.
        ClientEventHandlers.currentBanners.clear();
        while (ClientStatsCache.hasNextBanner()) ClientStatsCache.getNextBanner();
        // At most two banners at once, each lasting 4 ticks.
        Game.clientConfig("clientMaxShownBannerCount = 2\nclientBannerTimeTicks = 4");
        try {
            Game.arm(ps.get(1));
            Game.arm(ps.get(0));
            Zombie z = CountingTest.zombie();
            // Quy hits the zombie before Pat finishes it, and then Pat kills two more zombies, so
            // three kill banners come from these steps.
            ps.get(1).attack(z);
            for (int i = 0; i < 3; i++) ps.get(0).attack(z);
            killZombie(ps.get(0));
            killZombie(ps.get(0));
            Game.tick(1);
            List<Integer> shown = new ArrayList<>();
            List<FrameLog.Draw> first = Game.frame();
            // Banners are counted by their triangle draws, one per shown banner.
            shown.add(of(first, "triangles", d -> true).size());
            assertTrue(hasText(first, "Pat") && hasText(first, "zombie"));
            // Exactly one fill uses 0xFFAAAA44, the third default kill banner colour.
            assertEquals(1, of(first, "fill", d -> d.color() == 0xFFAAAA44).size());
            assertEquals(1, of(first, "item", d -> d.text().equals("diamond_sword")).size());
            // While the pause screen is open, the three frames keep two banners, so banner time
            // does not advance during the pause.
            Game.mc().m_91152_(new PauseScreen(true));
            Game.tick(1);
            for (int i = 0; i < 3; i++) shown.add(of(Game.frame(), "triangles", d -> true).size());
            Game.mc().m_91152_(null);
            Game.tick(1);
            List<Integer> alphas = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                List<FrameLog.Draw> f = Game.frame();
                shown.add(of(f, "triangles", d -> true).size());
                // The top byte of the 120-wide banner fill is its alpha: 0xFF when fully shown,
                // lower while fading.
                alphas.add(of(f, "fill", d -> d.w() == 120).get(0).color() >>> 24);
            }
            // Traced: 1 banner in the first frame, 2 in the three paused frames and the first
            // three frames after unpausing, then 1 once the older banner has gone.
            assertEquals(List.of(1, 2, 2, 2, 2, 2, 2, 1, 1, 1), shown);
            // The 0x80 alpha in the third frame after unpausing is the fading step just before the
            // count drops from 2 to 1.
            assertEquals(List.of(0xFF, 0xFF, 0x80, 0xFF, 0xFF, 0xFF), alphas);
        } finally {
            Game.clientConfig("");
        }
    }

    @Test
    void otherPlayersNameTagsShowTheirStatsAndTeamIcon() {
        List<ServerPlayer> ps = Game.start("Rex", "Sam", "Tia");
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        Game.say(ps.get(1), "/kc_team create Seals 0088ff SNOW_FOX");
        killZombie(ps.get(1));
        Game.tick(1);
        Game.mc().m_91118_(Game.client(ps.get(2)));
        List<FrameLog.Draw> frame = Game.frame();
        FrameLog.Draw sam = of(frame, "nameTag", d -> d.text().startsWith("Sam")).get(0);
        // Sam's tag appends the three counts after three spaces with no separator between them,
        // and the detail string gives the default kill, assist and death colours.
        assertEquals("Sam   K: 1A: 0D: 0", sam.text());
        assertTrue(sam.detail().endsWith("\"K: \"#00AA22 \"A: \"#AABB00 \"D: \"#990000"));
        // The SNOW_FOX logo is drawn once, from a texture whose path ends in snowy_fox.png.
        assertEquals(1, of(frame, "quads", d -> d.texture() != null && d.texture().getPath().endsWith("snowy_fox.png")).size());
        // Rex, the local player, has a tag with just his name.
        assertEquals(1, of(frame, "nameTag", d -> d.text().equals("Rex")).size());
    }

    @Test
    void heldPlayerListKeyReplacesTheTabListSortedByTeamThenKills() {
        String[] remotes = new String[20];
        // Twenty names P00 to P19 plus Una give 21 rows; the x checks below expect rows after the
        // eleventh to start a new column.
        for (int i = 0; i < 20; i++) remotes[i] = String.format("P%02d", i);
        List<ServerPlayer> ps = Game.start("Una", remotes);
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        Game.say(Game.player("P05"), "/kc_team create Alpha ff0000 VAMPS");
        Game.say(Game.player("P05"), "/kc_team invite P06");
        Game.say(Game.player("P06"), "/kc_team accept Alpha");
        Game.say(Game.player("P07"), "/kc_team create Beta 00ff00 HOLLOWS");
        killZombie(Game.player("P06"));
        // Only P00 gets this latency, and exactly one ping icon below is drawn from uv=0,200.
        ps.get(1).f_8906_.f_9742_.setLatency(700);
        Game.tick(1);
        Minecraft mc = Game.mc();
        // Without the key held, the stock player_list overlay is drawn; holding the key suppresses
        // it, and the mod draws its own list.
        assertEquals(1, of(Game.frame(), "overlay", d -> d.text().equals("player_list")).size());
        mc.f_91066_.f_92099_.setDown(true);
        try {
            List<FrameLog.Draw> frame = Game.frame();
            assertEquals(0, of(frame, "overlay", d -> d.text().equals("player_list")).size());
            List<FrameLog.Draw> all = of(frame, "text", d -> d.text().matches("P\\d\\d|Una"));
            // The last 21 matching texts are taken as the list rows in drawing order; earlier
            // matches elsewhere in the frame are skipped.
            List<FrameLog.Draw> names = all.subList(all.size() - 21, all.size());
            // Sorting puts teamed players last: Alpha's P06 with one kill before Alpha's P05 with
            // none, then Beta's P07.
            assertEquals(List.of("P06", "P05", "P07"), names.subList(18, 21).stream().map(FrameLog.Draw::text).toList());
            assertTrue(names.get(20).x() > names.get(0).x() && names.get(11).x() > names.get(10).x());
            // Alpha's colour ff0000 shows up as two fills, one for each of its two members.
            assertEquals(2, of(frame, "fill", d -> d.color() == 0xFFFF0000).size());
            // One icons.png blit per row, 21 in all.
            assertEquals(21, of(frame, "blit", d -> d.texture().getPath().equals("textures/gui/icons.png")).size());
            assertEquals(1, of(frame, "blit", d -> d.detail().contains("uv=0,200")).size());
        } finally {
            mc.f_91066_.f_92099_.setDown(false);
        }
    }

    @Test
    void hitboxPartsAreDrawnAsLineBoxesInTheirRegionsColours() {
        List<ServerPlayer> ps = Game.start("Val", "Wes");
        // Wes moves to (3, 1, 6), and two ticks let his parts follow and reach the client.
        ps.get(1).m_6034_(3, 1, 6);
        Game.tick(2);
        List<FrameLog.Draw> boxes = of(Game.frame(), "lineBox", d -> true);
        // The first six line boxes, in drawing order, have these colours.
        assertEquals(List.of(0xFFFF0000, 0xFFA66600, 0xFF00FF00, 0xFF00FF00, 0xFF0000FF, 0xFF0000FF), boxes.stream().map(FrameLog.Draw::color).toList().subList(0, 6));
        FrameLog.Draw head = boxes.stream().filter(d -> d.z() > 1).findFirst().orElseThrow();
        // The first box with z above 1 is the head, at Wes's x 3 and z 6 each minus 0.225, giving
        // 2.775 and 5.775.
        assertArrayEquals(new float[]{2.775f, 0.78f, 5.775f}, new float[]{head.x(), head.y(), head.z()}, 0.01f);
    }

    @Test
    void chatImageLinesBecomeColouredBlocksOrAMissingTextureLine() {
        ServerPlayer xia = Game.start("Xia").get(0);
        // Lines already in chat are counted first, so only the two new ones are compared.
        int before = Game.mc().f_91065_.m_93076_().getMessages().size();
        xia.m_213846_(Component.m_237113_("[someverytoughimagekey]vickyeskillcounter:textures/test/dots.png"));
        xia.m_213846_(Component.m_237113_("[someverytoughimagekey]vickyeskillcounter:textures/test/none.png"));
        Game.tick(1);
        List<Component> lines = Game.mc().f_91065_.m_93076_().getMessages();
        // An image that loads becomes a line of block characters coloured per pixel; a missing
        // texture gives one text line naming it.
        assertEquals(List.of("\u2588 ", "Missing texture: vickyeskillcounter:textures/test/none.png"),
                lines.subList(before, lines.size()).stream().map(Component::getString).toList());
        // The first sibling of the image line carries the colour 0xFF0000.
        assertEquals(0xFF0000, lines.get(before).getSiblings().get(0).getStyle().getColor().getValue());
    }

    @Test
    void helpersTintCopiesDrawMobsAndBuildSpriteSheets() throws Exception {
        Game.start("Yan");
        Minecraft mc = Game.mc();
        var model = mc.m_91291_().m_174264_(new ItemStack(Items.DIAMOND_SWORD), null, null, 0);
        // Both quad lists use a seeded random, so the tinted and original models return their
        // quads in the same order.
        var tinted = new TintingBakedModel(model, 0xFF00FF00).m_213637_(null, null, RandomSource.create(0)).get(0).m_111303_();
        int[] original = model.m_213637_(null, null, RandomSource.create(0)).get(0).m_111303_();
        // The stride of 8 between these indices puts one int per vertex at 3, 11, 19 and 27, the
        // four colours of the first quad; all are green, while the source model keeps white, so
        // tinting leaves the original unchanged.
        assertArrayEquals(new int[]{0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00}, new int[]{tinted[3], tinted[11], tinted[19], tinted[27]});
        assertEquals(0xFFFFFFFF, original[3]);

        Zombie zombie = EntityType.ZOMBIE.m_20615_(mc.f_91073_);
        // The frame log is started by hand because these draws happen outside Game.frame.
        FrameLog.beginFrame();
        GenericMobRenderer.renderMobFaceOnGUI(new GuiGraphics(mc, mc.m_91269_().m_110104_()), zombie, 10, 20, 2);
        GenericMobRenderer.renderMobInWorld(new PoseStack(), zombie, 1f);
        FrameLog.Draw face = of(FrameLog.draws(), "blit", d -> true).get(0);
        // Drawing the face at (10, 20) with size 2 gives a zombie texture blit 32 wide.
        assertEquals(List.of("textures/entity/zombie/zombie.png", 10f, 20f, 32f), List.of(face.texture().getPath(), face.x(), face.y(), face.w()));
        assertEquals(1, of(FrameLog.draws(), "entity", d -> d.text().equals("zombie")).size());

        File dir = Files.createTempDirectory("sheet").toFile();
        File a = image(dir, "a.png", 2, 0xFFFF0000), b = image(dir, "b.png", 2, 0xFF0000FF), big = image(dir, "c.png", 3, 0xFF00FF00);
        File out = new File(dir, "sheet.png");
        // Two 2-pixel images in slots (0, 0) and (1, 1) give a 4 by 4 sheet: slot coordinates are
        // multiplied by the tile size, so red covers x 0 to 1 and y 0 to 1, blue covers 2 to 3,
        // and (3, 0) stays 0.
        SpriteSheetBuilder.build(List.of(new SpriteSheetBuilder.Slot(a, 0, 0), new SpriteSheetBuilder.Slot(b, 1, 1)), out);
        BufferedImage sheet = ImageIO.read(out);
        assertEquals(List.of(4, 4, 0xFFFF0000, 0, 0xFF0000FF), List.of(sheet.getWidth(), sheet.getHeight(), sheet.getRGB(1, 1), sheet.getRGB(3, 0), sheet.getRGB(2, 3)));
        // A 3-pixel image among 2-pixel ones is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SpriteSheetBuilder.build(List.of(new SpriteSheetBuilder.Slot(a, 0, 0), new SpriteSheetBuilder.Slot(big, 0, 1)), out));
    }

    /**
     * Writes a square PNG of the given size filled with a single ARGB colour and returns its file.
     */
    private static File image(File dir, String name, int size, int argb) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, argb);
        File f = new File(dir, name);
        ImageIO.write(img, "PNG", f);
        return f;
    }
}
