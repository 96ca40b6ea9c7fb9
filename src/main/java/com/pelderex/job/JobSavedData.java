/*
 * Persists per-player job progress for the world: each player's selected jobs, worker levels
 * earned from job-exclusive quests, global experience and stat upgrades, recorded quest chains and
 * a queue of worker-level rewards. Callers fetch a player's mutable PlayerJobState through
 * getOrCreate and change it in place through its record and select methods. The registered codec
 * turns the whole map into a "players" list on save and rebuilds it on load. Loading checks stored
 * values: it drops unknown jobs, clamps negative counters to zero and reads older key names when
 * newer ones are absent.
 */
package com.pelderex.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class JobSavedData extends SavedData {
	private static final int QUESTS_PER_WORKER_LEVEL = 10;
	private static final int MAX_WORKER_LEVEL = 100;
	private static final int MAX_WORKER_QUESTS = QUESTS_PER_WORKER_LEVEL * MAX_WORKER_LEVEL;
	private static final int GLOBAL_EXPERIENCE_PER_LEVEL = 30;
	private static final int MAX_SELECTED_JOBS = 3;
	private static final int NEW_JOB_UNLOCK_CHAIN_COUNT = 2;

	/**
	 * Registers the saved data under the id "tco_economy:jobs", creating an empty instance when
	 * none is stored and converting through a CompoundTag codec built from the private load and
	 * save methods.
	 */
	public static final SavedDataType<JobSavedData> TYPE = new SavedDataType<>(
			Identifier.fromNamespaceAndPath("tco_economy", "jobs"),
			JobSavedData::new,
			CompoundTag.CODEC.xmap(JobSavedData::load, JobSavedData::save),
			DataFixTypes.SAVED_DATA_COMMAND_STORAGE
	);

	private final Map<UUID, PlayerJobState> players = new HashMap<>();

	/**
	 * The returned state is the live stored object, not a copy, so changes to it are part of the
	 * next save.
	 */
	public PlayerJobState getOrCreate(UUID playerId) {
		return this.players.computeIfAbsent(playerId, ignored -> new PlayerJobState());
	}

	private CompoundTag save() {
		CompoundTag root = new CompoundTag();
		ListTag playerList = new ListTag();
		for (Map.Entry<UUID, PlayerJobState> entry : this.players.entrySet()) {
			CompoundTag playerTag = new CompoundTag();
			playerTag.putString("uuid", entry.getKey().toString());
			// The player's fields are written into the same compound as its "uuid" key, so the
			// state's key names must not include "uuid".
			entry.getValue().save(playerTag);
			playerList.add(playerTag);
		}
		root.put("players", playerList);
		return root;
	}

	private static JobSavedData load(CompoundTag root) {
		JobSavedData data = new JobSavedData();
		// A missing "players" list yields no entries, giving an empty data object.
		for (CompoundTag playerTag : root.getListOrEmpty("players").compoundStream().toList()) {
			try {
				UUID playerId = UUID.fromString(playerTag.getStringOr("uuid", ""));
				data.players.put(playerId, PlayerJobState.load(playerTag));
			} catch (IllegalArgumentException ignored) {
				// Entries with a malformed UUID are skipped.
			}
		}
		return data;
	}

	public static final class PlayerJobState {
		private final List<String> selectedJobIds = new ArrayList<>();
		private boolean questBookGranted;
		private final Set<String> level50Chains = new HashSet<>();
		private final Set<String> level100Chains = new HashSet<>();
		private final Set<String> specialistAwardedJobs = new HashSet<>();
		private final Map<String, Integer> exclusiveQuestCompletions = new HashMap<>();
		private final List<PendingWorkerReward> pendingWorkerRewards = new ArrayList<>();
		private int globalExperiencePoints;
		private int pendingGlobalStatChoices;
		private int healthUpgrades;
		private int damageUpgrades;
		private int armorUpgrades;
		private int speedUpgrades;

		/**
		 * The most recently selected job counts as current, because selectJob appends and never
		 * reorders; this is null when nothing is selected or the last id no longer resolves.
		 */
		public JobType currentJob() {
			if (this.selectedJobIds.isEmpty()) {
				return null;
			}
			return JobType.byId(this.selectedJobIds.get(this.selectedJobIds.size() - 1));
		}

		/**
		 * Ids that JobType.byId cannot resolve are skipped, so this can be shorter than
		 * selectedJobIds().
		 */
		public List<JobType> selectedJobs() {
			List<JobType> jobs = new ArrayList<>();
			for (String jobId : this.selectedJobIds) {
				JobType job = JobType.byId(jobId);
				if (job != null) {
					jobs.add(job);
				}
			}
			return List.copyOf(jobs);
		}

		public List<String> selectedJobIds() {
			return List.copyOf(this.selectedJobIds);
		}

		public boolean hasJob() {
			return !this.selectedJobs().isEmpty();
		}

		public boolean hasJob(JobType job) {
			return job != null && this.selectedJobIds.contains(job.id());
		}

		public boolean canChooseJob() {
			// Counts only resolvable jobs, so a stored unknown id does not take up a slot.
			return this.selectedJobs().size() < this.unlockedJobSlots();
		}

		public boolean selectJob(JobType job) {
			if (job == null || this.hasJob(job) || !this.canChooseJob()) {
				return false;
			}

			this.selectedJobIds.add(job.id());
			return true;
		}

		/**
		 * Slots start at one and only grow through selected jobs, for example two selected jobs
		 * where the first has two level-50 chains and the second has one gives 2 slots; the result
		 * never exceeds 3.
		 */
		public int unlockedJobSlots() {
			if (this.selectedJobIds.isEmpty()) {
				return 1;
			}

			// Each selected job with enough level-50 chains unlocks one more slot.
			int slots = 1;
			for (JobType job : this.selectedJobs()) {
				if (this.level50Count(job) >= NEW_JOB_UNLOCK_CHAIN_COUNT) {
					slots++;
				}
			}
			return Math.min(MAX_SELECTED_JOBS, slots);
		}

		public int workerLevel(JobType job) {
			if (job == null) {
				return 0;
			}
			// Stored counts are clamped at zero before dividing.
			int completions = Math.max(0, this.exclusiveQuestCompletions.getOrDefault(job.id(), 0));
			// Ten completions per level, for example 57 completions gives level 5, capped at level
			// 100.
			return Math.min(MAX_WORKER_LEVEL, completions / QUESTS_PER_WORKER_LEVEL);
		}

		public int workerLevelProgress(JobType job) {
			if (job == null) {
				return 0;
			}
			int completions = Math.max(0, this.exclusiveQuestCompletions.getOrDefault(job.id(), 0));
			// At the 1000-completion cap the bar reports a full 10 of 10 instead of wrapping to 0;
			// below it, 57 completions reports 7.
			if (completions >= MAX_WORKER_QUESTS) {
				return QUESTS_PER_WORKER_LEVEL;
			}
			return completions % QUESTS_PER_WORKER_LEVEL;
		}

		/**
		 * The target is 10 for every job; the argument is not used.
		 */
		public int workerLevelTarget(JobType job) {
			return QUESTS_PER_WORKER_LEVEL;
		}

		public int globalLevel() {
			// Thirty points per level, for example 95 points gives level 3 with 5 points of
			// progress below.
			return Math.max(0, this.globalExperiencePoints) / GLOBAL_EXPERIENCE_PER_LEVEL;
		}

		public int globalLevelProgress() {
			return Math.max(0, this.globalExperiencePoints) % GLOBAL_EXPERIENCE_PER_LEVEL;
		}

		public int globalLevelTarget() {
			return GLOBAL_EXPERIENCE_PER_LEVEL;
		}

		public List<Integer> recordExclusiveQuestCompleted(JobType job) {
			if (job == null) {
				return List.of();
			}
			int completions = Math.max(0, this.exclusiveQuestCompletions.getOrDefault(job.id(), 0));
			int oldLevel = this.workerLevel(job);
			// Completions stop at 1000, so calls at the cap leave the level unchanged and queue
			// nothing.
			int updatedCompletions = Math.min(MAX_WORKER_QUESTS, completions + 1);
			this.exclusiveQuestCompletions.put(job.id(), updatedCompletions);
			int newLevel = this.workerLevel(job);
			if (newLevel <= oldLevel) {
				return List.of();
			}
			// Queue a reward for every level gained.
			List<Integer> gainedLevels = new ArrayList<>();
			// One reward is queued per level crossed, for example going from 49 to 50 completions
			// raises level 4 to 5 and queues (job, 5).
			for (int level = oldLevel + 1; level <= newLevel; level++) {
				this.pendingWorkerRewards.add(new PendingWorkerReward(job.id(), level));
				gainedLevels.add(level);
			}
			return List.copyOf(gainedLevels);
		}

		/**
		 * Non-positive amounts change nothing; otherwise each level crossed adds one stat choice,
		 * for example 20 stored points plus 25 reaches level 1 and grants one choice.
		 */
		public int recordGlobalQuestCompleted(int experiencePoints) {
			if (experiencePoints <= 0) {
				return 0;
			}
			int oldLevel = this.globalLevel();
			this.globalExperiencePoints = safeAdd(this.globalExperiencePoints, experiencePoints);
			int gainedLevels = Math.max(0, this.globalLevel() - oldLevel);
			this.pendingGlobalStatChoices = safeAdd(this.pendingGlobalStatChoices, gainedLevels);
			return gainedLevels;
		}

		public int pendingGlobalStatChoices() {
			return Math.max(0, this.pendingGlobalStatChoices);
		}

		public boolean chooseGlobalStat(String statId) {
			if (this.pendingGlobalStatChoices <= 0 || statId == null) {
				return false;
			}
			switch (statId) {
				case "health" -> this.healthUpgrades = safeAdd(this.healthUpgrades, 1);
				case "damage" -> this.damageUpgrades = safeAdd(this.damageUpgrades, 1);
				case "armor" -> this.armorUpgrades = safeAdd(this.armorUpgrades, 1);
				case "speed" -> this.speedUpgrades = safeAdd(this.speedUpgrades, 1);
				// An unknown stat id returns before the decrement, so the pending choice is kept.
				default -> {
					return false;
				}
			}
			this.pendingGlobalStatChoices--;
			return true;
		}

		public int healthUpgrades() {
			return Math.max(0, this.healthUpgrades);
		}

		public int damageUpgrades() {
			return Math.max(0, this.damageUpgrades);
		}

		public int armorUpgrades() {
			return Math.max(0, this.armorUpgrades);
		}

		public int speedUpgrades() {
			return Math.max(0, this.speedUpgrades);
		}

		/**
		 * Rewards form a first-in, first-out queue: this peeks at the head without removing it,
		 * and consumePendingWorkerReward removes it.
		 */
		public PendingWorkerReward nextPendingWorkerReward() {
			return this.pendingWorkerRewards.isEmpty() ? null : this.pendingWorkerRewards.get(0);
		}

		public boolean hasPendingWorkerReward() {
			return this.nextPendingWorkerReward() != null;
		}

		public PendingWorkerReward consumePendingWorkerReward() {
			return this.pendingWorkerRewards.isEmpty() ? null : this.pendingWorkerRewards.remove(0);
		}

		public boolean hasQuestBookGranted() {
			return this.questBookGranted;
		}

		public void markQuestBookGranted() {
			this.questBookGranted = true;
		}

		/**
		 * Returns false for a null or blank chain and for a chain already recorded for this job,
		 * so callers can treat true as a first completion.
		 */
		public boolean recordLevel100Chain(JobType job, String chainId) {
			if (job == null || chainId == null || chainId.isBlank()) {
				return false;
			}
			return this.level100Chains.add(chainKey(job, chainId));
		}

		public boolean recordLevel50Chain(JobType job, String chainId) {
			if (job == null || chainId == null || chainId.isBlank()) {
				return false;
			}
			return this.level50Chains.add(chainKey(job, chainId));
		}

		public int level50Count(JobType job) {
			return countChains(this.level50Chains, job);
		}

		public int level100Count(JobType job) {
			return countChains(this.level100Chains, job);
		}

		private static int countChains(Set<String> chains, JobType job) {
			if (job == null) {
				return 0;
			}
			// The colon in the prefix keeps jobs whose ids start the same apart, for example
			// "mine:" does not match keys stored for "miner".
			String prefix = job.id() + ":";
			int count = 0;
			for (String chain : chains) {
				if (chain.startsWith(prefix)) {
					count++;
				}
			}
			return count;
		}

		public boolean hasSpecialistAwarded(JobType job) {
			return job != null && this.specialistAwardedJobs.contains(job.id());
		}

		public void markSpecialistAwarded(JobType job) {
			if (job != null) {
				this.specialistAwardedJobs.add(job.id());
			}
		}

		private static String chainKey(JobType job, String chainId) {
			return job.id() + ":" + chainId;
		}

		private void save(CompoundTag tag) {
			// The last selected job is also written under the single-job key, which load reads
			// when the list is empty.
			tag.putString("currentJob", this.currentJob() == null ? "" : this.currentJob().id());
			tag.put("selectedJobs", saveStringList(this.selectedJobIds));
			tag.putBoolean("questBookGranted", this.questBookGranted);
			tag.put("level50Chains", saveStringList(this.level50Chains));
			tag.put("level100Chains", saveStringList(this.level100Chains));
			tag.put("specialistAwardedJobs", saveStringList(this.specialistAwardedJobs));
			tag.put("exclusiveQuestCompletions", saveIntMap(this.exclusiveQuestCompletions, "job", "count"));
			tag.put("pendingWorkerRewards", savePendingWorkerRewards(this.pendingWorkerRewards));
			// Also written under the older key name.
			tag.putInt("globalQuestCompletions", this.globalExperiencePoints);
			tag.putInt("globalExperiencePoints", this.globalExperiencePoints);
			tag.putInt("pendingGlobalStatChoices", this.pendingGlobalStatChoices);
			tag.putInt("healthUpgrades", this.healthUpgrades);
			tag.putInt("damageUpgrades", this.damageUpgrades);
			tag.putInt("armorUpgrades", this.armorUpgrades);
			tag.putInt("speedUpgrades", this.speedUpgrades);
		}

		private static PlayerJobState load(CompoundTag tag) {
			PlayerJobState state = new PlayerJobState();
			// Keeps stored order, because the last entry becomes the current job; duplicates and
			// unknown ids are dropped and at most three jobs are kept.
			for (String jobId : loadStringListOrdered(tag, "selectedJobs")) {
				JobType job = JobType.byId(jobId);
				if (job != null
						&& !state.selectedJobIds.contains(job.id())
						&& state.selectedJobIds.size() < MAX_SELECTED_JOBS) {
					state.selectedJobIds.add(job.id());
				}
			}
			// Fall back to the single-job field when no job list is stored.
			if (state.selectedJobIds.isEmpty()) {
				JobType legacyJob = JobType.byId(tag.getStringOr("currentJob", ""));
				if (legacyJob != null) {
					state.selectedJobIds.add(legacyJob.id());
				}
			}
			state.questBookGranted = tag.getBooleanOr("questBookGranted", false);
			state.level50Chains.addAll(loadStringList(tag, "level50Chains"));
			state.level100Chains.addAll(loadStringList(tag, "level100Chains"));
			// A level-100 chain also counts as a level-50 chain.
			state.level50Chains.addAll(state.level100Chains);
			state.specialistAwardedJobs.addAll(loadStringList(tag, "specialistAwardedJobs"));
			state.exclusiveQuestCompletions.putAll(loadIntMap(tag, "exclusiveQuestCompletions", "job", "count"));
			state.pendingWorkerRewards.addAll(loadPendingWorkerRewards(tag, "pendingWorkerRewards"));
			// Prefers the newer key and falls back to the older one when it is absent, clamped at
			// zero.
			state.globalExperiencePoints = Math.max(0, tag.getIntOr("globalExperiencePoints", tag.getIntOr("globalQuestCompletions", 0)));
			state.pendingGlobalStatChoices = Math.max(0, tag.getIntOr("pendingGlobalStatChoices", 0));
			state.healthUpgrades = Math.max(0, tag.getIntOr("healthUpgrades", 0));
			state.damageUpgrades = Math.max(0, tag.getIntOr("damageUpgrades", 0));
			state.armorUpgrades = Math.max(0, tag.getIntOr("armorUpgrades", 0));
			state.speedUpgrades = Math.max(0, tag.getIntOr("speedUpgrades", 0));
			return state;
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

		private static ListTag savePendingWorkerRewards(List<PendingWorkerReward> rewards) {
			ListTag list = new ListTag();
			for (PendingWorkerReward reward : rewards) {
				CompoundTag tag = new CompoundTag();
				tag.putString("job", reward.jobId());
				tag.putInt("level", reward.level());
				list.add(tag);
			}
			return list;
		}

		/**
		 * Entries that are not strings become blank and are dropped; the result is a set, so order
		 * and duplicates are lost, which is why selectedJobs uses the ordered variant below.
		 */
		private static Set<String> loadStringList(CompoundTag tag, String key) {
			Set<String> values = new HashSet<>();
			for (String value : tag.getListOrEmpty(key).stream()
					.map(element -> element.asString().orElse(""))
					.filter(value -> !value.isBlank())
					.toList()) {
				values.add(value);
			}
			return values;
		}

		private static List<String> loadStringListOrdered(CompoundTag tag, String key) {
			return tag.getListOrEmpty(key).stream()
					.map(element -> element.asString().orElse(""))
					.filter(value -> !value.isBlank())
					.toList();
		}

		private static Map<String, Integer> loadIntMap(CompoundTag tag, String listName, String keyName, String valueName) {
			Map<String, Integer> values = new HashMap<>();
			for (CompoundTag entryTag : tag.getListOrEmpty(listName).compoundStream().toList()) {
				String key = entryTag.getStringOr(keyName, "");
				if (!key.isBlank()) {
					// Negative stored counts are raised to zero and entries with a blank key are
					// skipped.
					values.put(key, Math.max(0, entryTag.getIntOr(valueName, 0)));
				}
			}
			return values;
		}

		private static List<PendingWorkerReward> loadPendingWorkerRewards(CompoundTag tag, String listName) {
			List<PendingWorkerReward> rewards = new ArrayList<>();
			for (CompoundTag entryTag : tag.getListOrEmpty(listName).compoundStream().toList()) {
				String jobId = entryTag.getStringOr("job", "");
				JobType job = JobType.byId(jobId);
				if (job == null) {
					continue;
				}
				// Rewards for unknown jobs are dropped; a missing level defaults to 1 and the
				// record constructor then clamps it to 1..100.
				rewards.add(new PendingWorkerReward(job.id(), entryTag.getIntOr("level", 1)));
			}
			return rewards;
		}

		// Adds without overflowing past Integer.MAX_VALUE and never returns a negative value.
		private static int safeAdd(int current, int amount) {
			// A non-positive amount only clamps current at zero.
			if (amount <= 0) {
				return Math.max(0, current);
			}
			// Checked before adding so the sum cannot wrap, for example Integer.MAX_VALUE - 5 plus
			// 10 returns Integer.MAX_VALUE.
			if (current > Integer.MAX_VALUE - amount) {
				return Integer.MAX_VALUE;
			}
			return Math.max(0, current) + amount;
		}

		public record PendingWorkerReward(String jobId, int level) {
			public PendingWorkerReward {
				// A null job id becomes empty and the level is clamped to 1..100, so every stored
				// reward has a usable level.
				jobId = jobId == null ? "" : jobId;
				level = Math.max(1, Math.min(MAX_WORKER_LEVEL, level));
			}

			public JobType job() {
				// May return null if the id no longer resolves to a job.
				return JobType.byId(this.jobId);
			}

			public boolean milestoneLevel() {
				// Every fifth level counts as a milestone, for example levels 5, 10 and 100.
				return this.level % 5 == 0;
			}
		}
	}
}
