package com.pelderex.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Spawns and despawns the four mini-boss kinds in the overworld, driven by server ticks. The
 * counters and activity map live only in memory.
 */
public final class MiniBossSpawnService {
    /**
     * 1200 ticks, which is one minute at 20 ticks per second.
     */
    private static final int TICK_INTERVAL = 20 * 60;
    private static final int DESPAWN_CHECK_INTERVAL = 100;
    /**
     * 1800 ticks, which is 90 seconds without fighting.
     */
    private static final int INACTIVE_DESPAWN_TICKS = 20 * 90;
    private static final double PLAYER_DESPAWN_DISTANCE = 256.0D;
    private static final double COMBAT_TARGET_DISTANCE = 96.0D;
    private static final float NIGHT_SPAWN_CHANCE = 0.10F;
    private static final float ANY_TIME_SPAWN_CHANCE = 0.20F;
    private static final int SAME_TYPE_RADIUS = 1500;
    private static final int DEFAULT_MAX_IN_AREA = 1;
    private static final int GRAND_WOLF_MAX_IN_AREA = 4;
    private static final int GROUND_MIN_SPAWN_DISTANCE = 128;
    private static final int GROUND_MAX_SPAWN_DISTANCE = 224;
    private static final int PHANTOM_MIN_SPAWN_DISTANCE = 160;
    private static final int PHANTOM_MAX_SPAWN_DISTANCE = 256;
    private static final int SPAWN_ATTEMPTS = 36;
    private static final long DAY_LENGTH = 24_000L;
    /**
     * Night runs from time 13000 through 22999 of the 24000-tick day.
     */
    private static final long NIGHT_START = 13_000L;
    private static final long NIGHT_END = 23_000L;

    /**
     * Keyed by UUID. It is cleared on despawn and unregister and lost on restart, so the
     * inactivity clock starts over after one.
     */
    private static final Map<UUID, Integer> LAST_ACTIVITY_TICK = new HashMap<>();

    private static int spawnTickCounter;
    private static int despawnTickCounter;

    private MiniBossSpawnService() {
    }

    public static void tick(MinecraftServer server) {
        despawnTickCounter++;
        // Despawn checks run every 100 ticks (5 seconds), separate from the per-minute spawn pass,
        // and continue even when no players qualify for spawning.
        if (despawnTickCounter % DESPAWN_CHECK_INTERVAL == 0) {
            despawnInactiveMiniBosses(server);
        }

        spawnTickCounter++;
        if (spawnTickCounter % TICK_INTERVAL != 0) return;

        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;

        List<ServerPlayer> players = server.getPlayerList().getPlayers().stream()
                .filter(player -> player.level() == level && !player.isSpectator())
                .toList();
        if (players.isEmpty()) return;

        MiniBossSpawnSavedData data = getData(level);
        // Loaded bosses are re-recorded before the spawn attempts, so the area caps use current
        // positions.
        synchronizeLoadedMiniBosses(level, data);
        attemptGroundSpawn(level, players, data, ModEntities.GRAND_WOLF, MiniBossSpawnSavedData.Kind.GRAND_WOLF, ANY_TIME_SPAWN_CHANCE, false, GRAND_WOLF_MAX_IN_AREA);
        attemptGroundSpawn(level, players, data, ModEntities.POISON_ZOMBIE, MiniBossSpawnSavedData.Kind.POISON_ZOMBIE, NIGHT_SPAWN_CHANCE, true, DEFAULT_MAX_IN_AREA);
        attemptGroundSpawn(level, players, data, ModEntities.SKELETON_KING, MiniBossSpawnSavedData.Kind.SKELETON_KING, NIGHT_SPAWN_CHANCE, true, DEFAULT_MAX_IN_AREA);
        attemptPhantomSpawn(level, players, data);
    }

    private static <T extends Mob> void attemptGroundSpawn(ServerLevel level, List<ServerPlayer> players, MiniBossSpawnSavedData data, EntityType<T> entityType, MiniBossSpawnSavedData.Kind kind, float chance, boolean nightOnly, int maxInArea) {
        if (nightOnly && !isNight(level)) return;
        // This is a chance per one-minute pass: 20% for the grand wolf and phantom, and 10% for
        // the night-only kinds.
        if (level.getRandom().nextFloat() >= chance) return;

        ServerPlayer player = randomPlayer(players, level.getRandom());
        BlockPos pos = randomPosNear(level, players, player, GROUND_MIN_SPAWN_DISTANCE, GROUND_MAX_SPAWN_DISTANCE, false);
        if (pos == null) return;
        // The cap is checked against the chosen spot. Up to 4 grand wolves, or 1 of any other
        // kind, may be within 1500 blocks.
        if (data.countWithin(kind, pos.getX() + 0.5D, pos.getZ() + 0.5D, SAME_TYPE_RADIUS) >= maxInArea) return;

        T entity = spawnAt(level, entityType, pos);
        if (entity != null) data.track(entity, kind);
    }

    private static void attemptPhantomSpawn(ServerLevel level, List<ServerPlayer> players, MiniBossSpawnSavedData data) {
        if (level.getRandom().nextFloat() >= ANY_TIME_SPAWN_CHANCE) return;

        ServerPlayer player = randomPlayer(players, level.getRandom());
        BlockPos basePos = randomPosNear(level, players, player, PHANTOM_MIN_SPAWN_DISTANCE, PHANTOM_MAX_SPAWN_DISTANCE, true);
        if (basePos == null) return;
        if (data.countWithin(MiniBossSpawnSavedData.Kind.DAY_PHANTOM, basePos.getX() + 0.5D, basePos.getZ() + 0.5D, SAME_TYPE_RADIUS) >= DEFAULT_MAX_IN_AREA) {
            return;
        }

        DayPhantomEntity phantom = ModEntities.DAY_PHANTOM.create(level, EntitySpawnReason.NATURAL);
        if (phantom == null) return;

        // The phantom goes 18 to 29 blocks above the surface, but never higher than 4 below the
        // build limit.
        int y = Math.min(level.getMaxY() - 4, basePos.getY() + 18 + level.getRandom().nextInt(12));
        phantom.snapTo(basePos.getX() + 0.5D, y, basePos.getZ() + 0.5D, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (level.noCollision(phantom)) {
            phantom.setPersistenceRequired();
            if (level.addFreshEntity(phantom)) data.track(phantom, MiniBossSpawnSavedData.Kind.DAY_PHANTOM);
        }
    }

    public static void unregister(ServerLevel level, Entity entity) {
        getData(level).remove(entity.getUUID());
        LAST_ACTIVITY_TICK.remove(entity.getUUID());
    }

    private static void synchronizeLoadedMiniBosses(ServerLevel level, MiniBossSpawnSavedData data) {
        synchronizeLoaded(level, data, GrandWolfEntity.class, MiniBossSpawnSavedData.Kind.GRAND_WOLF);
        synchronizeLoaded(level, data, PoisonZombieEntity.class, MiniBossSpawnSavedData.Kind.POISON_ZOMBIE);
        synchronizeLoaded(level, data, SkeletonKingEntity.class, MiniBossSpawnSavedData.Kind.SKELETON_KING);
        synchronizeLoaded(level, data, DayPhantomEntity.class, MiniBossSpawnSavedData.Kind.DAY_PHANTOM);
    }

    private static <T extends Mob> void synchronizeLoaded(ServerLevel level, MiniBossSpawnSavedData data, Class<T> entityClass, MiniBossSpawnSavedData.Kind kind) {
        // Only loaded, living bosses are found. Forcing persistence stops ordinary mob despawning,
        // so removal happens only through this service.
        for (T entity : level.getEntities(EntityTypeTest.forClass(entityClass), candidate -> candidate.isAlive() && !candidate.isRemoved())) {
            entity.setPersistenceRequired();
            data.track(entity, kind);
        }
    }

    private static void despawnInactiveMiniBosses(MinecraftServer server) {
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;

        MiniBossSpawnSavedData data = getData(level);
        checkDespawn(level, data, GrandWolfEntity.class);
        checkDespawn(level, data, PoisonZombieEntity.class);
        checkDespawn(level, data, SkeletonKingEntity.class);
        checkDespawn(level, data, DayPhantomEntity.class);
    }

    private static <T extends Mob> void checkDespawn(ServerLevel level, MiniBossSpawnSavedData data, Class<T> entityClass) {
        int currentTick = level.getServer().getTickCount();
        for (T entity : level.getEntities(EntityTypeTest.forClass(entityClass), candidate -> candidate.isAlive() && !candidate.isRemoved())) {
            UUID entityId = entity.getUUID();
            // With no survival or adventure player within 256 blocks horizontally, the boss is
            // removed right away, even mid-fight.
            if (!hasNearbyPlayer(level, entity, PLAYER_DESPAWN_DISTANCE)) {
                despawn(level, data, entity);
                continue;
            }

            if (isActivelyFighting(entity, level)) {
                LAST_ACTIVITY_TICK.put(entityId, currentTick);
                continue;
            }

            // The first inactive sighting starts the clock at now. The boss is removed 1800 ticks
            // after its last recorded fight.
            int lastActivity = LAST_ACTIVITY_TICK.computeIfAbsent(entityId, ignored -> currentTick);
            if (currentTick - lastActivity >= INACTIVE_DESPAWN_TICKS) {
                despawn(level, data, entity);
            }
        }
    }

    private static boolean hasNearbyPlayer(ServerLevel level, Mob entity, double distance) {
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || player.isCreative()) continue;
            if (isWithinHorizontalDistance(entity.getX(), entity.getZ(), player.getX(), player.getZ(), (int) distance)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isActivelyFighting(Mob entity, ServerLevel level) {
        LivingEntity target = entity.getTarget();
        if (target == null || !MiniBossTargets.canTarget(target, level)) return false;
        // The target must be a valid mini-boss target within 96 blocks in full 3D distance.
        return entity.distanceToSqr(target) <= COMBAT_TARGET_DISTANCE * COMBAT_TARGET_DISTANCE;
    }

    /**
     * The saved entry and activity record are removed before discard, so the area cap frees up
     * right away.
     */
    private static void despawn(ServerLevel level, MiniBossSpawnSavedData data, Mob entity) {
        UUID entityId = entity.getUUID();
        data.remove(entityId);
        LAST_ACTIVITY_TICK.remove(entityId);
        entity.discard();
    }

    private static <T extends Mob> T spawnAt(ServerLevel level, EntityType<T> entityType, BlockPos pos) {
        T entity = entityType.create(level, EntitySpawnReason.NATURAL);
        if (entity == null) return null;

        entity.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (level.noCollision(entity)) {
            entity.setPersistenceRequired();
            if (level.addFreshEntity(entity)) return entity;
        }
        return null;
    }

    private static ServerPlayer randomPlayer(List<ServerPlayer> players, RandomSource random) {
        return players.get(random.nextInt(players.size()));
    }

    private static BlockPos randomPosNear(ServerLevel level, List<ServerPlayer> players, ServerPlayer center, int minDistance, int maxDistance, boolean allowAirAbove) {
        RandomSource random = level.getRandom();
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // The distance is inclusive at both ends, for example 128 to 224 for ground spawns.
            int distance = minDistance + random.nextInt(maxDistance - minDistance + 1);
            int x = (int) Math.floor(center.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(center.getZ() + Math.sin(angle) * distance);
            BlockPos chunkCheckPos = new BlockPos(x, level.getMinY(), z);
            // Unloaded chunks are skipped so picking a spot never loads one.
            if (!level.hasChunkAt(chunkCheckPos)) continue;

            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // The spot must be at least minDistance from every player, not only the chosen one.
            if (!isFarEnoughFromPlayers(pos, players, minDistance)) continue;
            // Flooring plus the 0.5 block centre can push the spot just past maxDistance, so it is
            // checked again here.
            if (!isWithinHorizontalDistance(pos.getX() + 0.5D, pos.getZ() + 0.5D, center.getX(), center.getZ(), maxDistance)) continue;
            if (isSafeSpawn(level, pos, allowAirAbove)) return pos;
        }
        return null;
    }

    private static boolean isSafeSpawn(ServerLevel level, BlockPos pos, boolean allowAirAbove) {
        BlockPos below = pos.below();
        if (!level.getBlockState(below).isSolid()) return false;
        if (allowAirAbove) return true;
        // Ground bosses need two air blocks above solid ground. Phantoms only need solid ground,
        // since they are raised before spawning.
        return level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir();
    }

    private static boolean isFarEnoughFromPlayers(BlockPos pos, List<ServerPlayer> players, int minDistance) {
        double x = pos.getX() + 0.5D;
        double z = pos.getZ() + 0.5D;
        for (ServerPlayer player : players) {
            if (isCloserThanHorizontalDistance(x, z, player.getX(), player.getZ(), minDistance)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isCloserThanHorizontalDistance(double x, double z, double targetX, double targetZ, int distance) {
        double dx = x - targetX;
        double dz = z - targetZ;
        return dx * dx + dz * dz < distance * (double) distance;
    }

    private static boolean isWithinHorizontalDistance(double x, double z, double targetX, double targetZ, int distance) {
        double dx = x - targetX;
        double dz = z - targetZ;
        return dx * dx + dz * dz <= distance * (double) distance;
    }

    private static boolean isNight(ServerLevel level) {
        // floorMod keeps the time in 0 to 23999 even when the clock value is negative.
        long dayTime = Math.floorMod(level.getOverworldClockTime(), DAY_LENGTH);
        return dayTime >= NIGHT_START && dayTime < NIGHT_END;
    }

    private static MiniBossSpawnSavedData getData(ServerLevel level) {
        // The data always comes from the overworld's storage, whatever level is passed in.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(MiniBossSpawnSavedData.TYPE);
    }
}
