/*
 * Holds world-wide difficulty progress: the current level and how many health and damage boosts it
 * has handed out. The data is saved through a CompoundTag codec under
 * tco_economy:difficulty_scaling. advanceTo raises the level one step at a time and spends each
 * step on a random boost, so the two boost counts grow together by the number of levels gained.
 * The getters and load clamp negative values to zero.
 */
package com.pelderex.difficulty;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class DifficultySavedData extends SavedData {
    /**
     * New data starts with all three counts at zero; the codec converts tags through load and
     * save.
     */
    public static final SavedDataType<DifficultySavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tco_economy", "difficulty_scaling"),
            DifficultySavedData::new,
            CompoundTag.CODEC.xmap(DifficultySavedData::load, DifficultySavedData::save),
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    private int difficultyLevel;
    private int healthIncrements;
    private int damageIncrements;

    public int difficultyLevel() {
        return Math.max(0, difficultyLevel);
    }

    public int healthIncrements() {
        return Math.max(0, healthIncrements);
    }

    public int damageIncrements() {
        return Math.max(0, damageIncrements);
    }

    public boolean advanceTo(int commonGlobalLevel, Random random) {
        int targetLevel = Math.max(0, commonGlobalLevel);
        // A target equal to or below the current level is a no-op that returns false, so the level
        // never goes down.
        if (targetLevel <= difficultyLevel) {
            return false;
        }

        // A caller-supplied Random makes the health/damage split repeatable; a null one falls back
        // to an unseeded Random.
        Random source = random == null ? new Random() : random;
        // Each new level randomly boosts either health or damage
        while (difficultyLevel < targetLevel) {
            if (source.nextBoolean()) {
                healthIncrements = safeAdd(healthIncrements, 1);
            } else {
                damageIncrements = safeAdd(damageIncrements, 1);
            }
            difficultyLevel = safeAdd(difficultyLevel, 1);
        }
        return true;
    }

    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("difficultyLevel", difficultyLevel);
        tag.putInt("healthIncrements", healthIncrements);
        tag.putInt("damageIncrements", damageIncrements);
        return tag;
    }

    private static DifficultySavedData load(CompoundTag tag) {
        DifficultySavedData data = new DifficultySavedData();
        data.difficultyLevel = Math.max(0, tag.getIntOr("difficultyLevel", 0));
        data.healthIncrements = Math.max(0, tag.getIntOr("healthIncrements", 0));
        data.damageIncrements = Math.max(0, tag.getIntOr("damageIncrements", 0));
        return data;
    }

    /**
     * Caps the sum at Integer.MAX_VALUE instead of letting it wrap. A negative current value is
     * treated as zero, and a non-positive amount adds nothing.
     */
    private static int safeAdd(int current, int amount) {
        if (amount <= 0) {
            return Math.max(0, current);
        }
        if (current > Integer.MAX_VALUE - amount) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, current) + amount;
    }
}
