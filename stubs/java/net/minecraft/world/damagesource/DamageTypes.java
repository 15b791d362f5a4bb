// Stand-in for the host (Minecraft 1.20.1): the vanilla damage type keys the mod and the stand-in use.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> HOLDERS = new HashMap<>();

    /** IN_FIRE */
    public static final ResourceKey<DamageType> f_268631_ = register("inFire", 0.1F);
    /** ON_FIRE */
    public static final ResourceKey<DamageType> f_268468_ = register("onFire", 0.0F);
    /** LAVA */
    public static final ResourceKey<DamageType> f_268546_ = register("lava", 0.1F);
    /** IN_WALL */
    public static final ResourceKey<DamageType> f_268612_ = register("inWall", 0.0F);
    /** CRAMMING */
    public static final ResourceKey<DamageType> f_268613_ = register("cramming", 0.0F);
    /** DROWN */
    public static final ResourceKey<DamageType> f_268722_ = register("drown", 0.0F);
    /** FALL */
    public static final ResourceKey<DamageType> f_268671_ = register("fall", 0.0F);
    public static final ResourceKey<DamageType> GENERIC = register("generic", 0.0F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player", 0.1F);
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob", 0.1F);
    public static final ResourceKey<DamageType> ARROW = register("arrow", 0.1F);

    /**
     * Keys and their damage types sit in a static map here and are fixed when the class loads; in
     * Minecraft, damage types are registry entries loaded from data packs.
     */
    private static ResourceKey<DamageType> register(String msgId, float exhaustion) {
        String path = msgId.replaceAll("([A-Z])", "_$1").toLowerCase();
        ResourceKey<DamageType> key = ResourceKey.create(ResourceLocation.parse("damage_type"), ResourceLocation.parse(path));
        HOLDERS.put(key, new Holder<>(key, new DamageType(msgId, exhaustion)));
        return key;
    }

    public static Holder<DamageType> holder(ResourceKey<DamageType> key) { return HOLDERS.get(key); }
}
