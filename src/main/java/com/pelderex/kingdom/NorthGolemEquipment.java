/*
 * Gives villagers fixed equipment that they never drop. A civilian gets a head item chosen by
 * profession: a leather helmet dyed in a profession color, an iron helmet for the three smith
 * professions, or nothing. A guard gets a leather chestplate, leggings and boots dyed NORTH_RED
 * and enchanted with Protection II, and its head slot is left untouched. Every stack goes through
 * setNoDrop, which writes the slot and sets its drop chance to zero.
 */
package com.pelderex.kingdom;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class NorthGolemEquipment {
    /**
     * Colors are plain 0xRRGGBB values passed straight to DyedItemColor.
     */
    private static final int NORTH_RED = 0x9F1D1D;
    private static final int FARMER_HAT = 0xD6B45A;
    private static final int FISHERMAN_HAT = 0x7B4A23;
    private static final int FLETCHER_HAT = 0x3F7F42;
    private static final int LEATHERWORKER_HAT = 0x6B3F1D;
    private static final int LIBRARIAN_HAT = 0x8A2F45;
    private static final int CARTOGRAPHER_HAT = 0xD8D0A8;
    private static final int CLERIC_HAT = 0x7D3FB2;
    private static final int MASON_HAT = 0x777777;
    private static final int LIGHT_HAT = 0xD8D8D8;

    private NorthGolemEquipment() {
    }

    /**
     * A villager with no listed profession, such as a nitwit or an unemployed one, gets
     * ItemStack.EMPTY, which clears whatever it had on its head.
     */
    public static void equipCivilian(ServerLevel level, Villager villager) {
        setNoDrop(villager, EquipmentSlot.HEAD, professionHat(villager));
    }

    public static void equipGuardArmor(ServerLevel level, Villager guard) {
        setNoDrop(guard, EquipmentSlot.CHEST, enchantedRedArmor(level, Items.LEATHER_CHESTPLATE));
        setNoDrop(guard, EquipmentSlot.LEGS, enchantedRedArmor(level, Items.LEATHER_LEGGINGS));
        setNoDrop(guard, EquipmentSlot.FEET, enchantedRedArmor(level, Items.LEATHER_BOOTS));
    }

    /**
     * Checks run in order and the first matching profession wins; butcher and shepherd share
     * LIGHT_HAT.
     */
    private static ItemStack professionHat(Villager villager) {
        Holder<VillagerProfession> profession = villager.getVillagerData().profession();
        if (profession.is(VillagerProfession.FARMER)) {
            return dyedLeather(Items.LEATHER_HELMET, FARMER_HAT);
        }
        if (profession.is(VillagerProfession.FISHERMAN)) {
            return dyedLeather(Items.LEATHER_HELMET, FISHERMAN_HAT);
        }
        if (profession.is(VillagerProfession.FLETCHER)) {
            return dyedLeather(Items.LEATHER_HELMET, FLETCHER_HAT);
        }
        if (profession.is(VillagerProfession.LEATHERWORKER)) {
            return dyedLeather(Items.LEATHER_HELMET, LEATHERWORKER_HAT);
        }
        if (profession.is(VillagerProfession.LIBRARIAN)) {
            return dyedLeather(Items.LEATHER_HELMET, LIBRARIAN_HAT);
        }
        if (profession.is(VillagerProfession.CARTOGRAPHER)) {
            return dyedLeather(Items.LEATHER_HELMET, CARTOGRAPHER_HAT);
        }
        if (profession.is(VillagerProfession.CLERIC)) {
            return dyedLeather(Items.LEATHER_HELMET, CLERIC_HAT);
        }
        if (profession.is(VillagerProfession.MASON)) {
            return dyedLeather(Items.LEATHER_HELMET, MASON_HAT);
        }
        if (profession.is(VillagerProfession.BUTCHER) || profession.is(VillagerProfession.SHEPHERD)) {
            return dyedLeather(Items.LEATHER_HELMET, LIGHT_HAT);
        }
        if (profession.is(VillagerProfession.ARMORER) || profession.is(VillagerProfession.TOOLSMITH) || profession.is(VillagerProfession.WEAPONSMITH)) {
            return new ItemStack(Items.IRON_HELMET);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Throws if the level lacks the enchantment registry or the Protection entry. Protection is
     * applied at level 2 on top of the dye.
     */
    private static ItemStack enchantedRedArmor(ServerLevel level, Item item) {
        ItemStack stack = dyedLeather(item, NORTH_RED);
        Registry<Enchantment> registry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        stack.enchant(registry.getOrThrow(Enchantments.PROTECTION), 2);
        return stack;
    }

    /**
     * Sets the dye component on whatever item it is given; only leather pieces are passed here.
     */
    private static ItemStack dyedLeather(Item item, int color) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color));
        return stack;
    }

    /**
     * With a drop chance of zero, the item is not dropped when the villager dies.
     */
    private static void setNoDrop(Villager villager, EquipmentSlot slot, ItemStack stack) {
        villager.setItemSlot(slot, stack);
        villager.setDropChance(slot, 0.0F);
    }
}
