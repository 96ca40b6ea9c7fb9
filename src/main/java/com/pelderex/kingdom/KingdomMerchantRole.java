/*
 * Lists the merchant roles, each with a numeric id for storage and a display name used as a
 * villager's default custom name, and picks two distinct roles per village.
 */
package com.pelderex.kingdom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public enum KingdomMerchantRole {
    NONE(0, ""),
    MINERALS_AND_GROUND(1, "Comerciante de minerales"),
    FOOD_AND_MOBS(2, "Comerciante de comida"),
    WOODS(3, "Comerciante de maderas"),
    OTHER(4, "Comerciante general");

    private static final List<KingdomMerchantRole> ASSIGNABLE = List.of(
            MINERALS_AND_GROUND,
            FOOD_AND_MOBS,
            WOODS,
            OTHER);

    private final int id;
    private final String displayName;

    KingdomMerchantRole(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Unknown ids map to NONE instead of null, so a stored id outside 0–4 quietly removes the
     * role.
     */
    public static KingdomMerchantRole fromId(int id) {
        for (KingdomMerchantRole role : values()) {
            if (role.id == id) {
                return role;
            }
        }
        return NONE;
    }

    /**
     * The region id is multiplied before the XOR, so each region shuffles with its own seed. The
     * same seed and region always give the same pair. The two roles always differ, and NONE is
     * never picked.
     */
    public static List<KingdomMerchantRole> pairForVillage(KingdomRegion region, long seed) {
        List<KingdomMerchantRole> roles = new ArrayList<>(ASSIGNABLE);
        Collections.shuffle(roles, new Random(seed ^ region.id() * -7046029254386353131L));
        return List.of(roles.get(0), roles.get(1));
    }
}
