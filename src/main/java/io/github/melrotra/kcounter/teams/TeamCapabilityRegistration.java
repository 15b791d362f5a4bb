/*
 * Attaches the team capability to each level as Forge creates it. Every provider wraps one static
 * LevelTeamCapabilityImpl, so all levels share a single set of teams. Saving a level runs doSanity
 * and then writes the whole shared store. Loading a level replaces the store with that level's
 * data and then runs doSanity. TEAM_CAP is the handle other code uses to reach the store from a
 * level.
 */
package io.github.melrotra.kcounter.teams;

import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "vickyeskillcounter", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TeamCapabilityRegistration {
    /**
     * One store for the whole process. Each level's save writes all teams, not only those of that
     * level.
     */
    private static final LevelTeamCapabilityImpl backend = new LevelTeamCapabilityImpl();

    public static final Capability<LevelTeamCapability> TEAM_CAP =
            CapabilityManager.get(new CapabilityToken<>() {
            });
    // capability key as ResourceLocation(MODID, "level_team")
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "level_team");

    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Level> event) {
        Level level = event.getObject();
        // Levels for which this check holds get no capability and leave the store untouched.
        if (level.m_5776_()) return;
        RegistryAccess.f_123047_.debug("Attaching capabilities");
        // A newly opened world starts from no teams. The overworld is the first level attached and
        // loaded, so its saved teams, if any, replace these; a later level with no saved teams
        // keeps them.
        if (level.m_46472_() == Level.f_46428_) backend.deserializeNBT(new CompoundTag());
        event.addCapability(ID, new ICapabilitySerializable<CompoundTag>() {
            // Each level gets its own provider, but every provider wraps the same backend.
            private final LazyOptional<LevelTeamCapability> opt = LazyOptional.of(() -> backend);

            @NotNull
            public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @org.jetbrains.annotations.Nullable Direction side) {
                // Returns the store only when TEAM_CAP is requested. Any other capability gets an
                // empty result.
                return TEAM_CAP.orEmpty(cap, opt);
            }

            @Override
            public CompoundTag serializeNBT() {
                // Cleaning before writing means the saved data keeps each player in at most one
                // team.
                backend.doSanity();
                return backend.serializeNBT();
            }

            @Override
            public void deserializeNBT(CompoundTag nbt) {
                // This replaces the whole shared store. The last level to load saved team data
                // decides the teams.
                backend.deserializeNBT(nbt);
                backend.doSanity();
            }
        });
    }

}
