/*
 * Dresses a villager as a civilian. Its head gets a leather helmet dyed in a colour chosen by its
 * profession, and its chest, legs and feet slots are emptied. All four slots are given a drop
 * chance of 0, so nothing in them drops on death. Professions not matched below, such as
 * unemployed or nitwit villagers, end up with an empty head slot.
 */
package com.pelderex.kingdom;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;

public final class KingdomCivilianEquipment {
    /**
     * Each colour is a packed 0xRRGGBB int handed to DyedItemColor as the helmet's tint.
     */
    private static final int FARMER_HAT = 0x6BAA3A;
    private static final int FISHERMAN_HAT = 0x2F6CA3;
    private static final int FLETCHER_HAT = 0x8D5B2C;
    private static final int LEATHERWORKER_HAT = 0xA35A27;
    private static final int LIBRARIAN_HAT = 0x8A2F45;
    private static final int CARTOGRAPHER_HAT = 0xD8D0A8;
    private static final int CLERIC_HAT = 0x7D3FB2;
    private static final int MASON_HAT = 0x777777;
    private static final int BUTCHER_HAT = 0xB83232;
    private static final int SHEPHERD_HAT = 0xE6E6E6;
    private static final int ARMORER_HAT = 0x4F5D75;
    private static final int TOOLSMITH_HAT = 0x2E8B7D;
    private static final int WEAPONSMITH_HAT = 0x3B3B3B;

    private KingdomCivilianEquipment() {
    }

    /**
     * Overwrites whatever the villager had in these four slots, so any armour picked up or given
     * earlier is discarded.
     */
    public static void equipCivilian(Villager villager) {
        setNoDrop(villager, EquipmentSlot.HEAD, professionHat(villager));
        setNoDrop(villager, EquipmentSlot.CHEST, ItemStack.EMPTY);
        setNoDrop(villager, EquipmentSlot.LEGS, ItemStack.EMPTY);
        setNoDrop(villager, EquipmentSlot.FEET, ItemStack.EMPTY);
    }

    private static ItemStack professionHat(Villager villager) {
        // Checks professions in sequence and the first match wins; each profession has its own
        // colour.
        Holder<VillagerProfession> profession = villager.getVillagerData().profession();
        if (profession.is(VillagerProfession.FARMER)) {
            return dyedHelmet(FARMER_HAT);
        }
        if (profession.is(VillagerProfession.FISHERMAN)) {
            return dyedHelmet(FISHERMAN_HAT);
        }
        if (profession.is(VillagerProfession.FLETCHER)) {
            return dyedHelmet(FLETCHER_HAT);
        }
        if (profession.is(VillagerProfession.LEATHERWORKER)) {
            return dyedHelmet(LEATHERWORKER_HAT);
        }
        if (profession.is(VillagerProfession.LIBRARIAN)) {
            return dyedHelmet(LIBRARIAN_HAT);
        }
        if (profession.is(VillagerProfession.CARTOGRAPHER)) {
            return dyedHelmet(CARTOGRAPHER_HAT);
        }
        if (profession.is(VillagerProfession.CLERIC)) {
            return dyedHelmet(CLERIC_HAT);
        }
        if (profession.is(VillagerProfession.MASON)) {
            return dyedHelmet(MASON_HAT);
        }
        if (profession.is(VillagerProfession.BUTCHER)) {
            return dyedHelmet(BUTCHER_HAT);
        }
        if (profession.is(VillagerProfession.SHEPHERD)) {
            return dyedHelmet(SHEPHERD_HAT);
        }
        if (profession.is(VillagerProfession.ARMORER)) {
            return dyedHelmet(ARMORER_HAT);
        }
        if (profession.is(VillagerProfession.TOOLSMITH)) {
            return dyedHelmet(TOOLSMITH_HAT);
        }
        if (profession.is(VillagerProfession.WEAPONSMITH)) {
            return dyedHelmet(WEAPONSMITH_HAT);
        }
        // An empty stack clears the head slot for any profession not listed above.
        return ItemStack.EMPTY;
    }

    private static ItemStack dyedHelmet(int color) {
        ItemStack stack = new ItemStack(Items.LEATHER_HELMET);
        // The DYED_COLOR component is what gives the leather helmet its tint; without it the
        // helmet shows the default leather colour.
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color));
        return stack;
    }

    private static void setNoDrop(Villager villager, EquipmentSlot slot, ItemStack stack) {
        villager.setItemSlot(slot, stack);
        // The drop chance is set per slot, so it covers any item that is placed in that slot later
        // as well.
        villager.setDropChance(slot, 0.0F);
    }
}
