package com.pelderex.item;

import net.minecraft.world.item.Item;

// Chave mestra dos cofres grandes: é reconhecida pelo próprio item (LargeSafeKeyItem.isMasterUnlockKey).
public class MasterUnlockKeyItem extends Item {
    public MasterUnlockKeyItem(Properties properties) {
        super(properties);
    }
}
