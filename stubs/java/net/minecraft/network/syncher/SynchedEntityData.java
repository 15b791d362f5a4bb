// Stand-in for the host (Minecraft 1.20.1): an entity's data values that the client copy receives each tick.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: ids are unique across all entity classes here. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids come from one global counter here; Minecraft counts per entity class, after its
        // superclass's ids, and throws above 254.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key);
    }

    /** set: a changed value reaches the entity's onSyncedDataUpdated. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        if (!Objects.equals(values.get(key), value)) {
            values.put(key, value);
            entity.m_7350_(key);
        }
    }

    /** Takes another entity's values, as a client copy receives them; each changed one is announced. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData from) {
        from.values.forEach((k, v) -> {
            if (values.containsKey(k)) m_135381_((EntityDataAccessor) k, v);
        });
    }
}
