/*
 * Keeps a map from string keys to placed reward-block entries (type, owner UUID, owner name) as
 * world saved data, converted to and from a CompoundTag through the codec in TYPE. The save method
 * writes every entry into one "blocks" list, and load rebuilds a fresh instance from that list.
 * The mutators mark the data dirty so the storage knows to write it again.
 */
package com.pelderex.reward;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class SpecialRewardBlockSavedData extends SavedData {
    /**
     * Binds the storage id, a factory for empty data, and a codec whose xmap calls load when
     * reading a tag and save when writing one.
     */
    public static final SavedDataType<SpecialRewardBlockSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tco_economy", "special_reward_blocks"),
            SpecialRewardBlockSavedData::new,
            CompoundTag.CODEC.xmap(SpecialRewardBlockSavedData::load, SpecialRewardBlockSavedData::save),
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    /**
     * Keys are opaque strings chosen by the caller, and a second put with the same key replaces
     * the earlier entry.
     */
    private final Map<String, Entry> entries = new HashMap<>();

    public void put(String key, String type, UUID ownerUuid, String ownerName) {
        entries.put(key, new Entry(type, ownerUuid, ownerName));
        // Without setDirty the storage would not persist the new entry.
        setDirty();
    }

    public Optional<Entry> get(String key) {
        return Optional.ofNullable(entries.get(key));
    }

    public void remove(String key) {
        // The data is only marked dirty when a mapping really existed, so removing an absent key
        // causes no extra save.
        if (entries.remove(key) != null) {
            setDirty();
        }
    }

    /**
     * A ListTag has no keys, so each map key is written as a "key" field beside the three entry
     * fields; list order follows HashMap iteration and is not stable.
     */
    private CompoundTag save() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<String, Entry> entry : entries.entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.putString("key", entry.getKey());
            tag.putString("type", entry.getValue().type());
            tag.putString("ownerUuid", entry.getValue().ownerUuid().toString());
            tag.putString("ownerName", entry.getValue().ownerName());
            list.add(tag);
        }
        root.put("blocks", list);
        return root;
    }

    private static SpecialRewardBlockSavedData load(CompoundTag root) {
        SpecialRewardBlockSavedData data = new SpecialRewardBlockSavedData();
        // A missing "blocks" list reads as empty, which yields data with no entries.
        for (CompoundTag tag : root.getListOrEmpty("blocks").compoundStream().toList()) {
            String key = tag.getStringOr("key", "");
            String type = tag.getStringOr("type", "");
            String ownerName = tag.getStringOr("ownerName", "");
            try {
                // A missing ownerUuid becomes "", which UUID.fromString rejects with
                // IllegalArgumentException, so that record is silently dropped; records with a
                // blank key or type are dropped too, while a blank ownerName is kept.
                UUID ownerUuid = UUID.fromString(tag.getStringOr("ownerUuid", ""));
                if (!key.isBlank() && !type.isBlank()) {
                    data.entries.put(key, new Entry(type, ownerUuid, ownerName));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    public record Entry(String type, UUID ownerUuid, String ownerName) {
    }
}
