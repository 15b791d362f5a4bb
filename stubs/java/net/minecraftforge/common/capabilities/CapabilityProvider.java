// Stand-in for the host (Forge): the capabilities attached to an entity or level when it is created.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Map<String, ICapabilityProvider> caps = new LinkedHashMap<>();
    private boolean valid = true;

    /** Posts AttachCapabilitiesEvent for the base type and keeps what the listeners add. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities(Class<B> baseClass) {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        event.getCapabilities().forEach((k, v) -> caps.put(k.toString(), v));
    }

    /** Removal invalidates the capabilities; reviveCaps makes them readable again. */
    public void invalidateCaps() { valid = false; }

    public void reviveCaps() { valid = true; }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> o = p.getCapability(cap, side);
            if (o.isPresent()) return o;
        }
        return LazyOptional.empty();
    }

    /** The saved state of every serializable capability, by its key. */
    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((k, p) -> {
            if (p instanceof ICapabilitySerializable<?> s) tag.m_128365_(k, ((ICapabilitySerializable<Tag>) s).serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        caps.forEach((k, p) -> {
            if (p instanceof ICapabilitySerializable<?> s && tag.m_128441_(k)) ((ICapabilitySerializable<Tag>) s).deserializeNBT(tag.get(k));
        });
    }
}
