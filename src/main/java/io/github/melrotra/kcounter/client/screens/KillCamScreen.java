/*
 * Screen shown after a death that passes chosen entities to mc.m_91118_ for a countdown, then
 * restores the original camera entity and sends KillCamFinishedPacket. On init, the synced
 * spectateLineUpOnKillCam chooses one of three line-ups: teammates right away, the killer and then
 * teammates once runAtTick reaches zero, or the killer only. A DamageSnapshotList side panel lists
 * the profile's hits and encounters. Each tick counts ticksLeft down; at zero the screen closes
 * itself, or, with waitForUserIntervention, enables Respawn and ESC. Rendering first plays a
 * dim-in, then draws the panel, header, countdown and two mirrored timer bars.
 */
package io.github.melrotra.kcounter.client.screens;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.client.ClientConfigCache;
import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.client.util.DamageSnapshotList;
import io.github.melrotra.kcounter.client.util.DrawUtil;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.KillCamFinishedPacket;
import io.github.melrotra.kcounter.player.HitboxRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class KillCamScreen extends Screen {

    public static final int PANEL_WIDTH = 230;
    private final Entity cameraTarget;
    private final int durationTicks;
    private final List<HitboxRegistry.PlayerDamageProfile.HitInfo> encounters;
    private int ticksLeft;
    private final HitboxRegistry.PlayerDamageProfile profile;
    private final List<Entity> teammateEntities = new ArrayList<>();
    private final Minecraft mc;
    private final Entity originalCamera;
    private DamageSnapshotList snapList;
    /**
     * Set true only in tick, once the countdown ends while waitForUserIntervention is on; read by
     * the ESC handler.
     */
    private boolean canCloseByEsc = false;
    private Button closeButton;
    private boolean hasTeamWithValidPlayers;
    private int runAtTick;
    private boolean shouldRunTeamSwitch;

    public KillCamScreen(Entity target, int durationTicks, HitboxRegistry.PlayerDamageProfile profile, List<HitboxRegistry.PlayerDamageProfile.HitInfo> encounters) {
        super(Component.m_237113_("KillCam"));
        this.mc = Minecraft.m_91087_();
        this.cameraTarget = target;
        // The duration is extended by the dim time, e.g. 100 + 20 = 120 ticks, and Math.max keeps
        // it at zero or above. Unboxing dimTimeTicks throws if no config sync has arrived yet.
        this.durationTicks = Math.max(0, durationTicks + ClientConfigCache.dimTimeTicks);
        this.ticksLeft = this.durationTicks;
        this.profile = profile;
        this.encounters = encounters;
        // Captured at construction, before init can switch views, so that both close paths can
        // restore it.
        this.originalCamera = mc.f_91075_;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    /**
     * Collects the local player's team members that resolve through mc.f_91073_.m_46003_ and adds
     * left and right buttons that cycle mc.m_91118_ through them. getTeam matched on the local
     * player's own UUID, so the local player is in the list too when it resolves. Each call
     * appends to teammateEntities and adds new buttons; it runs from init in TEAMMATE mode, or
     * once from tick in KILLER_TO_TEAMMATE mode.
     */
    public void addTeamCycle() {
        ClientStatsCache.getTeam(mc.f_91074_.m_20148_()).ifPresent(team -> {
            team.getMembers().forEach(mate -> {
                Player possiblePlayer = mc.f_91073_.m_46003_(mate);
                if(possiblePlayer != null) {
                    teammateEntities.add(possiblePlayer);
                    hasTeamWithValidPlayers = true;
                }
            });
        });

        Button cycleLeftTeamBtn = Button.m_253074_(Component.m_237113_("<"),
                (b) -> {
                    // When mc.f_91075_ is not in the list, indexOf gives -1, which is treated as
                    // 0, so the click wraps to the last teammate.
                    int index = teammateEntities.indexOf(mc.f_91075_);
                    if(index == -1) index = 0;
                    if(index == 0)
                        mc.m_91118_(teammateEntities.get(teammateEntities.size() - 1));
                    else
                        mc.m_91118_(teammateEntities.get(index - 1));
                }).m_252987_(f_96543_/2 - 75, f_96544_ - 40, 20, 20).m_253136_();

        Button cycleRightTeamBtn = Button.m_253074_(Component.m_237113_(">"),
                (b) -> {
                    int index = teammateEntities.indexOf(mc.f_91075_);
                    // Here -1 is not special-cased: a view outside the list gives index + 1 = 0,
                    // the first teammate. With 3 mates and index 2, it wraps to 0.
                    if(index == teammateEntities.size() -1)
                        mc.m_91118_(teammateEntities.get(0));
                    else
                        mc.m_91118_(teammateEntities.get(index + 1));
                }).m_252987_(f_96543_/2 + 120, f_96544_ - 40, 20, 20).m_253136_();

        m_142416_(cycleLeftTeamBtn);
        m_142416_(cycleRightTeamBtn);

        // Both flags on both buttons follow hasTeamWithValidPlayers, so with no resolved teammate
        // the buttons stay off and the empty list is never indexed.
        cycleRightTeamBtn.f_93623_ = hasTeamWithValidPlayers;
        cycleLeftTeamBtn.f_93623_ = hasTeamWithValidPlayers;

        cycleRightTeamBtn.f_93624_ = hasTeamWithValidPlayers;
        cycleLeftTeamBtn.f_93624_ = hasTeamWithValidPlayers;

        if(hasTeamWithValidPlayers) {
            // Starts on the first resolved teammate.
            mc.m_91118_(teammateEntities.get(0));
        }

    }

    @Override
    public void m_7856_() {
        super.m_7856_();

        // The mode is read once per init. A null mode, meaning no sync yet, matches no branch and
        // leaves the view unchanged.
        if(ClientConfigCache.spectateLineUpOnKillCam == KillCounterConfig.ServerConfig.KillCamSpectateLineUp.TEAMMATE) {
            addTeamCycle();
        } else
        if(ClientConfigCache.spectateLineUpOnKillCam == KillCounterConfig.ServerConfig.KillCamSpectateLineUp.KILLER_TO_TEAMMATE) {
            // Shows the killer first and schedules addTeamCycle via runAtTick. Tick checks before
            // decrementing, so with durationTicks 120 the switch runs on the 121st tick, roughly
            // when the countdown ends.
            mc.m_91118_(cameraTarget);
            ticksLeft = durationTicks;
            runAtTick = durationTicks;
            shouldRunTeamSwitch = true;
        } else if (cameraTarget != null
                && mc.f_91073_ != null
                && ClientConfigCache.spectateLineUpOnKillCam == KillCounterConfig.ServerConfig.KillCamSpectateLineUp.KILLER
        ) {
            mc.m_91118_(cameraTarget);
        }

        if(ClientConfigCache.waitForUserIntervention) {
            closeButton = Button.m_253074_(Component.m_237113_("Respawn"),
                    (b) -> this.closeKillCam())
                    .m_252987_(f_96543_/2 - 45, f_96544_ - 40, 90, 20).m_253136_();

            m_142416_(closeButton);
            // f_93623_ is set from ticksLeft <= 0 here and again on every tick, so Respawn only
            // becomes usable after the countdown.
            closeButton.f_93623_ = ticksLeft <= 0;
        }

        // Starting geometry: m_93437_ in the list below recomputes it on resize, and panelHeight
        // is recomputed again once the entries are known.
        panelX = this.f_96543_ - PANEL_WIDTH - 10;
        panelY = 60;
        panelHeight = 140;

        // The panel height is read through a supplier, so later changes to panelHeight take
        // effect.
        snapList = new DamageSnapshotList(mc, true, PANEL_WIDTH, () -> panelHeight,
                panelY + 10, panelY + panelHeight, 60) {

            @Override
            public int m_5747_() {
                return panelX;
            }

            @Override
            public int m_5759_() {
                return PANEL_WIDTH;
            }

            @Override
            protected int m_5756_() {
                return 100000;
            }

            @Override
            public void m_93437_(int width, int height, int top, int bottom) {
                // Places the panel 10px from the right edge at y = 80 with a 160px vertical
                // margin; e.g. width 854 and height 480 give panelX 614 and panelHeight 320.
                // Heights below 160 make panelHeight negative. The bound fields are reassigned
                // after super so they replace what the superclass set.
                panelX = width - PANEL_WIDTH - 10;
                panelY = 80;
                panelHeight = height - 160;

                super.m_93437_(width, height, panelY, panelY + panelHeight);
                this.f_93393_ = panelX;
                this.f_93392_ = panelX + PANEL_WIDTH;
                this.f_93390_ = panelY;
                this.f_93391_ = panelY + panelHeight;
            }

            @Override
            public void m_93507_(int ignored) {
                // Keep panel pinned to the right correctly on UI changes.
                this.f_93393_ = panelX;
                this.f_93392_ = panelX + PANEL_WIDTH;
            }
        };

        // The override ignores its argument; this call only reapplies the horizontal bounds from
        // panelX.
        snapList.m_93507_(panelX);
        // profile must be non-null, since both owner and hits are read from it.
        snapList.setOwner(profile.owner);
        snapList.setEntries(this.profile.hits, this.encounters);


        // At most 7 rows of 60 plus 30; e.g. 3 entries give 210 and 10 entries give 450.
        panelHeight = 30 + (60 * Math.min(7, snapList.m_6702_().size()));

        this.m_142416_(snapList);
    }

    @Override
    public void m_7861_() {
        // Same view restore as closeKillCam, but without sending KillCamFinishedPacket.
        if (mc != null) {
            // Restore original camera entity if available, otherwise restore to player
            if (originalCamera != null && mc.f_91073_ != null) {
                mc.m_91118_(originalCamera);
            } else if (mc.f_91074_ != null) {
                mc.m_91118_(mc.f_91074_);
            }
        }
        super.m_7861_();
    }

    // Don't pause the game while the kill cam is shown
    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // snapList is created in init, so tick depends on init having run.
        snapList.tick();

        // runAtTick keeps dropping below zero in every mode, but only KILLER_TO_TEAMMATE sets
        // shouldRunTeamSwitch and it is cleared here, so the deferred addTeamCycle runs at most
        // once.
        if(shouldRunTeamSwitch && runAtTick <=0) {
            shouldRunTeamSwitch = false;
            addTeamCycle();
        }

        runAtTick--;

        if(ClientConfigCache.waitForUserIntervention) {
            // closeButton exists only when init ran with waitForUserIntervention on; this uses the
            // same flag.
            closeButton.f_93623_ = ticksLeft <= 0;
        }

        // ticksLeft stops at 0; e.g. 120 ticks without the user wait closes on the 121st tick.
        if (ticksLeft > 0) {
            ticksLeft--;
        } else {
            // when waiting for the user, allow the screen to be exited only after ticksLeft <= 0
            if(!ClientConfigCache.waitForUserIntervention) {
                closeKillCam();
                // Returning skips the dead-target check below, because the screen has already been
                // replaced.
                return;
            } else canCloseByEsc = true;
        }

        // If the watched entity dies while the camera is on it, fall back to the local player's
        // view.
        if (cameraTarget != null && !cameraTarget.m_6084_() && mc.f_91075_ == cameraTarget && mc.f_91074_ != null) {
            mc.m_91118_(mc.f_91074_);
        }
    }

    /**
     * Shared close path for the Respawn button, ESC, auto-close and KillCamClient.stopKillCam. It
     * restores the view, notifies the server, then passes null to mc.m_91152_.
     */
    public void closeKillCam() {
        if (mc != null) {
            // Correctly restore the original camera entity
            if (originalCamera != null && mc.f_91073_ != null) {
                mc.m_91118_(originalCamera);
            } else if (mc.f_91074_ != null) {
                mc.m_91118_(mc.f_91074_);
            }

            PacketHandler.INSTANCE.sendToServer(new KillCamFinishedPacket());
            mc.m_91152_(null);
        }
    }

    /**
     * Boxed, so they stay null until init assigns them; render and the list unbox them.
     */
    private Integer panelX, panelY, panelHeight;


    @Override
    public void m_280273_(@NotNull GuiGraphics gui) {
        // Fills the whole screen with one translucent color; render calls this only after the dim
        // phase.
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x66330000);
    }

    /**
     * Incremented once per rendered frame, not per tick, so the dim phase's length depends on
     * frame rate.
     */
    int consumedDimTicks = 0;

    @Override
    public void m_88315_(@NotNull GuiGraphics gui, int mx, int my, float partialTicks) {
        // During the dim phase the method returns before super, so panel, bars and widgets are not
        // drawn. With dimTimeTicks 20, the lerp fraction goes 0/19 … 19/19 and reaches the end
        // color exactly on the last frame.
        if (ClientConfigCache.dimBeforeSwitchingCamera && consumedDimTicks < ClientConfigCache.dimTimeTicks) {
            // animate dim from 0 -> -16777216
            int dimColor = DrawUtil.lerpColorList((float) consumedDimTicks / (ClientConfigCache.dimTimeTicks - 1), List.of(0, -16777216));
            gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, dimColor);
            consumedDimTicks++;
            return;
        }
        m_280273_(gui);

        // Side panel background
        gui.m_280509_(panelX - 6, panelY - 6, panelX + PANEL_WIDTH + 6, panelY + panelHeight + 6, 0x88000000);
        gui.m_280509_(panelX - 5, panelY - 5, panelX + PANEL_WIDTH + 5, panelY + panelHeight + 5, 0xBB111111);

        // Top header
        String header = "KillCam " + (cameraTarget != null ? "\u2014 " + cameraTarget.m_7755_().getString() : "\u2014 SELF");
        gui.m_280488_(this.f_96547_, header, panelX + 2, panelY - 2, 0xFFFFFF);

        // Shared respawn countdown (uses ticksLeft) centered above timer bars
        if(!ClientConfigCache.waitForUserIntervention) {
            // Integer division floors, so 39 ticks shows 1s.
            String time = "Respawning in " + (ticksLeft / 20) + "s";
            gui.m_280488_(this.f_96547_, time, this.f_96543_ / 2 - 45, this.f_96544_ - 50, 0xFFDD88);
        }

        // Timer bars (bottom), mirrored
        int innerWidth = 200;
        int innerHeight = 9;
        int outlineThickness = 1;
        int innerPadding = 1;
        int gapBetween = 50;

        // Centers the pair with a 50px gap around the midline; e.g. width 854 gives baseX 427 −
        // 227 = 200, and the right bar starts at 200 + 202 + 50 = 452.
        int baseX = this.f_96543_ / 2 - (innerWidth + outlineThickness * 2 + gapBetween/2);
        int y = this.f_96544_ - 70;

        // Drops from 1.0 at the start to 0.0 as the countdown ends; e.g. 60 of 120 left gives 0.5.
        float progress = (float) ticksLeft / this.durationTicks; // 1.0 -> 0.0
        int outlineColor = 0xFFFFFFFF;
        int innerBgColor = 0x00000000; // inner transparent
        // The fill color is interpolated across three stops by the remaining fraction.
        int fillColor = DrawUtil.lerpColorList(progress, List.of(0xFFDDDDDD, 0xFFAA9999, 0xFF667766));

        // Left bar
        DrawUtil.drawOutlinedBar(gui, baseX, y, innerWidth, innerHeight, outlineThickness, innerPadding, progress, outlineColor, innerBgColor, fillColor, true);
        // Right mirrored bar, using the same progress so both bars stay symmetrical.
        int rightOuterX = baseX + (innerWidth + outlineThickness * 2) + gapBetween;
        DrawUtil.drawOutlinedBar(gui, rightOuterX, y, innerWidth, innerHeight, outlineThickness, innerPadding, progress, outlineColor, innerBgColor, fillColor, false);

        // Widgets such as the buttons and snapList are drawn last, over the panel background and
        // bars.
        super.m_88315_(gui, mx, my, partialTicks);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // ESC closes only after the countdown has finished in wait mode; otherwise the key falls
        // through to the superclass.
        if (keyCode == 256) { // ESC key
            if(canCloseByEsc) {
                closeKillCam();
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
