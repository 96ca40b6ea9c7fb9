/*
 * Sets the armour of villagers by role: a null or NONE role and civilians have all four armour
 * slots emptied, while guard roles and equipGuardArmor leave equipment unchanged.
 */
package com.pelderex.kingdom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;

public final class SouthWolfEquipment {
	private SouthWolfEquipment() {
	}

	public static void equipForRole(ServerLevel level, Villager villager, WolfGuardRole role) {
		// A null role is handled the same way as NONE.
		if (role == null || role == WolfGuardRole.NONE) {
			clearArmor(villager);
			return;
		}

		// Guards: no equipment
	}

	public static void equipCivilian(ServerLevel level, Villager villager) {
		clearArmor(villager);
	}

	public static void equipGuardArmor(ServerLevel level, Villager guard) {
		// Guards get no armour
	}

	private static void clearArmor(Villager villager) {
		setNoDrop(villager, EquipmentSlot.HEAD, ItemStack.EMPTY);
		setNoDrop(villager, EquipmentSlot.CHEST, ItemStack.EMPTY);
		setNoDrop(villager, EquipmentSlot.LEGS, ItemStack.EMPTY);
		setNoDrop(villager, EquipmentSlot.FEET, ItemStack.EMPTY);
	}

	private static void setNoDrop(Villager villager, EquipmentSlot slot, ItemStack stack) {
		villager.setItemSlot(slot, stack);
		// A drop chance of zero means the slot drops nothing on death.
		villager.setDropChance(slot, 0.0F);
	}
}
