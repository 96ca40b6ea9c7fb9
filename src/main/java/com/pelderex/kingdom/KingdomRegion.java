/*
 * Defines the four kingdoms, each with a storage id, a name used for saving and translation keys,
 * and a villager clothing color. It also offers lookups by id, by name or by world position.
 */
package com.pelderex.kingdom;

public enum KingdomRegion {
    NORTH(0, "north", 0xFFFF3B30),
    SOUTH(1, "south", 0xFF2F7BFF),
    WEST(2, "west", 0xFFFFD23F),
    EAST(3, "east", 0xFF3BBF59);

    private final int id;
    private final String serializedName;
    private final int villagerClothingColor;

    KingdomRegion(int id, String serializedName, int villagerClothingColor) {
        this.id = id;
        this.serializedName = serializedName;
        this.villagerClothingColor = villagerClothingColor;
    }

    public int id() {
        return id;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * For NORTH this gives kingdom.tco_economy.north.
     */
    public String titleKey() {
        return "kingdom.tco_economy." + serializedName;
    }

    public int villagerClothingColor() {
        return villagerClothingColor;
    }

    /**
     * Returns null for an unknown id, unlike KingdomMerchantRole.fromId, and fromSerializedName
     * does the same, so callers must check.
     */
    public static KingdomRegion fromId(int id) {
        for (KingdomRegion kingdom : values()) {
            if (kingdom.id == id) {
                return kingdom;
            }
        }
        return null;
    }

    public static KingdomRegion fromSerializedName(String name) {
        for (KingdomRegion kingdom : values()) {
            if (kingdom.serializedName.equals(name)) {
                return kingdom;
            }
        }
        return null;
    }

    /**
     * The axis with the larger magnitude decides: (10, -3) gives EAST. On a tie the z branch wins,
     * so (-5, 5) gives SOUTH, and so does the origin.
     */
    public static KingdomRegion fromWorldPosition(double x, double z) {
        if (Math.abs(x) > Math.abs(z)) {
            return x < 0.0 ? WEST : EAST;
        }
        return z < 0.0 ? NORTH : SOUTH;
    }
}
