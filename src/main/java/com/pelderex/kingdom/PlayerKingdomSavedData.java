/*
 * Keeps a per-world map from player UUID to chosen kingdom and saves it as saved data. TYPE
 * registers the data under tco_economy:player_kingdoms with a CompoundTag codec that maps through
 * load and save. setKingdom records only a first choice, while forceKingdom overwrites. Both mark
 * the data dirty so the change is written.
 */
package com.pelderex.kingdom;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class PlayerKingdomSavedData extends SavedData {
    public static final SavedDataType<PlayerKingdomSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tco_economy", "player_kingdoms"),
            PlayerKingdomSavedData::new,
            CompoundTag.CODEC.xmap(PlayerKingdomSavedData::load, PlayerKingdomSavedData::save),
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    private final Map<UUID, KingdomRegion> kingdoms = new HashMap<>();

    /**
     * Returns null when no kingdom is recorded for the player.
     */
    public KingdomRegion kingdom(UUID playerId) {
        return kingdoms.get(playerId);
    }

    /**
     * Returns false and changes nothing for null arguments or for a player who already has a
     * kingdom.
     */
    public boolean setKingdom(UUID playerId, KingdomRegion kingdom) {
        if (playerId == null || kingdom == null || kingdoms.containsKey(playerId)) {
            return false;
        }
        kingdoms.put(playerId, kingdom);
        setDirty();
        return true;
    }

    public void forceKingdom(UUID playerId, KingdomRegion kingdom) {
        if (playerId == null || kingdom == null) {
            return;
        }
        kingdoms.put(playerId, kingdom);
        setDirty();
    }

    /**
     * Each player becomes a compound holding the UUID string and the region's serialized name, all
     * collected under players.
     */
    private CompoundTag save() {
        CompoundTag root = new CompoundTag();
        ListTag playerList = new ListTag();
        for (var entry : kingdoms.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putString("uuid", entry.getKey().toString());
            playerTag.putString("kingdom", entry.getValue().serializedName());
            playerList.add(playerTag);
        }
        root.put("players", playerList);
        return root;
    }

    /**
     * An entry with a missing or malformed UUID makes UUID.fromString throw and is skipped by the
     * catch. An entry with an unknown kingdom name is dropped. If a UUID appears twice, the last
     * entry wins.
     */
    private static PlayerKingdomSavedData load(CompoundTag root) {
        PlayerKingdomSavedData data = new PlayerKingdomSavedData();
        for (CompoundTag playerTag : root.getListOrEmpty("players").compoundStream().toList()) {
            try {
                UUID playerId = UUID.fromString(playerTag.getStringOr("uuid", ""));
                KingdomRegion kingdom = KingdomRegion.fromSerializedName(playerTag.getStringOr("kingdom", ""));
                if (kingdom != null) {
                    data.kingdoms.put(playerId, kingdom);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }
}
