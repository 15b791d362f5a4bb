/*
 * Attaches one KillCounterStorage to whatever holds this provider and exposes it under
 * KDAT_CAPABILITY. serializeNBT and deserializeNBT hand off directly to the storage's saveNBT and
 * loadNBT, so what gets persisted is exactly the three counters. The LazyOptional wraps the same
 * backend instance, so every caller that resolves the capability reads and changes one shared
 * object.
 */
package io.github.melrotra.kcounter.capabilitator;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KillCounterProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * Obtained once from CapabilityManager through a token; getCapability compares against it by
     * reference.
     */
    public static final Capability<KillCounterStorage> KDAT_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    private final KillCounterStorage backend = new KillCounterStorage();
    private final LazyOptional<KillCounterStorage> optional = LazyOptional.of(() -> backend);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Any other capability key gets an empty optional; the unchecked cast is sound only
        // because the equality test guarantees T is KillCounterStorage.
        return cap == KDAT_CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return backend.saveNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        backend.loadNBT(nbt);
    }
}
