/*
 * Defines the mod's server and client settings as Forge config specs and copies the loaded values
 * into public static fields that the rest of the mod reads. The static block runs the ServerConfig
 * and ClientConfig constructors through ForgeConfigSpec.Builder.configure, and those constructors
 * fill the private cfg handles as a side effect. When Forge fires a loading or reloading event for
 * this mod id, the handlers pick the server or client loader by config type. Each loader reads
 * every handle, keeps only list entries that pass its own checks, and replaces a list that ends up
 * the wrong length with fixed defaults. The server loader then sends a SyncConfigsPacket to each
 * online player.
 */
package io.github.melrotra.kcounter;

import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;
import io.github.melrotra.kcounter.player.HitboxEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Subscribed on the MOD event bus so that onLoad and onReload receive ModConfigEvent. The modid
 * here must match the string both handlers compare against, or every event is ignored.
 */
@Mod.EventBusSubscriber(modid = "vickyeskillcounter", bus = Mod.EventBusSubscriber.Bus.MOD)
public class KillCounterConfig {
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final ServerConfig SERVER;
    public static final ClientConfig CLIENT;

    static {
        // configure constructs ServerConfig with a fresh builder and returns the instance together
        // with the built spec. The constructor assigns the private cfg handles while it runs, so
        // all server handles are set once this line finishes.
        final Pair<ServerConfig, ForgeConfigSpec> specPair =
                new ForgeConfigSpec.Builder().configure(ServerConfig::new);
        final Pair<ClientConfig, ForgeConfigSpec> clientSpecPair =
                new ForgeConfigSpec.Builder().configure(ClientConfig::new);

        SERVER = specPair.getLeft();
        SERVER_SPEC = specPair.getRight();
        CLIENT = clientSpecPair.getLeft();
        CLIENT_SPEC = clientSpecPair.getRight();
    }

    /**
     * Each constructor defines one value per setting under a single pushed section and stores its
     * handle in the outer class's private static fields.
     */
    public static class ServerConfig {
        public enum KillBroadcastType { NONE, SELF, INVOLVED, ALL }
        public enum KillCountType { PLAYERS, MOBS, BOSSES, ANIMALS }
        public enum KillCamSpectateLineUp { TEAMMATE, KILLER, KILLER_TO_TEAMMATE, SELF }

        public ServerConfig(ForgeConfigSpec.Builder builder) {

            //server
            builder.push("General");


            cfgEnableKillCounter = builder
                    .comment("Enable the kill counter system on this server.")
                    .define("enableKillCounter", true);

            cfgModifyTabList = builder
                    .comment("Whether server should override the tab list rendering (sort by K/D/A, etc).")
                    .define("modifyTabList", true);

            cfgResetOnDeath = builder
                    .comment("Whether a player's K/D/A resets when they die.")
                    .define("resetOnDeath", false);

            cfgPersistAcrossSessions = builder
                    .comment("Persist player counters across sessions (stores in world folder).")
                    .define("persistAcrossSessions", false);

            cfgAllowFriendlyFire = builder
                    .comment("Weather teams can harm each other.")
                    .define("allowFriendlyFire", false);

            cfgWaitForUserIntervention = builder
                    .comment("Weather or not to auto respawn the player")
                    .define("waitForUserIntervention", true);

            // defineInRange limits the value to 1 through Integer.MAX_VALUE, so a zero or negative
            // tick count in the file fails the spec's check.
            cfgTicksForAssistExpire = builder
                    .comment("Ticks until an assist on the same target expires.")
                    .defineInRange("ticksForAssistExpire", 120, 1, Integer.MAX_VALUE);

            cfgTicksForKillCamExpire = builder
                    .comment("Ticks until the kill cam can be skipped or automatically respawns.")
                    .defineInRange("ticksForKillCamExpire", 120, 1, Integer.MAX_VALUE);

            cfgBroadcastKills = builder
                    .comment("How kills should be broadcast to players.")
                    .comment(Arrays.stream(KillBroadcastType.values()).map(Enum::name).collect(Collectors.joining(", ")))
                    .defineEnum("broadcastKills", KillBroadcastType.ALL);

            cfgKillCountTypes = builder
                    .comment("What counts as a kill in the kill counter. Provide enum names, e.g. PLAYERS, MOBS")
                    .comment(Arrays.stream(KillCountType.values()).map(Enum::name).collect(Collectors.joining(", ")))
                    .defineList("killCountTypes", List.of(KillCountType.PLAYERS.name()),
                            obj -> {
                                // The element validator accepts only strings that valueOf resolves
                                // exactly. Because the match is case-sensitive, "MOBS" passes and
                                // "Mobs" fails.
                                if (!(obj instanceof String)) return false;
                                try {
                                    KillCountType.valueOf((String) obj);
                                    return true;
                                } catch (IllegalArgumentException e) {
                                    return false;
                                }
                            });

            // The generated comment lists region names with NONE filtered out, and readFloats
            // later requires exactly six entries, which matches this default's length.
            cfgHitboxDamageMultipliers = builder
                    .comment("The damage multipliers for each hitbox's ordinal excluding NONE")
                    .comment(Arrays.stream(HitboxEntity.Region.values())
                            .filter(it -> !it.equals(HitboxEntity.Region.NONE))
                            .map(Enum::name).collect(Collectors.joining(", ")))
                    .defineList("hitboxDamageMultipliers",
                            Arrays.asList(1f,1f,1f,1f,1f,1f),
                            obj -> obj instanceof Double || obj instanceof Float);

            cfgMobHitboxTargetPreference = builder
                    .comment("The mob hitbox target preference for each hitbox's ordinal excluding NONE (for a 0.0 - 0.1 scale)")
                    .comment(Arrays.stream(HitboxEntity.Region.values())
                            .filter(it -> !it.equals(HitboxEntity.Region.NONE))
                            .map(Enum::name).collect(Collectors.joining(", ")))
                    .defineList("mobHitboxTargetPreference",
                            Arrays.asList(0.3f,0.7f,0.5f,0.5f,0.3f,0.3f),
                            obj -> obj instanceof Double || obj instanceof Float);

            cfgSpectateLineUpOnKillCam = builder
                    .comment("The spectate line up on death.")
                    .comment(Arrays.stream(KillCamSpectateLineUp.values())
                            .map(Enum::name).collect(Collectors.joining(", ")))
                    .defineEnum("spectateLineUpOnKillCam", KillCamSpectateLineUp.KILLER_TO_TEAMMATE);

            cfgDimBeforeSwitchingCamera = builder
                    .comment("Weather the camera should stay on the player for a while before spectating the target.")
                    .define("dimBeforeSwitchingCamera", true);

            cfgDimTimeTicks = builder
                    .comment("Ticks until the kill cam dimming ends and moves to the \"to spectate\" target.")
                    .defineInRange("dimTimeTicks", 120, 1, Integer.MAX_VALUE);

            builder.pop();

        }
    }

    public static class ClientConfig{
        public enum Alignment {
            TOP_RIGHT,
            TOP_LEFT,
            BOTTOM_LEFT,
            BOTTOM_RIGHT,
            ABOVE_MAIN_HUD
        }

        /**
         * Anchored pattern for a hash sign followed by exactly six hex digits in either case.
         * "#a1B2c3" matches, while "#ABC", "ABCDEF" and "#ABCDEF0" do not.
         */
        private static final Pattern HEX_COLOR = Pattern.compile("^#[0-9A-Fa-f]{6}$");

        public ClientConfig(ForgeConfigSpec.Builder builder) {
            //client
            builder.push("Overlay");

            // Both alignment settings offer the same five Alignment constants, and the generated
            // comment lists their names joined by commas.
            cfgClientCounterAlignment = builder
                    .comment("Position of the kill counter on the screen.")
                    .comment(Arrays.stream(Alignment.values())
                            .map(Enum::name)
                            .collect(Collectors.joining(", ")))
                    .defineEnum("clientCounterAlignment", Alignment.TOP_RIGHT);

            cfgClientKillBannerAlignment = builder
                    .comment("Position of the kill list banners on the screen.")
                    .comment(Arrays.stream(Alignment.values())
                            .map(Enum::name)
                            .collect(Collectors.joining(", ")))
                    .defineEnum("clientKillBannerAlignment", Alignment.TOP_RIGHT);


            cfgClientShowCounter = builder
                    .comment("Whether to show the counter HUD on the client.")
                    .define("clientShowCounter", true);

            // Declared with define rather than defineInRange, so the spec checks only that the
            // value is an integer.
            cfgClientMaxShownBannerCount = builder
                    .comment("The maximum amount of banners that can be shown at a time.")
                    .define("clientMaxShownBannerCount", 5);

            cfgClientBannerTimeTicks = builder
                    .comment("The amount of time a banner lasts for.")
                    .define("clientBannerTimeTicks", 60);

            cfgClientBannerFadeStart = builder
                    .comment("The point on the banner life progress to begin to fade.")
                    .define("clientBannerFadeStart", 0.5);

            cfgClientCounterKDAColors = builder
                    .comment("Colors for [kill, assist, death] parts of the counter. Use #RRGGBB format.")
                    .defineList("clientCounterKDAColors",
                            Arrays.asList("#00AA22", "#AABB00", "#990000"),
                            obj -> obj instanceof String && HEX_COLOR.matcher((String) obj).matches());

            cfgClientKillBannerColors = builder
                    .comment("Colors for [Teammate, None-Teammate, Assists, Mobs and the weapon render color] parts of the kill banners. Use #RRGGBB format.")
                    .defineList("clientKillBannerColors",
                            Arrays.asList("#48ECEE", "#BB1111", "#AAAA44", "#CCCC00", "#FFFFFF"),
                            obj -> obj instanceof String && HEX_COLOR.matcher((String) obj).matches());

            // The element validator checks only that each entry is a Boolean. The count of three
            // is enforced later in validateAndLoad, which replaces any other length with three
            // trues.
            cfgClientCounterKDAShow = builder
                    .comment("Show each part [kill, assist, death]. Must be 3 booleans.")
                    .defineList("clientCounterKDAShow",
                            Arrays.asList(true, true, true),
                            obj -> obj instanceof Boolean);

            // Each position list is [x, y, scale]. The validator checks element types only, and
            // read3Doubles enforces the length of three when values are copied out.
            cfgKillBannerHUDPositionAndSize = builder
                    .comment("Kills HUD: [x, y, scale] - three numbers")
                    .defineList("killBannerHUDPositionAndSize",
                            Arrays.asList(0d, 40d, 1d),
                            obj -> obj instanceof Double|| obj instanceof Float);

            cfgKillHUDPositionAndSize = builder
                    .comment("Kills HUD: [x, y, scale] - three numbers")
                    .defineList("killHUDPositionAndSize",
                            Arrays.asList(0d, 0d, 1d),
                            obj -> obj instanceof Double|| obj instanceof Float);

            cfgAssistHUDPositionAndSize = builder
                    .comment("Assists HUD: [x, y, scale] - three numbers")
                    .defineList("assistHUDPositionAndSize", Arrays.asList(10d, 0d, 1d),
                    obj -> obj instanceof Double|| obj instanceof Float);

            cfgDeathHUDPositionAndSize = builder
                    .comment("Deaths HUD: [x, y, scale] - three numbers")
                    .defineList("deathHUDPositionAndSize", Arrays.asList(20d, 0d, 1d),
                            obj -> obj instanceof Double|| obj instanceof Float);

            builder.pop();

        }
    }

    // # SERVER #
    public static boolean enableKillCounter;
    /**
     * Server snapshot fields are written only by validateAndLoadServer. Until the first SERVER
     * load they keep Java defaults: false for booleans, 0 for ints, and null for enums, lists and
     * the boxed dimBeforeSwitchingCamera and dimTimeTicks.
     */
    public static boolean allowFriendlyFire;
    public static boolean modifyTabList;
    public static boolean resetOnDeath;
    public static boolean persistAcrossSessions;
    public static int ticksForAssistExpire;
    public static int ticksForKillCamExpire;
    public static boolean waitForUserIntervention;
    public static ServerConfig.KillBroadcastType broadcastKills;
    public static List<ServerConfig.KillCountType> killCountTypes;
    public static List<Float> hitboxDamageMultipliers;
    public static List<Float> mobHitboxTargetPreference;
    public static ServerConfig.KillCamSpectateLineUp spectateLineUpOnKillCam;
    public static Boolean dimBeforeSwitchingCamera;
    public static Integer dimTimeTicks;


    // # CLIENT #
    public static ClientConfig.Alignment clientCounterAlignment;
    /**
     * Client snapshot fields are written only by validateAndLoad, and each list field is
     * unmodifiable once set.
     */
    public static ClientConfig.Alignment clientKillBannerAlignment;
    public static boolean clientShowCounter;
    public static int clientMaxShownBannerCount;
    public static int clientBannerTimeTicks;
    public static double clientBannerFadeStart;
    public static List<String> clientCounterKDAColors;
    public static List<String> clientKillBannerColors;
    public static List<Boolean> clientCounterKDAShow;
    public static List<Double> clientKillBannerHUDPositionAndSize;
    public static List<Double> clientKillHUDPositionAndSize;
    public static List<Double> clientDeathHUDPositionAndSize;
    public static List<Double> clientAssistHUDPositionAndSize;


    /**
     * These handles have no initializer because the static block above assigns them through the
     * constructors. Static initializers run in textual order, so adding "= null" here would wipe
     * the handles after the block had set them.
     */
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgEnableKillCounter;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgModifyTabList;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgResetOnDeath;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgPersistAcrossSessions;
    private static ForgeConfigSpec.ConfigValue<Integer> cfgTicksForAssistExpire;
    private static ForgeConfigSpec.ConfigValue<Integer> cfgTicksForKillCamExpire;
    private static ForgeConfigSpec.ConfigValue<ServerConfig.KillBroadcastType> cfgBroadcastKills;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgAllowFriendlyFire;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgWaitForUserIntervention;
    private static ForgeConfigSpec.ConfigValue<List<? extends String>> cfgKillCountTypes;
    private static ForgeConfigSpec.ConfigValue<List<? extends Float>> cfgHitboxDamageMultipliers;
    private static ForgeConfigSpec.ConfigValue<List<? extends Float>> cfgMobHitboxTargetPreference;
    private static ForgeConfigSpec.ConfigValue<ServerConfig.KillCamSpectateLineUp> cfgSpectateLineUpOnKillCam;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgDimBeforeSwitchingCamera;
    private static ForgeConfigSpec.ConfigValue<Integer> cfgDimTimeTicks;


    private static ForgeConfigSpec.ConfigValue<ClientConfig.Alignment> cfgClientCounterAlignment;
    private static ForgeConfigSpec.ConfigValue<ClientConfig.Alignment> cfgClientKillBannerAlignment;
    private static ForgeConfigSpec.ConfigValue<Boolean> cfgClientShowCounter;
    private static ForgeConfigSpec.ConfigValue<Integer> cfgClientMaxShownBannerCount;
    private static ForgeConfigSpec.ConfigValue<Integer> cfgClientBannerTimeTicks;
    private static ForgeConfigSpec.ConfigValue<Double> cfgClientBannerFadeStart;
    private static ForgeConfigSpec.ConfigValue<List<? extends String>> cfgClientCounterKDAColors;
    private static ForgeConfigSpec.ConfigValue<List<? extends String>> cfgClientKillBannerColors;
    private static ForgeConfigSpec.ConfigValue<List<? extends Boolean>> cfgClientCounterKDAShow;
    private static ForgeConfigSpec.ConfigValue<List<? extends Double>> cfgKillBannerHUDPositionAndSize;
    private static ForgeConfigSpec.ConfigValue<List<? extends Double>> cfgKillHUDPositionAndSize;
    private static ForgeConfigSpec.ConfigValue<List<? extends Double>> cfgDeathHUDPositionAndSize;
    private static ForgeConfigSpec.ConfigValue<List<? extends Double>> cfgAssistHUDPositionAndSize;

    /**
     * Runs the first time a config is loaded. The loader chosen also refreshes every dependent
     * static field.
     */
    @SubscribeEvent
    static void onLoad(ModConfigEvent.Loading event) {
        // Returns early for any config whose mod id is not this mod's, so the loaders never read
        // handles from another mod's event.
        if(!Objects.equals(event.getConfig().getModId(), "vickyeskillcounter"))
            return;

        // Only the SERVER type goes to the server loader. Every other type, COMMON included, goes
        // to the client loader.
        if(event.getConfig().getType() == ModConfig.Type.SERVER)
            validateAndLoadServer();
        else
            validateAndLoad();
    }

    /**
     * Mirrors onLoad, so editing the file at runtime refreshes the static fields through the same
     * loaders, and for SERVER it also resends the sync packet.
     */
    @SubscribeEvent
    static void onReload(ModConfigEvent.Reloading event) {
        if(!Objects.equals(event.getConfig().getModId(), "vickyeskillcounter"))
            return;

        // Same dispatch as on load: SERVER goes to validateAndLoadServer and every other type goes
        // to validateAndLoad.
        if(event.getConfig().getType() == ModConfig.Type.SERVER)
            validateAndLoadServer();
        else
            validateAndLoad();
    }

    /**
     * Copies client spec values into the static fields. Scalars are taken as given, while each
     * list is filtered entry by entry and replaced with defaults when its final size is wrong.
     */
    private static void validateAndLoad() {
        // --- Enums ---
        clientCounterAlignment = cfgClientCounterAlignment.get();
        clientKillBannerAlignment = cfgClientKillBannerAlignment.get();

        // --- Booleans / Ints / Doubles ---
        clientShowCounter = cfgClientShowCounter.get();

        clientMaxShownBannerCount = cfgClientMaxShownBannerCount.get();
        clientBannerTimeTicks = cfgClientBannerTimeTicks.get();

        clientBannerFadeStart = cfgClientBannerFadeStart.get();

        // --- Colors (validated again runtime-safe) ---
        List<?> rawColors = cfgClientCounterKDAColors.get();
        List<String> colors = new ArrayList<>();
        if (rawColors != null) {
            for (Object o : rawColors) {
                if (o instanceof String s
                        && ClientConfig.HEX_COLOR.matcher(s).matches()) {
                    colors.add(s);
                }
            }
        }
        // A single bad entry replaces the whole list. For example, ["#00AA22", "red", "#990000"]
        // keeps two colors, fails the size check and falls back to all three defaults rather than
        // only the missing one.
        if (colors.size() != 3) {
            colors = Arrays.asList("#00AA22", "#AABB00", "#990000");
        }
        // Wrapped as unmodifiable so readers cannot change the shared list; a reload assigns a new
        // list instead.
        clientCounterKDAColors = Collections.unmodifiableList(colors);

        // Same filter-then-size rule as the KDA colors, but five colors are required, one for each
        // banner part named in the spec comment.
        List<?> rawKBColors = cfgClientKillBannerColors.get();
        List<String> KBColors = new ArrayList<>();
        if (rawKBColors != null) {
            for (Object o : rawKBColors) {
                if (o instanceof String s
                        && ClientConfig.HEX_COLOR.matcher(s).matches()) {
                    KBColors.add(s);
                }
            }
        }
        // For example, four valid colors plus one malformed entry leaves four, so all five
        // defaults are used.
        if (KBColors.size() != 5) {
            KBColors = Arrays.asList("#48ECEE", "#BB1111", "#AAAA44", "#CCCC00", "#FFFFFF");
        }
        clientKillBannerColors = Collections.unmodifiableList(KBColors);


        // --- Boolean list KDA (exactly 3) ---
        List<?> rawShow = cfgClientCounterKDAShow.get();
        List<Boolean> show = new ArrayList<>();
        if (rawShow != null) {
            for (Object o : rawShow) {
                // Non-Boolean entries are dropped before counting, so [true, "yes", false] yields
                // two values and falls back to [true, true, true].
                if (o instanceof Boolean b) {
                    show.add(b);
                }
            }
        }
        if (show.size() != 3) {
            show = Arrays.asList(true, true, true);
        }
        clientCounterKDAShow = Collections.unmodifiableList(show);

        // Each HUD list goes through read3Doubles with its own fallback, which is used whenever
        // the converted list does not have exactly three numbers.
        clientKillBannerHUDPositionAndSize = read3Doubles(
                cfgKillBannerHUDPositionAndSize.get(),
                Arrays.asList(0d, 40d, 1d)
        );

        clientKillHUDPositionAndSize = read3Doubles(
                cfgKillHUDPositionAndSize.get(),
                Arrays.asList(0d, 0d, 0.5d)
        );

        clientAssistHUDPositionAndSize = read3Doubles(
                cfgAssistHUDPositionAndSize.get(),
                Arrays.asList(10d, 0d, 0.5d)
        );

        clientDeathHUDPositionAndSize = read3Doubles(
                cfgDeathHUDPositionAndSize.get(),
                Arrays.asList(20d, 0d, 0.5d)
        );
    }

    /**
     * Copies server spec values into the public static fields. It is called on both load and
     * reload, and ends by pushing the synced settings to connected players when a server runs here.
     */
    private static void validateAndLoadServer(){
        // --- Booleans ---
        allowFriendlyFire = cfgAllowFriendlyFire.get();

        // The booleans and ints are copied straight from their handles, and the spec has already
        // checked their types and, for tick counts, their ranges.
        enableKillCounter = cfgEnableKillCounter.get();

        modifyTabList = cfgModifyTabList.get();

        resetOnDeath = cfgResetOnDeath.get();

        persistAcrossSessions = cfgPersistAcrossSessions.get();

        // --- Integer ---
        ticksForAssistExpire = cfgTicksForAssistExpire.get();

        // --- Enum ---
        broadcastKills = cfgBroadcastKills.get();

        ticksForKillCamExpire = cfgTicksForKillCamExpire.get();
        waitForUserIntervention = cfgWaitForUserIntervention.get();

        // Both float lists need exactly six entries. Otherwise readFloats returns a copy of the
        // default list given here.
        hitboxDamageMultipliers = readFloats(6, cfgHitboxDamageMultipliers.get(), Arrays.asList(1f,1f,1f,1f,1f,1f));
        mobHitboxTargetPreference = readFloats(6, cfgMobHitboxTargetPreference.get(),  Arrays.asList(0.3f,0.7f,0.5f,0.5f,0.3f,0.3f));
        // These three values, along with waitForUserIntervention, are the fields the sync packet
        // at the end carries, so they must be set before that send.
        spectateLineUpOnKillCam = cfgSpectateLineUpOnKillCam.get();
        dimBeforeSwitchingCamera = cfgDimBeforeSwitchingCamera.get();
        dimTimeTicks = cfgDimTimeTicks.get();


        // Unknown names are skipped one by one rather than failing the whole list. ["PLAYERS",
        // "DRAGONS", "MOBS"] becomes [PLAYERS, MOBS], and duplicates such as ["MOBS", "MOBS"] are
        // kept twice.
        List<?> rawKillTypes = cfgKillCountTypes.get();
        List<ServerConfig.KillCountType> types = new ArrayList<>();
        if (rawKillTypes != null) {
            for (Object o : rawKillTypes) {
                if (o instanceof String s) {
                    try {
                        types.add(ServerConfig.KillCountType.valueOf(s));
                    } catch (IllegalArgumentException ignored) {}
                }
            }
        }

        // Ensure at least something is counted
        if (types.isEmpty()) types = List.of(ServerConfig.KillCountType.PLAYERS);

        // When every name was invalid or the list was empty, the earlier step has already replaced
        // it with [PLAYERS], so this field never holds an empty list.
        killCountTypes = Collections.unmodifiableList(types);

        // Every online player is sent the values that SyncConfigsPacket carries:
        // waitForUserIntervention, dimBeforeSwitchingCamera, dimTimeTicks and
        // spectateLineUpOnKillCam. All four must be assigned above this call, or clients get the
        // previous load's values. No other server setting is synced here. A client connected to a
        // dedicated server loads the synced server config with no server of its own, and sends nothing.
        if (ServerLifecycleHooks.getCurrentServer() != null)
            ServerLifecycleHooks.getCurrentServer().m_6846_()
                    .m_11314_()
                    .forEach(sp -> PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sp),
                            new SyncConfigsPacket(waitForUserIntervention, dimBeforeSwitchingCamera, dimTimeTicks, spectateLineUpOnKillCam)));
    }

    /**
     * Converts a raw list to exactly three doubles or returns the fallback. Number entries are
     * widened with doubleValue, and any other entry is parsed from its string form.
     */
    private static List<Double> read3Doubles(List<? extends Double> rawList, List<Double> fallback) {
        List<Double> out = new ArrayList<>();

        // A null raw list leaves the result empty, which fails the size check and returns the
        // fallback.
        if (rawList != null) {
            for (Object o : rawList) {
                if (o instanceof Number number) {
                    out.add(number.doubleValue());
                } else {
                    // Defensive fallback: try parse
                    try {
                        // A string such as "7.5" parses to 7.5, while "abc" throws and is skipped.
                        // A null element throws on toString, and the broad catch also skips it.
                        out.add(Double.parseDouble(o.toString()));
                    } catch (Exception ignored) { }
                }
            }
        }

        // Enforce exactly 3 elements
        if (out.size() != 3) {
            // List.copyOf returns an unmodifiable copy, so callers never share the caller-supplied
            // fallback list.
            return List.copyOf(fallback);
        }

        // For example, [5, "7.5", 2.0] becomes [5.0, 7.5, 2.0] and is returned. [5, 7] has two
        // entries and returns the fallback instead.
        return Collections.unmodifiableList(out);
    }

    /**
     * Like read3Doubles, but the required count is the size argument and entries become floats.
     * Float entries are kept as they are and Double entries are narrowed.
     */
    private static List<Float> readFloats(int size, List<? extends Float> rawList, List<Float> fallback) {
        List<Float> out = new ArrayList<>();

        if (rawList != null) {
            for (Object o : rawList) {
                if (o instanceof Float f) {
                    out.add(f);
                } else if (o instanceof Double d) {
                    // Narrowing takes the nearest float, so 0.7 as a double becomes the float
                    // closest to 0.7. Values beyond float range become infinity.
                    out.add((float) d.doubleValue());
                } else {
                    // Defensive fallback: try parse
                    try {
                        // An integer entry such as 2 reaches this branch and parses from "2" to
                        // 2.0f. Unparseable or null entries are skipped.
                        out.add(Float.parseFloat(o.toString()));
                    } catch (Exception ignored) { }
                }
            }
        }

        // Enforce exactly `size` elements
        if (out.size() != size) {
            // A list with five or seven usable numbers returns the fallback whole, not a padded or
            // trimmed version.
            return List.copyOf(fallback);
        }

        return Collections.unmodifiableList(out);
    }

}
