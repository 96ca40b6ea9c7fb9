/*
 * Declares a plain item type that adds no behaviour of its own to the base item.
 */
package com.pelderex.item;

import net.minecraft.world.item.Item;

public class KingCrownItem extends Item {
    public KingCrownItem(Properties properties) {
        super(properties);
    }
}
