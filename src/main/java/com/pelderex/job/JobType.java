/*
 * Defines the fixed set of jobs, each with a lookup id and translation keys for its title, chat
 * announcement and description. Each job also names the item shown as its icon and the items
 * handed out when it is chosen, and byId maps a string id back to its constant.
 */
package com.pelderex.job;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum JobType {
	LUMBERJACK("lumberjack", "job.tco_economy.lumberjack", "job.tco_economy.lumberjack.chat", "job.tco_economy.lumberjack.description"),
	MINER("miner", "job.tco_economy.miner", "job.tco_economy.miner.chat", "job.tco_economy.miner.description"),
	HUNTER("hunter", "job.tco_economy.hunter", "job.tco_economy.hunter.chat", "job.tco_economy.hunter.description"),
	RANCHER("rancher", "job.tco_economy.rancher", "job.tco_economy.rancher.chat", "job.tco_economy.rancher.description"),
	FARMER("farmer", "job.tco_economy.farmer", "job.tco_economy.farmer.chat", "job.tco_economy.farmer.description"),
	BLACKSMITH("blacksmith", "job.tco_economy.blacksmith", "job.tco_economy.blacksmith.chat", "job.tco_economy.blacksmith.description");

	private final String id;
	private final String titleKey;
	private final String chatKey;
	private final String descriptionKey;

	JobType(final String id, final String titleKey, final String chatKey, final String descriptionKey) {
		this.id = id;
		this.titleKey = titleKey;
		this.chatKey = chatKey;
		this.descriptionKey = descriptionKey;
	}

	public String id() {
		return this.id;
	}

	public String titleKey() {
		return this.titleKey;
	}

	public String chatKey() {
		return this.chatKey;
	}

	public String descriptionKey() {
		return this.descriptionKey;
	}

	/**
	 * Builds a new stack on every call, so callers may change it without affecting other callers.
	 */
	public ItemStack iconStack() {
		return switch (this) {
			case LUMBERJACK -> new ItemStack(Items.STONE_AXE);
			case MINER -> new ItemStack(Items.STONE_PICKAXE);
			case HUNTER -> new ItemStack(Items.BOW);
			case RANCHER -> new ItemStack(Items.LEAD);
			case FARMER -> new ItemStack(Items.STONE_HOE);
			case BLACKSMITH -> new ItemStack(Items.BLAST_FURNACE);
		};
	}

	/**
	 * The list is immutable, but its stacks are built fresh per call; JobService.give copies each
	 * one again before inserting it.
	 */
	public List<ItemStack> starterStacks() {
		return switch (this) {
			case LUMBERJACK -> List.of(new ItemStack(Items.STONE_AXE));
			case MINER -> List.of(new ItemStack(Items.STONE_PICKAXE));
			case HUNTER -> List.of(new ItemStack(Items.BOW), new ItemStack(Items.ARROW, 10));
			case RANCHER -> List.of(new ItemStack(Items.LEAD, 2));
			case FARMER -> List.of(new ItemStack(Items.STONE_HOE));
			case BLACKSMITH -> List.of(new ItemStack(Items.BLAST_FURNACE));
		};
	}

	/**
	 * Null or blank ids return null without scanning. Otherwise ids must match exactly, including
	 * case, and no match also gives null.
	 */
	public static JobType byId(final String id) {
		return id == null || id.isBlank() ? null : Arrays.stream(values())
			.filter(job -> job.id.equals(id))
			.findFirst()
			.orElse(null);
	}
}
