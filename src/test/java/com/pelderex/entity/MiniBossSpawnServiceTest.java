/*
 * Tests the natural mini-boss spawner through StandInGame ticks: where and when a boss appears,
 * how it is recorded in MiniBossSpawnSavedData, what it drops, and when it is removed. After each
 * tick the tests scan every entity in the level and count any of the four boss classes as a spawn.
 * They read the records through the level's data storage using MiniBossSpawnSavedData.TYPE. While
 * a boss lives there must be exactly one record near it; that record must survive a save and a
 * reload into a new game and must be gone once the boss dies.
 */
package com.pelderex.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class MiniBossSpawnServiceTest {
    @Test
    void aMiniBossSpawnsAwayFromThePlayerIsRecordedAndDropsLootWhenKilled() {
        StandInGame game = new StandInGame();
        ServerPlayer player = playerAt(game, "boss_hunter", 0.5, 0.5);

        Mob boss = null;
        // Allows up to 120,000 ticks, which is one hundred minutes at twenty ticks a second.
        // Within one tick the last boss in the scan wins, and the loop ends after the first tick
        // that finds any boss.
        for (int tick = 0; boss == null && tick < 120_000; tick++) {
            game.tick(1);
            for (Entity entity : game.level.getAllEntities()) {
                boss = isMiniBoss(entity) ? (Mob) entity : boss;
            }
        }
        assertNotNull(boss);
        // Horizontal distance from the player at (0.5, 0.5); height is ignored.
        double distance = Math.sqrt(Math.pow(boss.getX() - 0.5, 2) + Math.pow(boss.getZ() - 0.5, 2));
        boolean phantom = boss instanceof DayPhantomEntity;
        // A Day Phantom must land 160 to 256 blocks out, every other kind 128 to 224 blocks.
        assertTrue(distance >= (phantom ? 160 : 128) && distance <= (phantom ? 256 : 224), "distance " + distance);
        assertTrue(boss.isPersistenceRequired());
        // Counts records of this kind within one block of where the boss stands.
        assertEquals(1, records(game).countWithin(kindOf(boss), boss.getX(), boss.getZ(), 1));

        // The saved tag is loaded into a separate new game, so the record must come through
        // serialisation and not from shared memory.
        CompoundTag saved = game.level.getDataStorage().saveAll();
        StandInGame reloaded = new StandInGame();
        reloaded.level.getDataStorage().loadAll(saved);
        assertEquals(1, records(reloaded).countWithin(kindOf(boss), boss.getX(), boss.getZ(), 1));

        // 1000 damage credited to the player kills the boss, and the record near it must disappear
        // at once.
        boss.hurtServer(game.level, game.level.damageSources().playerAttack(player), 1000.0F);
        assertEquals(0, records(game).countWithin(kindOf(boss), boss.getX(), boss.getZ(), 1));
        // Loot is searched only in the boss's box grown by one block on each side.
        List<ItemEntity> loot = game.level.getEntitiesOfClass(ItemEntity.class, boss.getBoundingBox().inflate(1.0D), entity -> true);
        assertEquals(1, loot.size());
        ItemEntity reward = loot.get(0);
        assertTrue(Set.of(Items.ENDER_PEARL, Items.BLAZE_ROD, Items.ANCIENT_DEBRIS, Items.DIAMOND).contains(reward.getItem().getItem()));
        // A diamond reward is a stack of 2; each of the other rewards is a single item.
        assertEquals(reward.getItem().is(Items.DIAMOND) ? 2 : 1, reward.getItem().getCount());
    }

    @Test
    void spawnsNeedAPlayingPlayerRespectTheAreaCapAndNightOnlyKindsWaitForNight() {
        StandInGame game = new StandInGame();
        game.join("boss_spectator").setGameMode(GameType.SPECTATOR);
        // With only a spectator online, 15 attempts of 1200 ticks each, 18,000 ticks in all, must
        // produce no boss.
        assertFalse(attemptsSpawn(game, 15, entity -> true), "spawned for a spectator");

        ServerPlayer player = playerAt(game, "boss_bait", 0.5, 0.5);
        // Four wolves are recorded 0, 100, 200 and 300 blocks east of the player but never added
        // to the level, so the area cap is reached through records alone.
        for (int wolf = 0; wolf < 4; wolf++) {
            GrandWolfEntity tracked = ModEntities.GRAND_WOLF.create(game.level, EntitySpawnReason.NATURAL);
            tracked.snapTo(player.getX() + wolf * 100, -60, player.getZ(), 0, 0);
            records(game).track(tracked, MiniBossSpawnSavedData.Kind.GRAND_WOLF);
        }
        for (int day = 0; day < 12; day++) {
            // Day time is reset before each attempt so all 1200 ticks run in daytime. The
            // predicate ignores Day Phantoms, so only a spawn of another kind fails here.
            game.level.setDayTime(1000);
            assertFalse(attemptsSpawn(game, 1, entity -> !(entity instanceof DayPhantomEntity)), "day or capped spawn");
        }

        boolean nightSpawn = false;
        // Tries up to 20 nights of 8 attempts each and stops at the first Poison Zombie or
        // Skeleton King.
        for (int night = 0; !nightSpawn && night < 20; night++) {
            game.level.setDayTime(13000);
            nightSpawn = attemptsSpawn(game, 8, entity -> entity instanceof PoisonZombieEntity || entity instanceof SkeletonKingEntity);
        }
        assertTrue(nightSpawn);
    }

    @Test
    void miniBossesDespawnFarFromPlayersAndAfterNinetySecondsWithoutAFight() {
        StandInGame game = new StandInGame();
        playerAt(game, "boss_watcher", 0.5, 0.5);
        // The creative player is 5000 blocks from the watcher, so only that player is near the
        // Skeleton King placed ten blocks from it.
        ServerPlayer builder = playerAt(game, "boss_builder", 5000.5, 0.5);
        builder.setGameMode(GameType.CREATIVE);
        GrandWolfEntity far = spawn(game, ModEntities.GRAND_WOLF, 300.5, 0.5);
        SkeletonKingEntity nearCreative = spawn(game, ModEntities.SKELETON_KING, 5010.5, 0.5);
        // The zombie is 150 blocks from the watcher, close enough to stay, so only the time
        // without a fight can remove it.
        PoisonZombieEntity idle = spawn(game, ModEntities.POISON_ZOMBIE, 150.5, 0.5);
        game.tick(100);
        assertTrue(far.isRemoved());
        assertTrue(nearCreative.isRemoved());

        // After 1750 ticks in all (100 + 1650) the zombie is still present, and after 2000 it is
        // gone. Ninety seconds, 1800 ticks at twenty a second, falls between the two checks.
        game.tick(1650);
        assertFalse(idle.isRemoved());
        game.tick(250);
        assertTrue(idle.isRemoved());
    }

    /**
     * Each attempt lasts 1200 ticks. The method returns on the first boss accepted by the
     * predicate, and bosses of other kinds stay in the level without ending the search.
     */
    private static boolean attemptsSpawn(StandInGame game, int attempts, java.util.function.Predicate<Entity> kind) {
        for (int tick = 0; tick < attempts * 1200; tick++) {
            game.tick(1);
            for (Entity entity : game.level.getAllEntities()) {
                if (isMiniBoss(entity) && kind.test(entity)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isMiniBoss(Entity entity) {
        return entity instanceof GrandWolfEntity || entity instanceof PoisonZombieEntity
            || entity instanceof SkeletonKingEntity || entity instanceof DayPhantomEntity;
    }

    private static MiniBossSpawnSavedData.Kind kindOf(Entity boss) {
        // Anything that is not one of the first three classes maps to DAY_PHANTOM, so pass only
        // entities that isMiniBoss accepts.
        return boss instanceof GrandWolfEntity ? MiniBossSpawnSavedData.Kind.GRAND_WOLF
            : boss instanceof PoisonZombieEntity ? MiniBossSpawnSavedData.Kind.POISON_ZOMBIE
            : boss instanceof SkeletonKingEntity ? MiniBossSpawnSavedData.Kind.SKELETON_KING
            : MiniBossSpawnSavedData.Kind.DAY_PHANTOM;
    }

    private static MiniBossSpawnSavedData records(StandInGame game) {
        // computeIfAbsent gives empty records when none are stored yet, so a count of zero can
        // also mean nothing was ever saved.
        return game.level.getDataStorage().computeIfAbsent(MiniBossSpawnSavedData.TYPE);
    }

    private static ServerPlayer playerAt(StandInGame game, String name, double x, double z) {
        ServerPlayer player = game.join(name);
        player.snapTo(x, -60, z, 0, 0);
        return player;
    }

    private static <T extends Entity> T spawn(StandInGame game, EntityType<T> type, double x, double z) {
        T entity = type.create(game.level, EntitySpawnReason.NATURAL);
        entity.snapTo(x, -60, z, 0, 0);
        game.level.addFreshEntity(entity);
        return entity;
    }
}
