/*
 * Picks one of four rewards with equal chance, using the mini boss's own random source, and drops
 * it at the boss's location; the diamond outcome drops a stack of two, the others a single item.
 */
package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MiniBossLoot {
    private MiniBossLoot() {
    }

    public static void dropReward(ServerLevel level, Mob miniBoss) {
        Item item = switch (miniBoss.getRandom().nextInt(4)) {
            case 0 -> Items.ENDER_PEARL;
            case 1 -> Items.BLAZE_ROD;
            case 2 -> Items.ANCIENT_DEBRIS;
            default -> Items.DIAMOND;
        };
        ItemStack reward = item == Items.DIAMOND ? new ItemStack(Items.DIAMOND, 2) : new ItemStack(item);
        miniBoss.spawnAtLocation(level, reward);
    }
}
