/*
 * Declares an item type with no behaviour of its own beyond Item.
 */
package com.pelderex.item;

import net.minecraft.world.item.Item;

public class MasterUnlockKeyItem extends Item {
    public MasterUnlockKeyItem(Properties properties) {
        super(properties);
    }
}
