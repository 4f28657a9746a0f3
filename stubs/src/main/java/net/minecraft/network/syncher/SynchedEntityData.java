// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (not the real game).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

/** Values by accessor id; a client twin takes its server entity's values through assignValues, as from a data packet. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** Ids continue after the highest id defined by the class's superclasses. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> ser) {
        int id;
        if (LAST_ID.containsKey(cls)) id = LAST_ID.get(cls) + 1;
        else {
            id = 0;
            for (Class<?> c = cls.getSuperclass(); c != null; c = c.getSuperclass())
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
        }
        LAST_ID.put(cls, id);
        return new EntityDataAccessor<>(id, ser);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        values.put(key.getId(), value);
        keys.put(key.getId(), key);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data id " + key.getId() + " in " + entity.getClass().getSimpleName());
        return (T) values.get(key.getId());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        T old = m_135370_(key);
        if (!Objects.equals(old, value)) {
            values.put(key.getId(), value);
            entity.m_7350_(key);
        }
    }

    /** Client side: takes the server copy's values; each change fires the entity's m_7350_. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData from) {
        for (EntityDataAccessor k : from.keys.values()) if (values.containsKey(k.getId())) m_135381_(k, from.values.get(k.getId()));
    }
}
