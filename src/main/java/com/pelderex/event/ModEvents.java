/*
 * Wires the mod's server-side game logic into Fabric events, and tracks which players stay awake
 * and alive through a whole overworld night. Joins, respawns, entity loads, block clicks, attacks,
 * block breaks and kills are passed to the kingdom, job, quest, difficulty, safe, reward-block and
 * wolf guard services. Block-break hooks can cancel the break. Night tracking keeps its state in
 * static fields that only the server tick, the sleep event and the night helpers touch. startNight
 * fills the survivor set, sleeping and each night tick shrink it, and completeNight reads it
 * before stopNight clears it.
 */
package com.pelderex.event;

import com.pelderex.block.LargeSafeBlockEntity;
import com.pelderex.block.PersonalSafeBlockEntity;
import com.pelderex.block.WolfGuardSpawnerBlock;
import com.pelderex.block.WolfGuardSpawnerBlockEntity;
import com.pelderex.block.WolfGuardSpawnerKind;
import com.pelderex.difficulty.DifficultyService;
import com.pelderex.entity.MiniBossSpawnService;
import com.pelderex.job.JobService;
import com.pelderex.kingdom.KingCrownService;
import com.pelderex.kingdom.KingdomMerchantOffers;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.kingdom.SouthWolfGuardService;
import com.pelderex.kingdom.WolfGuardRole;
import com.pelderex.quest.QuestBookService;
import com.pelderex.reward.SpecialRewardBlocks;
import com.pelderex.trade.MarketInflationService;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ModEvents {
	/**
	 * Ticks in one day-night cycle. Night is taken as the half-open window [NIGHT_START,
	 * NIGHT_END) of the time within that cycle.
	 */
	private static final long DAY_LENGTH = 24000L;
	private static final long NIGHT_START = 13000L;
	private static final long NIGHT_END = 23000L;
	/**
	 * UUIDs of players still eligible for survive-the-night credit during the tracked night. The
	 * set only shrinks between startNight and stopNight.
	 */
	private static final Set<UUID> nightSurvivors = new HashSet<>();

	/**
	 * trackingNight is true only between startNight and stopNight. trackedNightIndex is the cycle
	 * number (clock time floor-divided by DAY_LENGTH) of the night being tracked.
	 */
	private static boolean trackingNight;
	private static long trackedNightIndex;

	private ModEvents() {
	}

	/**
	 * Each call adds another full set of listeners, so a second call would make every handler run
	 * twice.
	 */
	public static void initialize() {
		ServerPlayConnectionEvents.JOIN.register((listener, sender, server) -> {
			// The join work is handed to the server thread, so the services run on the thread that
			// owns player state.
			server.executeIfPossible(() -> {
				PlayerKingdomService.syncKingdom(listener.player);
				JobService.handleJoin(listener.player);
				QuestBookService.shuffleActiveQuestOrder(listener.player);
			});
		});

		// Both hooks call copyAfterRespawn with the same pair of players, so it runs twice per
		// respawn and must tolerate being repeated.
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> PlayerKingdomService.copyAfterRespawn(oldPlayer, newPlayer));
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> PlayerKingdomService.copyAfterRespawn(oldPlayer, newPlayer));

		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			DifficultyService.applyToEntity(entity);
			// A merchant llama is discarded as soon as it loads, so none survives a chunk reload.
			if (!level.isClientSide() && entity instanceof TraderLlama llama && KingdomMerchantOffers.isMerchantLlama(llama)) {
				llama.discard();
			}
		});

		// Only the owner-anvil denial returns FAIL and cancels the interaction. The jukebox and
		// container checks only report and then PASS, so vanilla handling still runs.
		UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
			if (!level.isClientSide() && level instanceof ServerLevel serverLevel
				&& player instanceof ServerPlayer serverPlayer
				&& SpecialRewardBlocks.isOwnerAnvil(serverLevel, hitResult.getBlockPos())
				&& !SpecialRewardBlocks.canUseOwnerAnvil(serverLevel, hitResult.getBlockPos(), serverPlayer)) {
				String ownerName = SpecialRewardBlocks.ownerNameAt(serverLevel, hitResult.getBlockPos()).orElse("?");
				player.sendOverlayMessage(Component.translatable(
					"message.tco_economy.special_reward_block.use_not_owner",
					ownerName
					));
				return InteractionResult.FAIL;
			}
			// Requiring the jukebox to be empty at click time means only inserting a disc is
			// counted, not the click that ejects one. Vanilla has not yet inserted the disc when
			// this runs.
			if (!level.isClientSide() && level instanceof ServerLevel && player instanceof ServerPlayer jukeboxPlayer
				&& isEmptyJukebox(level.getBlockState(hitResult.getBlockPos()))) {
				ItemStack stack = player.getItemInHand(hand);
				if (!stack.isEmpty() && stack.get(DataComponents.JUKEBOX_PLAYABLE) != null) {
					QuestBookService.recordPlayedMusicDisc(jukeboxPlayer, stack.getItem());
				}
			}
			// Every right-click on any block entity that is a Container is reported. The wolf
			// guard service decides whether it counts as theft.
			if (!level.isClientSide() && level instanceof ServerLevel containerLevel && player instanceof ServerPlayer containerPlayer
				&& level.getBlockEntity(hitResult.getBlockPos()) instanceof Container) {
				SouthWolfGuardService.alertTheft(containerLevel, containerPlayer, hitResult.getBlockPos());
			}
			return InteractionResult.PASS;
		});
		AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
			if (!level.isClientSide() && level instanceof ServerLevel serverLevel
				&& player instanceof ServerPlayer serverPlayer
				&& entity instanceof Villager villager
				&& villager instanceof KingdomVillager kingdomVillager
				&& SouthWolfGuardService.isGuardedRegion(kingdomVillager.peldeRex$getKingdomRegion())) {
				SouthWolfGuardService.alertProvocation(serverLevel, serverPlayer, villager);
			}
			return InteractionResult.PASS;
		});
		// Returning false cancels the break. A personal safe can be broken only when
		// canPlayerBreak allows it, and a large safe can never be broken through this path.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
			if (blockEntity instanceof PersonalSafeBlockEntity safe && !safe.canPlayerBreak(player)) {
				player.sendOverlayMessage(Component.translatable("message.tco_economy.personal_safe.break_denied"));
				return false;
			}
			if (blockEntity instanceof LargeSafeBlockEntity) {
				player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.break_denied"));
				return false;
			}
			if (!level.isClientSide() && level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer
				&& SpecialRewardBlocks.isProtectedBlock(serverLevel, pos)) {
				if (!SpecialRewardBlocks.canBreak(serverLevel, pos, serverPlayer)) {
					String ownerName = SpecialRewardBlocks.ownerNameAt(serverLevel, pos).orElse("?");
					player.sendOverlayMessage(Component.translatable(
						"message.tco_economy.special_reward_block.not_owner",
						ownerName
						));
					return false;
				}
				// A true result means breakAsOwner has dealt with the block itself, so the vanilla
				// break is cancelled.
				if (SpecialRewardBlocks.breakAsOwner(serverLevel, pos, serverPlayer)) {
					return false;
				}
			}
			return true;
		});

		// This runs only after a break has succeeded. Any reward-block record at the position is
		// dropped, whatever block stood there.
		PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
			if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
				SpecialRewardBlocks.remove(serverLevel, pos);
			}
			if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
				if (state.getBlock() instanceof BedBlock && level instanceof ServerLevel bedLevel) {
					SouthWolfGuardService.alertTheft(bedLevel, serverPlayer, pos);
				}
				// Every broken block counts once as mined, and harvest or obsidian credit is added
				// on top of that.
				QuestBookService.recordMinedBlock(serverPlayer, state.getBlock(), 1);
				recordHarvest(serverPlayer, state);
				if (state.getBlock() == Blocks.OBSIDIAN) {
					QuestBookService.recordObtainItem(serverPlayer, Items.OBSIDIAN, 1);
				}
				recordEnemySpawnerBreak(serverPlayer, state, blockEntity, pos);
			}
		});

		// The crown check runs for every kill, including kills not made by a player.
		ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((level, entity, killedEntity, damageSource) -> {
			if (entity instanceof ServerPlayer serverPlayer) {
				QuestBookService.recordKill(serverPlayer, killedEntity.getType());
				recordEnemyKingdomKill(serverPlayer, killedEntity);
			}
			KingCrownService.dropCrownIfKing(level, killedEntity);
		});

		EntitySleepEvents.START_SLEEPING.register((entity, sleepingPos) -> {
			if (entity instanceof ServerPlayer serverPlayer) {
				// Sleeping takes the player out of the current night's candidates. If no night is
				// being tracked, the removal does nothing.
				nightSurvivors.remove(serverPlayer.getUUID());
			}
		});

		// Tick handlers run in the order they are registered, so night tracking runs before the
		// other services each tick.
		ServerTickEvents.END_SERVER_TICK.register(ModEvents::tickNightSurvival);
		ServerTickEvents.END_SERVER_TICK.register(JobService::tick);
		ServerTickEvents.END_SERVER_TICK.register(DifficultyService::tick);
		ServerTickEvents.END_SERVER_TICK.register(SouthWolfGuardService::tick);
		ServerTickEvents.END_SERVER_TICK.register(KingCrownService::tick);
		ServerTickEvents.END_SERVER_TICK.register(MarketInflationService::tick);
		ServerTickEvents.END_SERVER_TICK.register(MiniBossSpawnService::tick);
	}

	/**
	 * Melons and pumpkins count in any state. Crops and cocoa count only at maximum age, so
	 * breaking an unripe crop gives no harvest credit.
	 */
	private static void recordHarvest(ServerPlayer player, BlockState state) {
		Block block = state.getBlock();
		if (block == Blocks.MELON || block == Blocks.PUMPKIN || isMatureCrop(state) || isMatureCocoa(state)) {
			QuestBookService.recordHarvestedBlock(player, block, 1);
		}
	}

	/**
	 * Only kingdom villagers from a region the player is an enemy of count. Soldiers and archers
	 * are credited as guard kills, kings as king kills, and any other role gives nothing.
	 */
	private static void recordEnemyKingdomKill(ServerPlayer player, Entity killedEntity) {
		if (!(killedEntity instanceof Villager villager) || !(villager instanceof KingdomVillager kingdomVillager)) {
			return;
		}
		if (!PlayerKingdomService.isEnemy(player, kingdomVillager.peldeRex$getKingdomRegion())) {
			return;
		}

		WolfGuardRole role = kingdomVillager.peldeRex$getWolfGuardRole();
		if (role.isSoldier() || role.isArcher()) {
			QuestBookService.recordEnemyGuardKill(player, kingdomVillager.peldeRex$getKingdomRegion());
		} else if (role.isKing()) {
			QuestBookService.recordEnemyKingKill(player, kingdomVillager.peldeRex$getKingdomRegion());
		}
	}

	/**
	 * Credit is given only when the broken spawner was the last soldier, archer or king spawner of
	 * its barracks. This works because the AFTER event has already removed the block, so the scan
	 * no longer finds it.
	 */
	private static void recordEnemySpawnerBreak(ServerPlayer player, BlockState state, BlockEntity blockEntity, BlockPos pos) {
		if (!(state.getBlock() instanceof WolfGuardSpawnerBlock spawnerBlock)
			|| !PlayerKingdomService.isEnemy(player, spawnerBlock.region())) {
			return;
		}

		// The spawner's stored barracks position is used, with the broken position passed as the
		// fallback.
		BlockPos barracks = blockEntity instanceof WolfGuardSpawnerBlockEntity spawner ? spawner.barracksPosOr(pos) : pos;
		if (player.level() instanceof ServerLevel serverLevel && !hasAnySpawnerForBarracks(serverLevel, barracks, spawnerBlock.region())) {
			QuestBookService.recordEnemyBarracksSpawnerBreak(player, spawnerBlock.region());
		}
	}

	/**
	 * Scans an inclusive 9×5×9 box (405 positions) centred on the barracks. Spawners from other
	 * regions or of other kinds do not keep the barracks alive.
	 */
	private static boolean hasAnySpawnerForBarracks(ServerLevel level, BlockPos barracks, KingdomRegion region) {
		BlockPos min = barracks.offset(-4, -2, -4);
		BlockPos max = barracks.offset(4, 2, 4);
		// betweenClosed yields one reused mutable position, so a candidate must not be kept beyond
		// its own iteration.
		for (BlockPos candidate : BlockPos.betweenClosed(min, max)) {
			if (level.getBlockState(candidate).getBlock() instanceof WolfGuardSpawnerBlock spawnerBlock
				&& spawnerBlock.region() == region
				&& (spawnerBlock.kind() == WolfGuardSpawnerKind.SOLDIER
					|| spawnerBlock.kind() == WolfGuardSpawnerKind.ARCHER
					|| spawnerBlock.kind() == WolfGuardSpawnerKind.KING)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isMatureCrop(BlockState state) {
		return state.getBlock() instanceof CropBlock cropBlock && cropBlock.isMaxAge(state);
	}

	private static boolean isMatureCocoa(BlockState state) {
		return state.getBlock() == Blocks.COCOA
			&& state.hasProperty(CocoaBlock.AGE)
			&& state.getValue(CocoaBlock.AGE) >= CocoaBlock.MAX_AGE;
	}

	private static boolean isEmptyJukebox(BlockState state) {
		return state.getBlock() == Blocks.JUKEBOX
			&& state.hasProperty(JukeboxBlock.HAS_RECORD)
			&& !state.getValue(JukeboxBlock.HAS_RECORD);
	}

	/**
	 * floorMod and floorDiv keep dayTime in 0..23999 even for a negative clock. For example, a
	 * clock of 37000 gives dayTime 13000 and nightIndex 1, which is night.
	 */
	private static void tickNightSurvival(MinecraftServer server) {
		ServerLevel overworld = server.overworld();
		long clockTime = overworld.getOverworldClockTime();
		long dayTime = Math.floorMod(clockTime, DAY_LENGTH);
		long nightIndex = Math.floorDiv(clockTime, DAY_LENGTH);
		boolean isNight = dayTime >= NIGHT_START && dayTime < NIGHT_END;

		if (isNight) {
			// If time jumps straight from one night into a later night, the index changes and
			// tracking restarts, and the earlier night ends without any credit.
			if (!trackingNight || trackedNightIndex != nightIndex) {
				startNight(overworld, nightIndex);
			}
			updateNightCandidates(overworld);
			return;
		}

		if (!trackingNight) {
			return;
		}

		// Credit is given only when the same night ran out naturally. A clock of 47000 gives index
		// 1 and dayTime 23000, which completes the night. Skipping to 48000 by sleeping gives
		// index 2 and dayTime 0, which stops tracking without credit.
		if (trackedNightIndex == nightIndex && dayTime >= NIGHT_END) {
			completeNight(overworld);
		}
		stopNight();
	}

	/**
	 * Candidates are fixed when the night starts: only players in the overworld who are alive and
	 * awake at that tick. Players who join later are never added for that night.
	 */
	private static void startNight(ServerLevel level, long nightIndex) {
		trackingNight = true;
		trackedNightIndex = nightIndex;
		nightSurvivors.clear();

		for (ServerPlayer player : level.players()) {
			if (player.isAlive() && !player.isSleeping()) {
				nightSurvivors.add(player.getUUID());
			}
		}
	}

	/**
	 * Players who die, sleep, leave the overworld or go offline are dropped through retainAll. A
	 * player who is dropped is never re-added during the same night.
	 */
	private static void updateNightCandidates(ServerLevel level) {
		Set<UUID> onlinePlayers = new HashSet<>();
		for (ServerPlayer player : level.players()) {
			UUID playerId = player.getUUID();
			onlinePlayers.add(playerId);
			if (nightSurvivors.contains(playerId) && (!player.isAlive() || player.isSleeping())) {
				nightSurvivors.remove(playerId);
			}
		}

		nightSurvivors.retainAll(onlinePlayers);
	}

	/**
	 * Survivors are checked again on the final tick, so a player who died or fell asleep after the
	 * last update still gets no credit.
	 */
	private static void completeNight(ServerLevel level) {
		for (ServerPlayer player : level.players()) {
			if (nightSurvivors.contains(player.getUUID()) && player.isAlive() && !player.isSleeping()) {
				QuestBookService.recordSurviveNight(player);
			}
		}
	}

	private static void stopNight() {
		trackingNight = false;
		nightSurvivors.clear();
	}
}
