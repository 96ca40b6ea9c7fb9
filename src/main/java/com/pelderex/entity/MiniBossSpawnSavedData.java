/*
 * Keeps a persistent record of mini boss entities by UUID, each with its kind and last known X/Z
 * position, so that callers can count how many of a kind lie within a horizontal radius. track and
 * remove edit the map and mark the data dirty only on a real change. The codec in TYPE converts
 * the data to and from a compound tag holding an entries list.
 */
package com.pelderex.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

final class MiniBossSpawnSavedData extends SavedData {
    /**
     * New data starts empty through the constructor; loading and saving go through load and save
     * via an xmap on the compound tag codec.
     */
    static final SavedDataType<MiniBossSpawnSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tco_economy", "mini_boss_spawns"),
            MiniBossSpawnSavedData::new,
            CompoundTag.CODEC.xmap(MiniBossSpawnSavedData::load, MiniBossSpawnSavedData::save),
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    private final Map<UUID, Entry> entries = new HashMap<>();

    int countWithin(Kind kind, double x, double z, int radius) {
        // Casting before multiplying keeps large radii from overflowing int. The test is inclusive
        // and ignores Y: with radius 10, an entry 6 blocks off in X and 8 in Z gives 100 and is
        // counted.
        double radiusSqr = (double) radius * radius;
        int count = 0;
        for (Entry entry : entries.values()) {
            if (entry.kind != kind) continue;
            double dx = entry.x - x;
            double dz = entry.z - z;
            if (dx * dx + dz * dz <= radiusSqr) count++;
        }
        return count;
    }

    void track(Entity entity, Kind kind) {
        Entry updated = new Entry(kind, entity.getX(), entity.getZ());
        // Entry is a record, so equal kind and coordinates mean no change; a first insert compares
        // against null and always marks the data dirty.
        Entry previous = this.entries.put(entity.getUUID(), updated);
        if (!updated.equals(previous)) this.setDirty();
    }

    void remove(UUID entityId) {
        // Unknown UUIDs leave the data unchanged and not dirty.
        if (this.entries.remove(entityId) != null) this.setDirty();
    }

    private CompoundTag save() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Entry> mapEntry : this.entries.entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.putString("uuid", mapEntry.getKey().toString());
            tag.putString("kind", mapEntry.getValue().kind.id);
            tag.putDouble("x", mapEntry.getValue().x);
            tag.putDouble("z", mapEntry.getValue().z);
            list.add(tag);
        }
        root.put("entries", list);
        return root;
    }

    private static MiniBossSpawnSavedData load(CompoundTag root) {
        MiniBossSpawnSavedData data = new MiniBossSpawnSavedData();
        for (CompoundTag tag : root.getListOrEmpty("entries").compoundStream().toList()) {
            try {
                // A missing or malformed uuid makes UUID.fromString throw
                // IllegalArgumentException, which skips just that entry. An unknown kind id is
                // dropped by the null check, and missing coordinates default to 0.0.
                UUID entityId = UUID.fromString(tag.getStringOr("uuid", ""));
                Kind kind = Kind.fromId(tag.getStringOr("kind", ""));
                if (kind != null) {
                    data.entries.put(entityId, new Entry(kind, tag.getDoubleOr("x", 0.0), tag.getDoubleOr("z", 0.0)));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    enum Kind {
        GRAND_WOLF("grand_wolf"),
        POISON_ZOMBIE("poison_zombie"),
        SKELETON_KING("skeleton_king"),
        DAY_PHANTOM("day_phantom");

        /**
         * Written to saves in place of the enum name, so changing an id drops saved entries of
         * that kind on the next load.
         */
        private final String id;

        Kind(String id) {
            this.id = id;
        }

        /**
         * Linear search that returns null for unknown ids rather than throwing.
         */
        private static Kind fromId(String id) {
            for (Kind kind : values()) {
                if (kind.id.equals(id)) return kind;
            }
            return null;
        }
    }

    private record Entry(Kind kind, double x, double z) {
    }
}
