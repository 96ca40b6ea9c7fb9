/*
 * Stores each player's quest book state in world saved data and keeps their active daily, weekly
 * and monthly quests in step with the current reset keys, kingdom and selected jobs. Callers get a
 * player's state through getOrCreate, call ensureCurrent before reading it, and then report
 * progress or completion. ensureCurrent drops ids that no longer fit, clears a period's completion
 * and progress when its key changes, and picks new active quests per category. Filling or
 * completing a quest marks it claimable, may block it from later picks, and advances its chain
 * level, which limits which chain quests unlock. All state is written to and read from NBT except
 * the ensureCurrent cache, which starts invalid after loading.
 */
package com.pelderex.quest;

import com.pelderex.job.JobType;
import com.pelderex.kingdom.KingdomRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class QuestBookSavedData extends SavedData {
	/**
	 * Registers the data under a namespaced id, uses the no-arg constructor for a world with no
	 * saved file, and converts between this object and a CompoundTag through the private load and
	 * save methods.
	 */
	public static final SavedDataType<QuestBookSavedData> TYPE = new SavedDataType<>(
			Identifier.fromNamespaceAndPath("tco_economy", "quest_book"),
			QuestBookSavedData::new,
			CompoundTag.CODEC.xmap(QuestBookSavedData::load, QuestBookSavedData::save),
			DataFixTypes.SAVED_DATA_COMMAND_STORAGE);
	/**
	 * Keyed by player UUID; entries are only added, never removed, by the code here.
	 */
	private final Map<UUID, PlayerQuestState> players = new HashMap<>();

	/**
	 * A new state starts with every reset key at Integer.MIN_VALUE, so the first ensureCurrent
	 * call treats every period as reset and selects active quests.
	 */
	public PlayerQuestState getOrCreate(UUID playerId) {
		return this.players.computeIfAbsent(playerId, ignored -> new PlayerQuestState());
	}

	/**
	 * Each player becomes one compound holding a "uuid" string plus that player's state fields
	 * written directly beside it, all under a single "players" list.
	 */
	private CompoundTag save() {
		CompoundTag root = new CompoundTag();
		ListTag playerList = new ListTag();
		for (Map.Entry<UUID, PlayerQuestState> entry : this.players.entrySet()) {
			CompoundTag playerTag = new CompoundTag();
			playerTag.putString("uuid", entry.getKey().toString());
			entry.getValue().save(playerTag);
			playerList.add(playerTag);
		}
		root.put("players", playerList);
		return root;
	}

	/**
	 * A missing or empty uuid makes UUID.fromString throw IllegalArgumentException, which drops
	 * only that player entry and keeps loading the rest.
	 */
	private static QuestBookSavedData load(CompoundTag root) {
		QuestBookSavedData data = new QuestBookSavedData();
		for (CompoundTag playerTag : root.getListOrEmpty("players").compoundStream().toList()) {
			try {
				UUID playerId = UUID.fromString(playerTag.getStringOr("uuid", ""));
				data.players.put(playerId, PlayerQuestState.load(playerTag));
			} catch (IllegalArgumentException ignored) {
				// entries without a valid UUID are skipped
			}
		}
		return data;
	}

	/**
	 * Holds one player's quest ids per period, their progress and claim status, the blocked ids
	 * that selection avoids, and each chain's stored level.
	 */
	public static final class PlayerQuestState {
		private final EnumMap<QuestPeriod, Integer> resetKeys = new EnumMap<>(QuestPeriod.class);
		private final EnumMap<QuestPeriod, List<String>> activeQuestIds = new EnumMap<>(QuestPeriod.class);
		private final EnumMap<QuestPeriod, Set<String>> blockedQuestIds = new EnumMap<>(QuestPeriod.class);
		private final Map<String, Integer> progressByQuestId = new HashMap<>();
		private final Map<String, Integer> chainLevels = new HashMap<>();
		private final Set<String> claimableQuestIds = new HashSet<>();
		private final Set<String> completedQuestIds = new HashSet<>();
		/**
		 * Remembers the inputs of the last full ensureCurrent run so that repeated calls with the
		 * same keys, kingdom and jobs return at once; none of these fields are saved.
		 */
		private boolean ensureCacheValid;
		private int cachedDailyKey;
		private int cachedWeeklyKey;
		private int cachedMonthlyKey;
		private KingdomRegion cachedKingdom;
		private List<JobType> cachedJobs = List.of();
		/**
		 * Number of quests drawn from each category per period: one global, one kingdom, and one
		 * per selected job.
		 */
		private static final int GLOBAL_ACTIVE_COUNT = 1;
		private static final int KINGDOM_ACTIVE_COUNT = 1;
		private static final int JOB_ACTIVE_COUNT = 1;

		private PlayerQuestState() {
			for (QuestPeriod period : QuestPeriod.values()) {
				this.resetKeys.put(period, Integer.MIN_VALUE);
				this.activeQuestIds.put(period, new ArrayList<>());
				this.blockedQuestIds.put(period, new HashSet<>());
			}
		}

		/**
		 * The overloads without a kingdom pass null, so kingdom quests only appear if
		 * isKingdomQuestFor accepts null.
		 */
		public boolean ensureCurrent(QuestBookService.ResetKeys currentKeys, UUID playerId) {
			return this.ensureCurrent(currentKeys, playerId, null, List.of());
		}

		public boolean ensureCurrent(QuestBookService.ResetKeys currentKeys, UUID playerId, JobType currentJob) {
			return this.ensureCurrent(currentKeys, playerId, null, currentJob == null ? List.of() : List.of(currentJob));
		}

		public boolean ensureCurrent(QuestBookService.ResetKeys currentKeys, UUID playerId, List<JobType> selectedJobs) {
			return this.ensureCurrent(currentKeys, playerId, null, selectedJobs);
		}

		public boolean ensureCurrent(QuestBookService.ResetKeys currentKeys, UUID playerId, KingdomRegion playerKingdom, List<JobType> selectedJobs) {
			// Removes nulls and duplicates first so the cache comparison and the per-job selection
			// see each job once.
			List<JobType> jobs = normalizeJobs(selectedJobs);
			if (this.isEnsureCacheCurrent(currentKeys, playerKingdom, jobs)) {
				return false;
			}
			boolean changed = false;
			for (QuestPeriod period : QuestPeriod.values()) {
				// Pruning runs before the key check, so quests for a job or kingdom the player no
				// longer has are removed even when no reset is due.
				this.prunePeriod(period, playerKingdom, jobs);
				int currentKey = currentKeys.key(period);
				// A changed key, including the MIN_VALUE of a new state, wipes that period's
				// completed, claimable and progress entries before new quests are picked.
				if (this.resetKeys.getOrDefault(period, Integer.MIN_VALUE) != currentKey) {
					this.resetKeys.put(period, currentKey);
					this.clearCompleted(period);
					this.clearProgress(period);
					this.selectActive(period, playerId, currentKey, playerKingdom, jobs);
					changed = true;
				} else if (!this.hasExpectedActive(period, playerKingdom, jobs)) {
					this.selectActive(period, playerId, currentKey, playerKingdom, jobs);
					changed = true;
				}
			}
			// Drops ids whose definitions no longer exist; each removal counts as a change so the
			// caller can save.
			if (this.completedQuestIds.removeIf(id -> QuestDefinition.byId(id) == null)) {
				changed = true;
			}
			if (this.claimableQuestIds.removeIf(id -> QuestDefinition.byId(id) == null)) {
				changed = true;
			}
			if (this.progressByQuestId.keySet().removeIf(id -> QuestDefinition.byId(id) == null)) {
				changed = true;
			}
			this.updateEnsureCache(currentKeys, playerKingdom, jobs);
			return changed;
		}

		public List<String> activeQuestIds(QuestPeriod period) {
			// Returns a copy, so callers cannot change the stored order or contents.
			return List.copyOf(this.activeQuestIds.get(period));
		}

		/**
		 * Reorders only the display order of each period's active list; which quests are active
		 * stays the same.
		 */
		public boolean shuffleActiveQuestOrder(UUID playerId) {
			boolean changed = false;
			// Slots start at 100 so these Random seeds use slot values apart from the 0, 1, 2…
			// used by selectActive.
			int slot = 100;
			for (QuestPeriod period : QuestPeriod.values()) {
				List<String> active = this.activeQuestIds.get(period);
				if (active.size() < 2) {
					continue;
				}
				List<String> previous = new ArrayList<>(active);
				// The reset-key argument here is a hash of the current nanosecond time, so each
				// call gives a different order.
				Collections.shuffle(active, randomFor(playerId, period, Long.hashCode(System.nanoTime()), slot));
				// If the shuffle happens to give back the same order, rotating by one moves every
				// quest one place; the check below counts a change only if the order really
				// differs.
				if (active.equals(previous)) {
					Collections.rotate(active, 1);
				}
				if (!active.equals(previous)) {
					changed = true;
				}
				slot++;
			}
			return changed;
		}

		public boolean isActive(String questId) {
			QuestDefinition definition = QuestDefinition.byId(questId);
			return definition != null && this.activeQuestIds.get(definition.period()).contains(questId);
		}

		public boolean isCompleted(String questId) {
			return this.completedQuestIds.contains(questId);
		}

		public boolean isClaimable(String questId) {
			return this.claimableQuestIds.contains(questId);
		}

		public int progress(String questId) {
			return this.progressByQuestId.getOrDefault(questId, 0);
		}

		/**
		 * Returns false for inactive or completed quests and for zero or negative amounts.
		 * Progress is capped at the target: with target 10 and current 8, adding 5 stores 10 and
		 * marks the quest claimable, and a later add returns false because the value stays 10.
		 */
		public boolean addProgress(QuestDefinition definition, int amount) {
			if (!this.isActive(definition.id()) || this.isCompleted(definition.id()) || amount <= 0) {
				return false;
			}
			int current = this.progress(definition.id());
			int updated = Math.min(definition.targetAmount(), current + amount);
			if (updated == current) {
				return false;
			}
			this.progressByQuestId.put(definition.id(), updated);
			if (updated >= definition.targetAmount()) {
				this.markClaimable(definition);
			}
			return true;
		}

		/**
		 * A quest qualifies either because it was marked claimable or because its stored progress
		 * already reaches the target.
		 */
		public boolean canComplete(QuestDefinition definition) {
			return this.isActive(definition.id())
					&& !this.isCompleted(definition.id())
					&& (this.isClaimable(definition.id()) || this.progress(definition.id()) >= definition.targetAmount());
		}

		/**
		 * Only the first successful call returns true, because completedQuestIds.add rejects a
		 * repeat.
		 */
		public boolean complete(QuestDefinition definition) {
			if (!this.canComplete(definition)) {
				return false;
			}
			if (this.completedQuestIds.add(definition.id())) {
				this.progressByQuestId.put(definition.id(), definition.targetAmount());
				// Runs markClaimable for its blocking and chain-advance effects, then removes the
				// claimable flag at once, leaving the quest completed but not claimable.
				this.markClaimable(definition);
				this.claimableQuestIds.remove(definition.id());
				return true;
			}
			return false;
		}

		/**
		 * Keys are prefixed with the period's saveName, e.g. "dailyReset", "dailyActive" and
		 * "dailyBlocked".
		 */
		private void save(CompoundTag tag) {
			for (QuestPeriod period : QuestPeriod.values()) {
				tag.putInt(period.saveName() + "Reset", this.resetKeys.getOrDefault(period, Integer.MIN_VALUE));
				tag.put(period.saveName() + "Active", saveStringList(this.activeQuestIds.get(period)));
				tag.put(period.saveName() + "Blocked", saveStringList(this.blockedQuestIds.get(period)));
			}
			tag.put("completed", saveStringList(this.completedQuestIds));
			tag.put("claimable", saveStringList(this.claimableQuestIds));
			tag.put("progress", saveIntMap(this.progressByQuestId, "id", "amount"));
			tag.put("chainLevels", saveIntMap(this.chainLevels, "chain", "level"));
		}

		/**
		 * Missing keys leave a period at MIN_VALUE with empty lists, so that period resets on the
		 * next ensureCurrent call.
		 */
		private static PlayerQuestState load(CompoundTag tag) {
			PlayerQuestState state = new PlayerQuestState();
			for (QuestPeriod period : QuestPeriod.values()) {
				state.resetKeys.put(period, tag.getIntOr(period.saveName() + "Reset", Integer.MIN_VALUE));
				state.activeQuestIds.get(period).addAll(loadStringList(tag, period.saveName() + "Active"));
				state.blockedQuestIds.get(period).addAll(loadStringList(tag, period.saveName() + "Blocked"));
			}
			for (String questId : loadStringList(tag, "completed")) {
				state.completedQuestIds.add(questId);
				QuestDefinition definition = QuestDefinition.byId(questId);
				// Blocked sets are rebuilt from completed and claimable ids as well, so a quest
				// above level 10 stays blocked even if the stored blocked list lacks it.
				if (definition != null && shouldBlockAfterCompletion(definition)) {
					state.blockedQuestIds.get(definition.period()).add(questId);
				}
			}
			for (String questId : loadStringList(tag, "claimable")) {
				state.claimableQuestIds.add(questId);
				QuestDefinition definition = QuestDefinition.byId(questId);
				if (definition != null && shouldBlockAfterCompletion(definition)) {
					state.blockedQuestIds.get(definition.period()).add(questId);
				}
			}
			state.progressByQuestId.putAll(loadIntMap(tag, "progress", "id", "amount"));
			state.chainLevels.putAll(loadIntMap(tag, "chainLevels", "chain", "level"));
			return state;
		}

		/**
		 * Fills the period's active list from scratch: one draw from global quests, one from the
		 * player's kingdom, then one per selected job, each with its own Random slot. The list is
		 * then shuffled so categories do not always appear in the same order.
		 */
		private void selectActive(QuestPeriod period, UUID playerId, int resetKey, KingdomRegion playerKingdom, List<JobType> selectedJobs) {
			List<String> active = this.activeQuestIds.get(period);
			active.clear();
			Set<String> blocked = this.blockedQuestIds.get(period);
			int slot = 0;
			// The unlock lookup gets each chain's next level limited to this period, so only the
			// chain step the player has reached can be offered.
			addActiveFromCategory(QuestDefinition.unlockedGlobalByPeriod(period, chainId -> this.nextLevelForChain(chainId, period)), active, blocked, GLOBAL_ACTIVE_COUNT, randomFor(playerId, period, resetKey, slot++));
			addActiveFromCategory(QuestDefinition.unlockedKingdomByPeriod(period, chainId -> this.nextLevelForChain(chainId, period), playerKingdom), active, blocked, KINGDOM_ACTIVE_COUNT, randomFor(playerId, period, resetKey, slot++));
			for (JobType job : selectedJobs) {
				addActiveFromCategory(QuestDefinition.unlockedJobByPeriod(period, chainId -> this.nextLevelForChain(chainId, period), job), active, blocked, JOB_ACTIVE_COUNT, randomFor(playerId, period, resetKey, slot++));
			}
			if (active.size() > 1) {
				Collections.shuffle(active, randomFor(playerId, period, resetKey, slot++));
			}
		}

		/**
		 * Counts how many quests each category could supply, capped at its per-category count, and
		 * checks the active list matches exactly. Every id must exist, belong to this period and
		 * the player's kingdom or jobs, and appear only once.
		 */
		private boolean hasExpectedActive(QuestPeriod period, KingdomRegion playerKingdom, List<JobType> selectedJobs) {
			int expectedGlobal = Math.min(GLOBAL_ACTIVE_COUNT, QuestDefinition.unlockedGlobalByPeriod(period, chainId -> this.nextLevelForChain(chainId, period)).size());
			int expectedKingdom = Math.min(KINGDOM_ACTIVE_COUNT, QuestDefinition.unlockedKingdomByPeriod(period, chainId -> this.nextLevelForChain(chainId, period), playerKingdom).size());
			Map<JobType, Integer> expectedJobs = new HashMap<>();
			int expected = expectedGlobal + expectedKingdom;
			for (JobType job : selectedJobs) {
				int expectedJob = Math.min(JOB_ACTIVE_COUNT, QuestDefinition.unlockedJobByPeriod(period, chainId -> this.nextLevelForChain(chainId, period), job).size());
				expectedJobs.put(job, expectedJob);
				expected += expectedJob;
			}
			List<String> active = this.activeQuestIds.get(period);
			if (active.size() != expected) {
				return false;
			}
			Set<String> seen = new HashSet<>();
			int globalCount = 0;
			int kingdomCount = 0;
			Map<JobType, Integer> jobCounts = new HashMap<>();
			for (String questId : active) {
				QuestDefinition definition = QuestDefinition.byId(questId);
				if (definition == null || definition.period() != period || !belongsToPeriod(questId, period, playerKingdom, selectedJobs) || !seen.add(questId)) {
					return false;
				}
				// A definition flagged as a kingdom quest is counted as kingdom even if it also
				// carries a job type.
				if (definition.kingdomQuest()) {
					kingdomCount++;
				} else if (definition.jobType() == null) {
					globalCount++;
				} else {
					jobCounts.merge(definition.jobType(), 1, Integer::sum);
				}
			}
			if (globalCount != expectedGlobal) {
				return false;
			}
			if (kingdomCount != expectedKingdom) {
				return false;
			}
			for (Map.Entry<JobType, Integer> entry : expectedJobs.entrySet()) {
				if (jobCounts.getOrDefault(entry.getKey(), 0) != entry.getValue()) {
					return false;
				}
			}
			return true;
		}

		private void prunePeriod(QuestPeriod period, KingdomRegion playerKingdom, List<JobType> selectedJobs) {
			this.activeQuestIds.get(period).removeIf(id -> !belongsToPeriod(id, period, playerKingdom, selectedJobs));
			this.blockedQuestIds.get(period).removeIf(id -> !belongsToPeriod(id, period, playerKingdom, selectedJobs));
		}

		/**
		 * Ids with no definition are removed as well, whatever their period.
		 */
		private void clearCompleted(QuestPeriod period) {
			this.completedQuestIds.removeIf(id -> {
				QuestDefinition definition = QuestDefinition.byId(id);
				return definition == null || definition.period() == period;
			});
			this.claimableQuestIds.removeIf(id -> {
				QuestDefinition definition = QuestDefinition.byId(id);
				return definition == null || definition.period() == period;
			});
		}

		private void clearProgress(QuestPeriod period) {
			this.progressByQuestId.keySet().removeIf(id -> {
				QuestDefinition definition = QuestDefinition.byId(id);
				return definition == null || definition.period() == period;
			});
		}

		/**
		 * Uses the stored level, or the chain's first level if none is stored or the stored one is
		 * lower, and asks for the next available level from there with no period limit.
		 */
		private int nextLevelForChain(String chainId) {
			int firstLevel = QuestDefinition.firstLevelForChain(chainId);
			int storedLevel = this.chainLevels.getOrDefault(chainId, firstLevel);
			return QuestDefinition.nextAvailableLevel(chainId, Math.max(firstLevel, storedLevel));
		}

		private int nextLevelForChain(String chainId, QuestPeriod period) {
			int firstLevel = QuestDefinition.firstLevelForChain(chainId);
			int storedLevel = this.chainLevels.getOrDefault(chainId, firstLevel);
			return QuestDefinition.nextAvailableLevelForPeriod(chainId, Math.max(firstLevel, storedLevel), period);
		}

		/**
		 * Moves the stored level past this quest only when its level is at or beyond the chain's
		 * current next level, so completing an older step never lowers it.
		 */
		private void advanceChain(QuestDefinition definition) {
			int current = this.nextLevelForChain(definition.chainId());
			if (definition.level() >= current) {
				this.chainLevels.put(definition.chainId(), QuestDefinition.nextLevelAfter(definition.chainId(), definition.level()));
			}
		}

		/**
		 * Reached both from addProgress and from complete, so for one quest the chain may be
		 * checked twice; the level guard in advanceChain decides whether a second advance happens.
		 */
		private void markClaimable(QuestDefinition definition) {
			this.claimableQuestIds.add(definition.id());
			if (shouldBlockAfterCompletion(definition)) {
				this.blockedQuestIds.get(definition.period()).add(definition.id());
			}
			this.advanceChain(definition);
		}

		/**
		 * Quests above level 10 are blocked once done: level 11 is blocked, level 10 can be picked
		 * again in later resets.
		 */
		private static boolean shouldBlockAfterCompletion(QuestDefinition definition) {
			return definition.level() > 10;
		}

		/**
		 * Job quests need their job among the selected jobs and kingdom quests need a matching
		 * kingdom; quests with neither only need the right period.
		 */
		private static boolean belongsToPeriod(String questId, QuestPeriod period, KingdomRegion playerKingdom, List<JobType> selectedJobs) {
			QuestDefinition definition = QuestDefinition.byId(questId);
			if (definition == null || definition.period() != period) {
				return false;
			}
			if (definition.jobType() != null) {
				return selectedJobs.contains(definition.jobType());
			}
			if (definition.kingdomQuest()) {
				return definition.isKingdomQuestFor(playerKingdom);
			}
			return true;
		}

		/**
		 * Example: [A, null, A, B] becomes [A, B]. Order of first appearance is kept, so the same
		 * jobs in a different order count as a cache change.
		 */
		private static List<JobType> normalizeJobs(List<JobType> selectedJobs) {
			if (selectedJobs == null || selectedJobs.isEmpty()) {
				return List.of();
			}
			List<JobType> jobs = new ArrayList<>();
			for (JobType job : selectedJobs) {
				if (job != null && !jobs.contains(job)) {
					jobs.add(job);
				}
			}
			return List.copyOf(jobs);
		}

		/**
		 * Any change of a reset key, kingdom or job list makes the cache stale; it is also stale
		 * until the first full run after creation or loading.
		 */
		private boolean isEnsureCacheCurrent(QuestBookService.ResetKeys currentKeys, KingdomRegion playerKingdom, List<JobType> jobs) {
			return this.ensureCacheValid
					&& this.cachedDailyKey == currentKeys.daily()
					&& this.cachedWeeklyKey == currentKeys.weekly()
					&& this.cachedMonthlyKey == currentKeys.monthly()
					&& this.cachedKingdom == playerKingdom
					&& this.cachedJobs.equals(jobs);
		}

		private void updateEnsureCache(QuestBookService.ResetKeys currentKeys, KingdomRegion playerKingdom, List<JobType> jobs) {
			this.ensureCacheValid = true;
			this.cachedDailyKey = currentKeys.daily();
			this.cachedWeeklyKey = currentKeys.weekly();
			this.cachedMonthlyKey = currentKeys.monthly();
			this.cachedKingdom = playerKingdom;
			this.cachedJobs = jobs;
		}

		private static List<QuestDefinition> candidates(List<QuestDefinition> definitions, Set<String> blocked) {
			List<QuestDefinition> candidates = new ArrayList<>();
			for (QuestDefinition definition : definitions) {
				if (!blocked.contains(definition.id())) {
					candidates.add(definition);
				}
			}
			return candidates;
		}

		/**
		 * Picks up to expected quests. If too few unblocked candidates remain, every definition in
		 * the category is unblocked and the draw uses them all: with expected 1 and both of two
		 * quests blocked, both are unblocked and one is chosen.
		 */
		private static void addActiveFromCategory(List<QuestDefinition> definitions, List<String> active, Set<String> blocked, int expected, Random random) {
			int count = Math.min(expected, definitions.size());
			if (count <= 0) {
				return;
			}
			List<QuestDefinition> candidates = candidates(definitions, blocked);
			if (candidates.size() < count) {
				for (QuestDefinition definition : definitions) {
					blocked.remove(definition.id());
				}
				candidates = new ArrayList<>(definitions);
			}
			Collections.shuffle(candidates, random);
			for (int i = 0; i < count; i++) {
				active.add(candidates.get(i).id());
			}
		}

		/**
		 * Mixes both UUID halves, the reset key copied into the high and low 32 bits, the period
		 * ordinal and the slot, each multiplied by a fixed 64-bit constant. The current nanosecond
		 * time is also mixed in, so repeated calls with the same arguments give different
		 * sequences.
		 */
		private static Random randomFor(UUID playerId, QuestPeriod period, int resetKey, int slot) {
			long seed = playerId.getMostSignificantBits() ^ Long.rotateLeft(playerId.getLeastSignificantBits(), 21);
			seed ^= (((long) resetKey) << 32) ^ resetKey;
			seed ^= 0x9E3779B97F4A7C15L * (period.ordinal() + 1);
			seed ^= 0xBF58476D1CE4E5B9L * (slot + 1);
			seed ^= System.nanoTime();
			return new Random(seed);
		}

		private static ListTag saveStringList(Iterable<String> values) {
			ListTag list = new ListTag();
			for (String value : values) {
				list.add(StringTag.valueOf(value));
			}
			return list;
		}

		private static ListTag saveIntMap(Map<String, Integer> values, String keyName, String valueName) {
			ListTag list = new ListTag();
			for (Map.Entry<String, Integer> entry : values.entrySet()) {
				CompoundTag tag = new CompoundTag();
				tag.putString(keyName, entry.getKey());
				tag.putInt(valueName, entry.getValue());
				list.add(tag);
			}
			return list;
		}

		/**
		 * Entries that are not strings become "" and, like blank strings, are dropped.
		 */
		private static List<String> loadStringList(CompoundTag tag, String key) {
			return tag.getListOrEmpty(key).stream()
					.map(value -> value.asString().orElse(""))
					.filter(value -> !value.isBlank())
					.toList();
		}

		/**
		 * Entries with a blank or missing key are skipped; a missing value loads as 0.
		 */
		private static Map<String, Integer> loadIntMap(CompoundTag tag, String listName, String keyName, String valueName) {
			Map<String, Integer> values = new HashMap<>();
			for (CompoundTag entryTag : tag.getListOrEmpty(listName).compoundStream().toList()) {
				String key = entryTag.getStringOr(keyName, "");
				if (!key.isBlank()) {
					values.put(key, entryTag.getIntOr(valueName, 0));
				}
			}
			return values;
		}
	}
}
