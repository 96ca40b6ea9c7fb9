/*
 * Runs the kingdom guard logic from a server tick. A counter spaces out expiry cleanup (every 20
 * ticks), the equipment stage upgrade (every 1200) and merchant assignment with monthly invasions
 * (every 600). Provocation and forgiveness are static maps from player UUID to expiry tick, shared
 * across levels. The alert and forgive methods write them, and isActiveProvokedPlayer and
 * isForgivenPlayer read them. spawnGuard places, tags and equips a guard, then records its
 * barracks. Equipment and invasion state come from the overworld's saved data, so all dimensions
 * share one copy.
 */
package com.pelderex.kingdom;

import com.pelderex.difficulty.DifficultySavedData;
import com.pelderex.entity.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public final class SouthWolfGuardService {
	/**
	 * 2400 ticks, which is two minutes at 20 ticks per second.
	 */
	private static final long PROVOCATION_TICKS = 20L * 60L * 2L;
	private static final long FORGIVENESS_TICKS = 20L * 60L * 5L;
	private static final double PROVOCATION_ALERT_RADIUS = 48.0D;
	private static final double THEFT_ALERT_RADIUS = 32.0D;
	private static final int CLEANUP_INTERVAL_TICKS = 20;
	private static final int EQUIPMENT_INTERVAL_TICKS = 20 * 60;
	private static final int VILLAGE_INTERVAL_TICKS = 20 * 30;
	private static final long DAY_TICKS = 24000L;
	/**
	 * 720000 ticks; prepareMonthlyInvasions numbers its months by this length.
	 */
	private static final long MONTH_TICKS = DAY_TICKS * 30L;
	// Guards go up one equipment stage every 5 difficulty levels, up to diamond;
	// netherite follows a week after diamond.
	private static final int DIFFICULTY_LEVELS_PER_STAGE = 5;
	private static final int DIAMOND_STAGE = 3;
	private static final int NETHERITE_STAGE = 4;
	private static final long NETHERITE_DELAY_TICKS = DAY_TICKS * 7L;
	private static final double MERCHANT_SEARCH_RADIUS = 48.0D;
	/**
	 * Guards within this box around the chosen source barracks can be sent on an invasion, up to
	 * INVASION_GUARD_COUNT of them.
	 */
	private static final double INVASION_MUSTER_RADIUS = 32.0D;
	private static final int INVASION_GUARD_COUNT = 4;
	/**
	 * Twelve horizontal offsets, nearest ring first. placeNearSpawner tries them in turn, starting
	 * at the guard's index.
	 */
	private static final int[][] SPAWN_OFFSETS = {
			{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1},
			{2, 0}, {-2, 0}, {0, 2}, {0, -2}
	};

	/**
	 * Maps a player UUID to the game tick when provocation ends; an entry counts only while that
	 * tick is still ahead.
	 */
	private static final Map<UUID, Long> PROVOKED_UNTIL = new HashMap<>();
	/**
	 * Forgiveness uses the same scheme. After recordPlayerProvocation or forgiveDefeatedPlayer
	 * runs for a player, that player is in only one of the two maps.
	 */
	private static final Map<UUID, Long> FORGIVEN_UNTIL = new HashMap<>();

	/**
	 * Counts calls to tick; the interval checks are moduli of it, so the first cleanup happens on
	 * the 20th call.
	 */
	private static int tickCounter;

	private SouthWolfGuardService() {
	}

	public static void tick(MinecraftServer server) {
		tickCounter++;
		ServerLevel overworld = server.overworld();
		// All expiry and invasion timing uses the overworld clock.
		long gameTime = overworld.getGameTime();

		if (tickCounter % CLEANUP_INTERVAL_TICKS == 0) {
			// Expired entries are pruned in bulk. Lookups compare times themselves, so between
			// sweeps an expired entry still reads as absent.
			PROVOKED_UNTIL.values().removeIf(until -> until <= gameTime);
			FORGIVEN_UNTIL.values().removeIf(until -> until <= gameTime);
		}
		if (tickCounter % EQUIPMENT_INTERVAL_TICKS == 0) {
			updateEquipmentStage(overworld, gameTime);
		}
		// Merchants are assigned in every level, but invasions are prepared only in the overworld.
		if (tickCounter % VILLAGE_INTERVAL_TICKS == 0) {
			for (ServerLevel level : server.getAllLevels()) {
				assignVillageMerchants(level);
			}
			prepareMonthlyInvasions(overworld, gameTime);
		}
	}

	public static boolean isGuardedRegion(KingdomRegion region) {
		return region != null;
	}

	public static void equipGuard(ServerLevel level, Villager villager, WolfGuardRole role) {
		if (role == null || role == WolfGuardRole.NONE) {
			return;
		}

		// The stage comes from the overworld's saved data, whatever level the guard is in.
		int stage = equipmentData(level).equipmentStage();
		equipIfDifferent(villager, EquipmentSlot.MAINHAND, weaponFor(role, stage));

		KingdomRegion region = villager instanceof KingdomVillager kingdomVillager ? kingdomVillager.peldeRex$getKingdomRegion() : null;
		// South guards get armour from SouthWolfEquipment, which is not given the stage. North
		// guards are dressed only when their chest slot is empty. Every other case, including a
		// null region, follows the stage armour table.
		if (region == KingdomRegion.SOUTH) {
			SouthWolfEquipment.equipGuardArmor(level, villager);
		} else if (region == KingdomRegion.NORTH) {
			if (villager.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
				NorthGolemEquipment.equipGuardArmor(level, villager);
			}
		} else {
			equipArmorForStage(villager, stage);
		}
	}

	public static boolean spawnGuard(ServerLevel level, BlockPos spawnerPos, BlockPos barracks, WolfGuardRole role, int index, KingdomRegion region) {
		// Rejects the spawn before creating anything, so guardTypeFor never sees a null region.
		if (role == null || role == WolfGuardRole.NONE || !isGuardedRegion(region)) {
			return false;
		}

		Villager guard = guardTypeFor(region).create(level, EntitySpawnReason.SPAWNER);
		if (guard == null) {
			return false;
		}
		// Placement comes before tagging, so a guard that finds no room is discarded without
		// entering the world.
		if (!placeNearSpawner(level, guard, spawnerPos, index)) {
			guard.discard();
			return false;
		}

		KingdomVillager guardData = (KingdomVillager) guard;
		guardData.peldeRex$setKingdomRegion(region);
		guardData.peldeRex$setWolfGuardRole(role);
		guardData.peldeRex$setBarracksPos(barracks.immutable());
		guard.setPersistenceRequired();
		equipGuard(level, guard, role);

		// The barracks is recorded only after the guard is actually added.
		if (!level.addFreshEntity(guard)) {
			return false;
		}
		invasionData(level).recordBarracks(level, region, barracks);
		return true;
	}

	// Opening a chest or breaking a bed near another kingdom's guards is theft.
	public static void alertTheft(ServerLevel level, ServerPlayer player, BlockPos pos) {
		if (!canBeAlerted(player)) {
			return;
		}

		// nearbyGuards with a null region collects guards of every kingdom, and those of the
		// player's own kingdom are then skipped. If the player's kingdom is null, no guard matches
		// it and all of them are alerted.
		KingdomRegion playerKingdom = PlayerKingdomService.kingdom(player);
		boolean alerted = false;
		for (Villager guard : nearbyGuards(level, pos, THEFT_ALERT_RADIUS, null)) {
			if (((KingdomVillager) guard).peldeRex$getKingdomRegion() == playerKingdom) {
				continue;
			}
			guard.setTarget(player);
			alerted = true;
		}
		// Provocation is recorded only when at least one guard turned on the player.
		if (alerted) {
			recordPlayerProvocation(player);
		}
	}

	public static void alertProvocation(ServerLevel level, ServerPlayer player, Villager victim) {
		if (!canBeAlerted(player) || !(victim instanceof KingdomVillager kingdomVillager)) {
			return;
		}

		KingdomRegion region = kingdomVillager.peldeRex$getKingdomRegion();
		if (!isGuardedRegion(region)) {
			return;
		}

		// Unlike theft, provocation is recorded even when no guard is in range. Only guards of the
		// victim's own kingdom within 48 blocks react.
		recordPlayerProvocation(player);
		for (Villager guard : nearbyGuards(level, victim.blockPosition(), PROVOCATION_ALERT_RADIUS, region)) {
			guard.setTarget(player);
		}
	}

	public static void recordPlayerProvocation(Player player) {
		if (player == null) {
			return;
		}
		UUID playerId = player.getUUID();
		// Provoking again cancels any forgiveness. Example: a player provoked at game time 1000
		// stays provoked until 3400.
		FORGIVEN_UNTIL.remove(playerId);
		PROVOKED_UNTIL.put(playerId, player.level().getGameTime() + PROVOCATION_TICKS);
	}

	public static boolean isActiveProvokedPlayer(ServerLevel level, LivingEntity entity) {
		if (!(entity instanceof Player player) || !player.isAlive()) {
			return false;
		}
		Long until = PROVOKED_UNTIL.get(player.getUUID());
		// The comparison is strictly greater, so an entry ending at 3400 is already inactive at
		// tick 3400. Dead players never count.
		return until != null && until > level.getGameTime();
	}

	public static boolean isForgivenPlayer(LivingEntity entity) {
		if (!(entity instanceof Player player)) {
			return false;
		}
		Long until = FORGIVEN_UNTIL.get(player.getUUID());
		return until != null && until > player.level().getGameTime();
	}

	public static void forgiveDefeatedPlayer(ServerLevel level, Villager villager, Player player) {
		if (player == null) {
			return;
		}

		UUID playerId = player.getUUID();
		PROVOKED_UNTIL.remove(playerId);
		// Forgiveness lasts until now plus 6000 ticks, and provocation ends at once.
		FORGIVEN_UNTIL.put(playerId, level.getGameTime() + FORGIVENESS_TICKS);

		KingdomRegion region = villager instanceof KingdomVillager kingdomVillager ? kingdomVillager.peldeRex$getKingdomRegion() : null;
		// Only guards near the defeated villager that are targeting this player stop. A villager
		// without a kingdom gives a null region, which matches guards of every kingdom.
		for (Villager guard : nearbyGuards(level, villager.blockPosition(), PROVOCATION_ALERT_RADIUS, region)) {
			LivingEntity target = guard.getTarget();
			if (target instanceof Player targetPlayer && targetPlayer.getUUID().equals(playerId)) {
				guard.setTarget(null);
				guard.getNavigation().stop();
			}
		}
	}

	private static boolean canBeAlerted(ServerPlayer player) {
		return player != null && player.isAlive() && !player.isCreative() && !player.isSpectator();
	}

	private static List<Villager> nearbyGuards(ServerLevel level, BlockPos center, double radius, KingdomRegion region) {
		// The search area is a box, not a sphere: one block inflated by 48 gives a cube 97 blocks
		// wide.
		AABB area = new AABB(center).inflate(radius);
		return level.getEntities(
				EntityTypeTest.forClass(Villager.class),
				area,
				villager -> isGuard(villager, region)
		);
	}

	// A null region matches the guards of every kingdom.
	private static boolean isGuard(Villager villager, KingdomRegion region) {
		// Villagers that do not implement KingdomVillager are never guards, and a role of NONE
		// marks an ordinary villager.
		if (!villager.isAlive() || !(villager instanceof KingdomVillager kingdomVillager)) {
			return false;
		}
		if (kingdomVillager.peldeRex$getWolfGuardRole() == WolfGuardRole.NONE) {
			return false;
		}
		KingdomRegion guardRegion = kingdomVillager.peldeRex$getKingdomRegion();
		return region == null ? isGuardedRegion(guardRegion) : guardRegion == region;
	}

	private static EntityType<? extends Villager> guardTypeFor(KingdomRegion region) {
		return switch (region) {
			case SOUTH -> ModEntities.SOUTH_WOLF;
			case NORTH -> ModEntities.NORTH_GOLEM;
			case WEST -> ModEntities.CYCLOPS;
			case EAST -> ModEntities.MINOTAUR;
		};
	}

	// The index spreads the guards of one batch around the spawner.
	private static boolean placeNearSpawner(ServerLevel level, Villager guard, BlockPos spawnerPos, int index) {
		// One random yaw is shared by all placement attempts.
		float yaw = level.getRandom().nextFloat() * 360.0F;
		for (int attempt = 0; attempt < SPAWN_OFFSETS.length; attempt++) {
			// floorMod wraps the starting point: index 3 tries {0, -1} first, then {1, 1}, and
			// index 13 starts at {-1, 0}. Each offset is tried at floor level and one block up
			// before the next one.
			int[] offset = SPAWN_OFFSETS[Math.floorMod(index + attempt, SPAWN_OFFSETS.length)];
			for (int dy = 0; dy <= 1; dy++) {
				BlockPos pos = spawnerPos.offset(offset[0], dy, offset[1]);
				guard.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yaw, 0.0F);
				if (level.noCollision(guard)) {
					return true;
				}
			}
		}
		// As a last resort the guard goes directly above the spawner; spawnGuard discards it if
		// this also collides.
		BlockPos above = spawnerPos.above();
		guard.snapTo(above.getX() + 0.5D, above.getY(), above.getZ() + 0.5D, yaw, 0.0F);
		return level.noCollision(guard);
	}

	private static Item weaponFor(WolfGuardRole role, int stage) {
		return switch (role) {
			// Melee weapons follow the stage: below 3 gives iron, 3 gives diamond, and 4 or more
			// gives netherite. Archers and the king have fixed weapons.
			case SOLDIER_SWORD -> stage >= NETHERITE_STAGE ? Items.NETHERITE_SWORD : stage >= DIAMOND_STAGE ? Items.DIAMOND_SWORD : Items.IRON_SWORD;
			case SOLDIER_AXE -> stage >= NETHERITE_STAGE ? Items.NETHERITE_AXE : stage >= DIAMOND_STAGE ? Items.DIAMOND_AXE : Items.IRON_AXE;
			case ARCHER_CROSSBOW -> Items.CROSSBOW;
			case ARCHER_BOW -> Items.BOW;
			case KING -> Items.NETHERITE_SWORD;
			// NONE yields null, and equipIfDifferent leaves the slot alone for null.
			case NONE -> null;
		};
	}

	private static void equipArmorForStage(Villager villager, int stage) {
		switch (stage) {
			case 0 -> equipArmor(villager, Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
			case 1 -> equipArmor(villager, Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS);
			case 2 -> equipArmor(villager, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
			case 3 -> equipArmor(villager, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
			// Any stage above 3 falls to the default and gets netherite.
			default -> equipArmor(villager, Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);
		}
	}

	private static void equipArmor(Villager villager, Item head, Item chest, Item legs, Item feet) {
		equipIfDifferent(villager, EquipmentSlot.HEAD, head);
		equipIfDifferent(villager, EquipmentSlot.CHEST, chest);
		equipIfDifferent(villager, EquipmentSlot.LEGS, legs);
		equipIfDifferent(villager, EquipmentSlot.FEET, feet);
	}

	// Only a different item is replaced, so enchantments stay and the equip sound is not repeated.
	private static void equipIfDifferent(Villager villager, EquipmentSlot slot, Item item) {
		if (item != null && !villager.getItemBySlot(slot).is(item)) {
			villager.setItemSlot(slot, new ItemStack(item));
		}
		// The drop chance is set to zero even when the item is null or unchanged, so guard gear is
		// not dropped on death.
		villager.setDropChance(slot, 0.0F);
	}

	private static void updateEquipmentStage(ServerLevel overworld, long gameTime) {
		GuardEquipmentSavedData data = equipmentData(overworld);
		DifficultySavedData difficulty = overworld.getDataStorage().computeIfAbsent(DifficultySavedData.TYPE);
		// Difficulty alone reaches diamond at most: level 12 gives stage 2, and level 17 or 40
		// gives 3.
		int earnedStage = Math.min(DIAMOND_STAGE, difficulty.difficultyLevel() / DIFFICULTY_LEVELS_PER_STAGE);
		data.unlockStage(earnedStage);

		// The netherite timer applies only while the stage is exactly diamond.
		if (data.equipmentStage() < DIAMOND_STAGE || data.equipmentStage() >= NETHERITE_STAGE) {
			return;
		}
		// Called on every equipment pass at diamond with now plus seven days; a negative
		// netheriteUnlockTick is treated as not scheduled.
		data.scheduleNetheriteUnlock(gameTime + NETHERITE_DELAY_TICKS);
		long unlockTick = data.netheriteUnlockTick();
		if (unlockTick >= 0L && gameTime >= unlockTick) {
			data.unlockStage(NETHERITE_STAGE);
		}
	}

	// Each barracks is the centre of a village, which gets its kingdom's pair of merchants.
	private static void assignVillageMerchants(ServerLevel level) {
		KingdomInvasionSavedData data = invasionData(level);
		for (KingdomRegion region : KingdomRegion.values()) {
			for (BlockPos barracks : data.barracks(level, region)) {
				// Barracks in unloaded chunks are skipped and retried on the next 600-tick pass.
				if (level.hasChunkAt(barracks)) {
					assignMerchantPair(level, region, barracks);
				}
			}
		}
	}

	private static void assignMerchantPair(ServerLevel level, KingdomRegion region, BlockPos barracks) {
		AABB area = new AABB(barracks).inflate(MERCHANT_SEARCH_RADIUS);
		// Only living, non-guard villagers of this region count, so guards never become merchants.
		List<Villager> villagers = level.getEntities(
				EntityTypeTest.forClass(Villager.class),
				area,
				villager -> villager.isAlive()
						&& villager instanceof KingdomVillager kingdomVillager
						&& kingdomVillager.peldeRex$getKingdomRegion() == region
						&& kingdomVillager.peldeRex$getWolfGuardRole() == WolfGuardRole.NONE
		);

		Set<KingdomMerchantRole> present = EnumSet.noneOf(KingdomMerchantRole.class);
		List<Villager> candidates = new ArrayList<>();
		for (Villager villager : villagers) {
			KingdomMerchantRole role = ((KingdomVillager) villager).peldeRex$getMerchantRole();
			if (role != KingdomMerchantRole.NONE) {
				present.add(role);
			} else if (!villager.isBaby()) {
				candidates.add(villager);
			}
		}
		// If two or more merchant roles are already present, nothing is assigned.
		if (present.size() >= 2) {
			return;
		}

		double centerX = barracks.getX() + 0.5D;
		double centerZ = barracks.getZ() + 0.5D;
		// Unemployed villagers are picked first, then those closest to the barracks centre; the Y
		// used is the barracks block's own.
		candidates.sort(Comparator
				.comparingInt((Villager villager) -> villager.getVillagerData().profession().is(VillagerProfession.NONE) ? 0 : 1)
				.thenComparingDouble(villager -> villager.distanceToSqr(centerX, barracks.getY(), centerZ)));

		// The pair depends on the region and the barracks position packed into a long. Roles
		// already present are kept, and each missing role takes the front candidate until
		// candidates run out.
		for (KingdomMerchantRole role : KingdomMerchantRole.pairForVillage(region, barracks.asLong())) {
			if (present.contains(role) || candidates.isEmpty()) {
				continue;
			}
			Villager merchant = candidates.remove(0);
			((KingdomVillager) merchant).peldeRex$setMerchantRole(role);
			KingdomMerchantOffers.refresh(level, merchant, role);
			present.add(role);
		}
	}

	// Once a month (30 days) each kingdom sends some guards against an enemy barracks.
	private static void prepareMonthlyInvasions(ServerLevel level, long gameTime) {
		// Month 0 (game time below 720000) never invades; game time 1500000, for example, is month
		// 2.
		long monthKey = Math.floorDiv(gameTime, MONTH_TICKS);
		if (monthKey < 1L) {
			return;
		}

		KingdomInvasionSavedData data = invasionData(level);
		RandomSource random = level.getRandom();
		for (KingdomRegion region : KingdomRegion.values()) {
			// Each region prepares at most once per month; isPrepared and markPrepared are keyed
			// on month and region.
			if (data.isPrepared(monthKey, region)) {
				continue;
			}

			List<BlockPos> ownBarracks = data.barracks(level, region);
			List<BlockPos> enemyBarracks = new ArrayList<>();
			for (KingdomRegion enemy : KingdomRegion.values()) {
				if (enemy != region) {
					enemyBarracks.addAll(data.barracks(level, enemy));
				}
			}
			if (ownBarracks.isEmpty() || enemyBarracks.isEmpty()) {
				continue;
			}

			// If the random source barracks is unloaded, the region is not marked, so the next
			// pass picks again.
			BlockPos source = ownBarracks.get(random.nextInt(ownBarracks.size()));
			if (!level.hasChunkAt(source)) {
				continue;
			}
			BlockPos target = enemyBarracks.get(random.nextInt(enemyBarracks.size()));

			// Every loaded guard of this kingdom drops any earlier invasion target before the new
			// muster is chosen.
			for (Villager guard : level.getEntities(EntityTypeTest.forClass(Villager.class), villager -> isGuard(villager, region))) {
				((KingdomVillager) guard).peldeRex$setInvasionTargetPos(null);
			}

			// Up to four soldiers or archers near the source are sent; guards with any other role
			// stay.
			List<Villager> musters = nearbyGuards(level, source, INVASION_MUSTER_RADIUS, region).stream()
					.filter(guard -> {
						WolfGuardRole role = ((KingdomVillager) guard).peldeRex$getWolfGuardRole();
						return role.isSoldier() || role.isArcher();
					})
					.limit(INVASION_GUARD_COUNT)
					.toList();
			for (Villager guard : musters) {
				((KingdomVillager) guard).peldeRex$setInvasionTargetPos(target);
			}
			// The region is marked even if no guard mustered, so that month is not retried for it.
			data.markPrepared(monthKey, region);
		}
	}

	private static GuardEquipmentSavedData equipmentData(ServerLevel level) {
		// Always uses the overworld's storage, whichever level is passed in.
		return level.getServer().overworld().getDataStorage().computeIfAbsent(GuardEquipmentSavedData.TYPE);
	}

	private static KingdomInvasionSavedData invasionData(ServerLevel level) {
		return level.getServer().overworld().getDataStorage().computeIfAbsent(KingdomInvasionSavedData.TYPE);
	}
}
