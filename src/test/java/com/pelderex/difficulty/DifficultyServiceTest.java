/*
 * Checks how DifficultySavedData's difficulty level responds to players' job experience and how
 * the level changes mobs. The first test raises one player to level 2. Existing and newly spawned
 * zombies and guard wolves then gain health, the zombie gains attack damage, and a civilian wolf
 * and a sheep keep their health. The first test also checks the translatable announcement and its
 * three arguments. The second test shows that the level follows the lowest online player, does not
 * drop when a low-level player joins, and is announced only to players present when it rises. Each
 * test ticks the game so that the service can react before the checks.
 */
package com.pelderex.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.entity.ModEntities;
import com.pelderex.entity.SouthWolfEntity;
import com.pelderex.job.JobService;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.junit.jupiter.api.Test;

class DifficultyServiceTest {
    private static final String INCREASED = "message.tco_economy.difficulty_scaling.increased";

    @Test
    void levellingUpMakesMobsAndGuardsTougherAndTellsEveryone() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("difficulty_hero");
        // Mobs are spawned before the experience is granted, so the checks cover the raising of
        // existing entities as well as new spawns.
        Zombie zombie = spawn(game, EntityType.ZOMBIE, 10.5, 0.5);
        SouthWolfEntity guard = villager(game, WolfGuardRole.SOLDIER_SWORD, 20.5);
        SouthWolfEntity civilian = villager(game, WolfGuardRole.NONE, 22.5);
        LivingEntity sheep = spawn(game, EntityType.SHEEP, 12.5, 0.5);
        // The sheep's health is recorded first so that any later change would show.
        float sheepHealth = sheep.getMaxHealth();

        // In these tests 30, 60 and 90 experience line up with difficulty levels 1, 2 and 3.
        JobService.grantDebugExperience(player, 60);
        game.tick(20);

        DifficultySavedData data = game.level.getDataStorage().computeIfAbsent(DifficultySavedData.TYPE);
        assertEquals(2, data.difficultyLevel());
        Component message = lastIncrease(player);
        // The message arguments are, in order, the level, then the health increments and the
        // damage increments read from the saved data.
        assertEquals(java.util.List.of(2, data.healthIncrements(), data.damageIncrements()),
            java.util.List.of(((TranslatableContents) message.getContents()).getArgs()));
        // Each health increment adds 2 points to a base of 20, and each damage increment adds 0.5
        // to the zombie's base attack of 3.
        float health = 20.0F + 2.0F * data.healthIncrements();
        assertEquals(health, zombie.getMaxHealth());
        // Current health is raised together with max health, not just the cap.
        assertEquals(health, zombie.getHealth());
        assertEquals(3.0D + 0.5D * data.damageIncrements(), zombie.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // A sword soldier guard gets the same health as the zombie, while the civilian wolf with
        // no role stays at 20.
        assertEquals(health, guard.getMaxHealth());
        assertEquals(20.0F, civilian.getMaxHealth());
        assertEquals(sheepHealth, sheep.getMaxHealth());
        // A zombie spawned after the rise is raised as well.
        assertEquals(health, spawn(game, EntityType.ZOMBIE, 14.5, 0.5).getMaxHealth());
    }

    @Test
    void difficultyStepsFollowTheLowestOnlineLevelAndNeverGoBack() {
        StandInGame game = new StandInGame();
        // With no players online, 40 ticks leave the level at 0.
        game.tick(40);
        DifficultySavedData data = game.level.getDataStorage().computeIfAbsent(DifficultySavedData.TYPE);
        assertEquals(0, data.difficultyLevel());

        ServerPlayer veteran = game.join("difficulty_veteran");
        ServerPlayer rookie = game.join("difficulty_rookie");
        JobService.grantDebugExperience(veteran, 90);
        JobService.grantDebugExperience(rookie, 30);
        game.tick(20);
        // With 90 and 30 experience the level is 1, following the rookie's lower total, and both
        // players are told.
        assertEquals(1, data.difficultyLevel());
        assertTrue(StandInGame.received(rookie, INCREASED) && StandInGame.received(veteran, INCREASED));

        ServerPlayer newcomer = game.join("difficulty_newcomer");
        game.tick(40);
        // A newcomer with no experience lowers the minimum, but the level stays at 1 and the
        // newcomer is not told.
        assertEquals(1, data.difficultyLevel());
        assertFalse(StandInGame.received(newcomer, INCREASED));

        JobService.grantDebugExperience(rookie, 60);
        JobService.grantDebugExperience(newcomer, 120);
        game.tick(20);
        // The lowest total is now the rookie's 90, so the level jumps from 1 to 3 with one
        // increment per level. The veteran has two increase messages in all, for the rises to 1
        // and to 3.
        assertEquals(3, data.difficultyLevel());
        assertEquals(3, data.healthIncrements() + data.damageIncrements());
        assertEquals(2, veteran.getSystemMessages().stream().filter(DifficultyServiceTest::isIncrease).count());
    }

    private static Component lastIncrease(ServerPlayer player) {
        // Keeps the last matching system message and throws if the player never received one.
        return player.getSystemMessages().stream().filter(DifficultyServiceTest::isIncrease).reduce((a, b) -> b).orElseThrow();
    }

    private static boolean isIncrease(Component message) {
        return message.getContents() instanceof TranslatableContents contents && contents.getKey().equals(INCREASED);
    }

    /**
     * Builds a south wolf villager with the given guard role at x 0.5 and the given z.
     */
    private static SouthWolfEntity villager(StandInGame game, WolfGuardRole role, double z) {
        SouthWolfEntity villager = ModEntities.SOUTH_WOLF.create(game.level, EntitySpawnReason.NATURAL);
        ((KingdomVillager) villager).peldeRex$setKingdomRegion(KingdomRegion.SOUTH);
        ((KingdomVillager) villager).peldeRex$setWolfGuardRole(role);
        villager.snapTo(0.5, -60, z, 0, 0);
        game.level.addFreshEntity(villager);
        return villager;
    }

    private static <T extends Entity> T spawn(StandInGame game, EntityType<T> type, double x, double z) {
        T entity = type.create(game.level, EntitySpawnReason.NATURAL);
        entity.snapTo(x, -60, z, 0, 0);
        game.level.addFreshEntity(entity);
        return entity;
    }
}
