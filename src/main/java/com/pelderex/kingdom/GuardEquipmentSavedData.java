/*
 * Stores a guard equipment stage, clamped to 0..4, and an optional game tick at which netherite is
 * scheduled to unlock, where -1 means nothing is scheduled. Callers raise the stage with
 * unlockStage and set or bring forward the unlock tick with scheduleNetheriteUnlock. Each accepted
 * change calls setDirty so the data gets written, and reaching stage 4 clears any pending
 * schedule. Load applies the same clamping and clearing rules to the stored values.
 */
package com.pelderex.kingdom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class GuardEquipmentSavedData extends SavedData {
    /**
     * Registers the saved data under a namespaced id; the codec maps the stored CompoundTag
     * through load and save.
     */
    public static final SavedDataType<GuardEquipmentSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tco_economy", "guard_equipment"),
            GuardEquipmentSavedData::new,
            CompoundTag.CODEC.xmap(GuardEquipmentSavedData::load, GuardEquipmentSavedData::save),
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    /**
     * Sentinel for "no unlock scheduled"; every valid scheduled tick is zero or greater.
     */
    private static final long NO_NETHERITE_UNLOCK_TICK = -1L;

    private int equipmentStage;
    private long netheriteUnlockTick = NO_NETHERITE_UNLOCK_TICK;

    public int equipmentStage() {
        return clampStage(this.equipmentStage);
    }

    public long netheriteUnlockTick() {
        return this.netheriteUnlockTick;
    }

    public boolean unlockStage(int stage) {
        int unlocked = clampStage(stage);
        // The stage only moves forward: from stage 2, unlockStage(7) clamps to 4 and is stored,
        // while unlockStage(1) returns false and changes nothing.
        if (unlocked <= this.equipmentStage()) {
            return false;
        }

        this.equipmentStage = unlocked;
        // Stage 4 is the top stage, so any pending netherite schedule is dropped.
        if (this.equipmentStage() >= 4) {
            this.netheriteUnlockTick = NO_NETHERITE_UNLOCK_TICK;
        }
        this.setDirty();
        return true;
    }

    public boolean scheduleNetheriteUnlock(long unlockTick) {
        // Once stage 4 is reached there is nothing left to schedule.
        if (this.equipmentStage() >= 4) {
            return false;
        }

        // Negative requests are treated as tick 0, which keeps -1 reserved for the sentinel.
        long normalized = Math.max(0L, unlockTick);
        // Keeps the earliest schedule: with 1000 stored, a request for 1200 returns false and a
        // request for 800 replaces it.
        if (this.netheriteUnlockTick >= 0L && this.netheriteUnlockTick <= normalized) {
            return false;
        }

        this.netheriteUnlockTick = normalized;
        this.setDirty();
        return true;
    }

    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("equipmentStage", this.equipmentStage());
        tag.putLong("netheriteUnlockTick", this.netheriteUnlockTick);
        return tag;
    }

    private static GuardEquipmentSavedData load(CompoundTag tag) {
        GuardEquipmentSavedData data = new GuardEquipmentSavedData();
        data.equipmentStage = clampStage(tag.getIntOr("equipmentStage", 0));
        // A stored tick below -1 loads as -1, and any tick is discarded when the loaded stage is
        // already 4.
        data.netheriteUnlockTick = data.equipmentStage() >= 4 ? NO_NETHERITE_UNLOCK_TICK : Math.max(NO_NETHERITE_UNLOCK_TICK, tag.getLongOr("netheriteUnlockTick", NO_NETHERITE_UNLOCK_TICK));
        return data;
    }

    private static int clampStage(int stage) {
        return Math.max(0, Math.min(4, stage));
    }
}
