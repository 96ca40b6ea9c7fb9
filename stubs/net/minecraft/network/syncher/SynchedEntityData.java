// Stand-in for Minecraft's SynchedEntityData (the host is not available here): only the members this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTERS = new HashMap<>();
    private final Object owner;
    private final Map<Integer, DataItem<?>> items;

    private SynchedEntityData(Object owner, Map<Integer, DataItem<?>> items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * Ids are not capped here; the real method rejects ids above 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTERS.containsKey(clazz)) {
            id = ID_COUNTERS.get(clazz) + 1;
        } else {
            int parentId = 0;
            Class<?> parent = clazz;
            while (parent != null && parent != Object.class) {
                parent = parent.getSuperclass();
                if (ID_COUNTERS.containsKey(parent)) {
                    parentId = ID_COUNTERS.get(parent) + 1;
                    break;
                }
            }
            id = parentId;
        }
        ID_COUNTERS.put(clazz, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = this.items.get(accessor.id());
        if (item == null || item.accessor != accessor) {
            throw new IllegalArgumentException("Data item " + accessor.id() + " was not defined for " + this.owner.getClass().getName());
        }
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return this.getItem(accessor).value;
    }

    /**
     * Only the item is marked dirty; the real set also flags the whole container and calls the
     * owner's onSyncedDataUpdated.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = this.getItem(accessor);
        if (!java.util.Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
        }
    }

    private static final class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private T value;
        private boolean dirty;

        private DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final Object owner;
        private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (this.items.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            }
            this.items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        /**
         * The real build rejects gaps in the ids; this one accepts any set.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(this.owner, this.items);
        }
    }
}
