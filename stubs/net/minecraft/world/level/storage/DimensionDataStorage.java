// Stand-in for Minecraft's DimensionDataStorage (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, Tag> stored = new LinkedHashMap<>();

    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = this.get(type);
        if (data == null) {
            data = type.constructor().get();
            this.set(type, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T get(SavedDataType<T> type) {
        this.types.put(type.id(), type);
        SavedData data = this.cache.get(type.id());
        if (data == null) {
            Tag tag = this.stored.remove(type.id());
            if (tag != null) {
                // The dataFixType is never applied, unlike Minecraft, which runs stored saved data
                // through the data fixer before decoding.
                data = type.codec().decode(tag);
                this.cache.put(type.id(), data);
            }
        }
        return (T) data;
    }

    public synchronized <T extends SavedData> void set(SavedDataType<T> type, T data) {
        this.types.put(type.id(), type);
        this.cache.put(type.id(), data);
        this.stored.remove(type.id());
        data.setDirty();
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> Tag encode(SavedDataType<T> type, SavedData data) {
        data.setDirty(false);
        return type.codec().encode((T) data);
    }

    /**
     * Encodes every cached entry whether dirty or not and returns one tag, unlike Minecraft, which
     * writes only dirty data, one file per id.
     */
    public synchronized CompoundTag saveAll() {
        CompoundTag root = new CompoundTag();
        for (Map.Entry<Identifier, Tag> entry : this.stored.entrySet()) {
            root.put(entry.getKey().toString(), entry.getValue());
        }
        for (Map.Entry<Identifier, SavedData> entry : this.cache.entrySet()) {
            root.put(entry.getKey().toString(), this.encode(this.types.get(entry.getKey()), entry.getValue()));
        }
        return root;
    }

    public synchronized void loadAll(CompoundTag root) {
        this.cache.clear();
        this.stored.clear();
        for (String key : root.keySet()) {
            this.stored.put(Identifier.parse(key), root.get(key));
        }
    }
}
