/*
 * Persists invasion bookkeeping per KingdomRegion: a list of barracks positions, each tagged with
 * a dimension id, and a set of "month:region" keys for invasion events already prepared.
 * recordBarracks ignores positions close to one already recorded and caps each region's list at 64
 * by evicting the oldest entry. barracks returns only the positions in the given level's
 * dimension. The constructor fills in an empty list for every region so lookups never find a
 * missing list, and each change calls setDirty.
 */
package com.pelderex.kingdom;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class KingdomInvasionSavedData extends SavedData {
    public static final SavedDataType<KingdomInvasionSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tco_economy", "kingdom_invasions"),
            KingdomInvasionSavedData::new,
            CompoundTag.CODEC.xmap(KingdomInvasionSavedData::load, KingdomInvasionSavedData::save),
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    /**
     * Once a region holds 64 entries, the oldest one, at index 0, is evicted to make room.
     */
    private static final int MAX_BARRACKS_PER_REGION = 64;

    private final Map<KingdomRegion, List<BarracksRef>> barracksByRegion = new EnumMap<>(KingdomRegion.class);
    /**
     * Holds strings built by eventKey; a set, so preparing the same month and region twice is a
     * no-op.
     */
    private final Set<String> preparedEvents = new HashSet<>();

    public KingdomInvasionSavedData() {
        for (KingdomRegion region : KingdomRegion.values()) {
            this.barracksByRegion.put(region, new ArrayList<>());
        }
    }

    public void recordBarracks(ServerLevel level, KingdomRegion region, BlockPos pos) {
        if (region == null || pos == null) {
            return;
        }

        String dimension = dimensionId(level);
        List<BarracksRef> refs = this.barracksByRegion.get(region);
        for (BarracksRef ref : refs) {
            // distSqr of 16 or less means within 4 blocks. With (0,64,0) recorded, (3,64,0) gives
            // 9 and is skipped, while (5,64,0) gives 25 and is added. Matching positions in other
            // dimensions do not count.
            if (ref.dimension().equals(dimension) && ref.pos().distSqr(pos) <= 16.0) {
                return;
            }
        }

        if (refs.size() >= MAX_BARRACKS_PER_REGION) {
            // Removes the first entry, so the list works as first-in, first-out in insertion
            // order.
            refs.remove(0);
        }

        // Stores an immutable copy, so a mutable BlockPos that the caller reuses cannot change the
        // stored entry.
        refs.add(new BarracksRef(dimension, pos.immutable()));
        this.setDirty();
    }

    public List<BlockPos> barracks(ServerLevel level, KingdomRegion region) {
        String dimension = dimensionId(level);
        List<BlockPos> positions = new ArrayList<>();
        for (BarracksRef ref : this.barracksByRegion.getOrDefault(region, List.of())) {
            if (ref.dimension().equals(dimension)) {
                positions.add(ref.pos());
            }
        }
        // Returns an unmodifiable copy, so callers cannot change the stored list through it.
        return List.copyOf(positions);
    }

    public boolean isPrepared(long monthKey, KingdomRegion region) {
        return this.preparedEvents.contains(eventKey(monthKey, region));
    }

    public void markPrepared(long monthKey, KingdomRegion region) {
        // Set.add returns false for a key already present, so the data is marked dirty only when a
        // new event is recorded.
        if (this.preparedEvents.add(eventKey(monthKey, region))) {
            this.setDirty();
        }
    }

    private CompoundTag save() {
        CompoundTag root = new CompoundTag();
        for (var entry : this.barracksByRegion.entrySet()) {
            ListTag list = new ListTag();
            for (BarracksRef ref : entry.getValue()) {
                CompoundTag tag = new CompoundTag();
                tag.putString("dimension", ref.dimension());
                tag.putInt("x", ref.pos().getX());
                tag.putInt("y", ref.pos().getY());
                tag.putInt("z", ref.pos().getZ());
                list.add(tag);
            }
            // Each region gets its own list under a key made of its serialized name plus
            // "Barracks"; load reads the same keys back.
            root.put(entry.getKey().serializedName() + "Barracks", list);
        }
        ListTag events = new ListTag();
        for (String event : this.preparedEvents) {
            events.add(StringTag.valueOf(event));
        }
        root.put("preparedEvents", events);
        return root;
    }

    private static KingdomInvasionSavedData load(CompoundTag root) {
        KingdomInvasionSavedData data = new KingdomInvasionSavedData();
        for (KingdomRegion region : KingdomRegion.values()) {
            List<BarracksRef> refs = data.barracksByRegion.get(region);
            // The new instance already holds an empty list per region, and clear keeps it empty
            // before the stored entries are added.
            refs.clear();
            for (CompoundTag tag : root.getListOrEmpty(region.serializedName() + "Barracks").compoundStream().toList()) {
                String dimension = tag.getStringOr("dimension", "");
                // Entries with no dimension are skipped, while a missing coordinate defaults to 0.
                if (dimension.isBlank()) {
                    continue;
                }
                refs.add(new BarracksRef(
                        dimension,
                        new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0))));
            }
        }

        // Entries that are not strings, or that are blank, are dropped.
        for (String event : root.getListOrEmpty("preparedEvents").stream()
                .map(value -> value.asString().orElse(""))
                .filter(value -> !value.isBlank())
                .toList()) {
            data.preparedEvents.add(event);
        }

        return data;
    }

    private static String dimensionId(ServerLevel level) {
        // The dimension key's string form is the id that is stored and compared, so it must stay
        // the same between saving and loading.
        return level.dimension().toString();
    }

    private static String eventKey(long monthKey, KingdomRegion region) {
        // Builds the key as the month key, a colon, then the region's serialized name; for
        // example, month key 202 gives "202:" followed by that name.
        return monthKey + ":" + region.serializedName();
    }

    private record BarracksRef(String dimension, BlockPos pos) {
    }
}
