/*
 * Runs each custom creature in a StandInGame level and checks its stats, attacks and sounds by
 * advancing the world one tick at a time. Every test joins a player at y -60 with playerAt and
 * places the creature a set distance away along x or z with spawn. tickUntil then advances the
 * world until a condition holds, and fails the test once its tick budget runs out. The all and
 * first helpers scan every entity in the level, so projectiles the creatures fire are found by
 * class instead of by reference.
 */
package com.pelderex.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;
import com.pelderex.sound.ModSounds;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CreaturesTest {
    @Test
    void grandWolfSpawnsWithItsAttributesAndBitesThePlayer() {
        StandInGame game = new StandInGame();
        ServerPlayer player = playerAt(game, "wolf_prey", 0.5);
        // The wolf stands four blocks east of the player, at x 4.5 against x 0.5.
        GrandWolfEntity wolf = spawn(game, ModEntities.GRAND_WOLF, 4.5, 0.5);

        assertEquals(26.0F, wolf.getMaxHealth());
        assertEquals(2.0D, wolf.getAttributeValue(Attributes.SCALE));
        // On the first tick that health falls below 20 it must be exactly 12, so a single bite
        // takes 8 health.
        tickUntil(game, 60, () -> player.getHealth() < 20.0F);
        assertSame(player, wolf.getTarget());
        assertEquals(12.0F, player.getHealth());
    }

    @Test
    void poisonZombieThrowsASlimeballThatPoisonsWhatItHits() {
        StandInGame game = new StandInGame();
        ServerPlayer player = playerAt(game, "slime_target", 0.5);
        // Sixty blocks away, the zombie cannot reach the player during the 100 waiting ticks
        // below.
        PoisonZombieEntity zombie = spawn(game, ModEntities.POISON_ZOMBIE, 60.5, 0.5);
        assertEquals(40.0F, zombie.getMaxHealth());
        // Away from the player until the first ball is ready, so that it lands before the melee hit.
        game.tick(100);
        // Moved to eight blocks from the player once the wait is over.
        zombie.snapTo(8.5, -60, 0.5, 0, 0);

        // tickUntil returns the supplier's non-null result, so the first slimeball found is handed
        // back directly.
        PoisonSlimeballEntity slimeball = tickUntil(game, 40, () -> first(game, PoisonSlimeballEntity.class));
        assertSame(zombie, slimeball.getOwner());
        tickUntil(game, 20, () -> slimeball.isRemoved());
        assertTrue(player.hasEffect(MobEffects.POISON));
        // The delta of 1.0 accepts any health from 17 to 19.
        assertEquals(18.0F, player.getHealth(), 1.0F);
    }

    @Test
    void skeletonKingShootsThreeArrowsAtOnce() {
        StandInGame game = new StandInGame();
        playerAt(game, "arrow_target", 0.5);
        // The king stands ten blocks east of the player, so arrows aimed at it must move toward
        // negative x.
        spawn(game, ModEntities.SKELETON_KING, 10.5, 0.5);

        tickUntil(game, 80, () -> first(game, AbstractArrow.class));
        // This is checked on the same tick the first arrow appears, so all three must have spawned
        // together.
        assertEquals(3, all(game, AbstractArrow.class).size());
        assertTrue(all(game, AbstractArrow.class).stream().allMatch(arrow -> arrow.getDeltaMovement().x < 0));
    }

    @Test
    void dayPhantomShootsFireballsThatBurnTheTarget() {
        StandInGame game = new StandInGame();
        ServerPlayer player = playerAt(game, "fireball_target", 0.5);
        DayPhantomEntity phantom = spawn(game, ModEntities.DAY_PHANTOM, 6.5, 0.5);
        // Lifts the phantom to y -50, ten blocks above the player.
        phantom.snapTo(6.5, -50, 0.5, 0, 0);

        DayPhantomFireballEntity fireball = tickUntil(game, 80, () -> first(game, DayPhantomFireballEntity.class));
        assertSame(phantom, fireball.getOwner());
        assertSame(player, phantom.getTarget());
        // The player stands in the fireball's path.
        Vec3 ahead = fireball.position().add(fireball.getDeltaMovement().normalize().scale(3.0D));
        player.snapTo(ahead.x, ahead.y - 0.9D, ahead.z, 0, 0);
        tickUntil(game, 20, () -> fireball.isRemoved());
        // Health is read on the tick the fireball is removed and must have fallen from 20 to 8.
        assertEquals(8.0F, player.getHealth());
    }

    @Test
    void raceVillagersSoundLikeTheirRaceAndMinotaursRoarWhenTheyStartAFight() {
        StandInGame game = new StandInGame();
        ServerPlayer player = playerAt(game, "race_listener", 100.5);
        // One block from the player, so the attack below reaches it.
        SouthWolfEntity wolfVillager = spawn(game, ModEntities.SOUTH_WOLF, 1.5, 100.5);
        ((KingdomVillager) wolfVillager).peldeRex$setKingdomRegion(KingdomRegion.SOUTH);
        player.attack(wolfVillager);
        // The sound is compared through its registry id path, not through the SoundEvent object.
        assertEquals("entity.wolf.hurt", BuiltInRegistries.SOUND_EVENT.getKey(game.level.lastSound).getPath());

        MinotaurEntity minotaur = spawn(game, ModEntities.MINOTAUR, 200.5, 0.5);
        assertEquals(20.0F, minotaur.getMaxHealth());
        player.attack(minotaur);
        assertSame(SoundEvents.RAVAGER_HURT, game.level.lastSound);

        ((KingdomVillager) minotaur).peldeRex$setKingdomRegion(KingdomRegion.EAST);
        ((KingdomVillager) minotaur).peldeRex$setWolfGuardRole(WolfGuardRole.SOLDIER_AXE);
        // One tick passes after setting region and role while nothing is in range, which shows the
        // fight sound needs an actual target.
        game.tick(1);
        assertNotEquals(ModSounds.MINOTAUR_FIGHT, game.level.lastSound);
        // The zombie ten blocks away gives the minotaur something to target, and tickUntil stops
        // on the first non-null target.
        spawn(game, EntityType.ZOMBIE, 210.5, 0.5);
        tickUntil(game, 5, () -> minotaur.getTarget());
        assertSame(ModSounds.MINOTAUR_FIGHT, game.level.lastSound);
    }

    private static ServerPlayer playerAt(StandInGame game, String name, double z) {
        ServerPlayer player = game.join(name);
        player.snapTo(0.5, -60, z, 0, 0);
        return player;
    }

    /**
     * The position is set before addFreshEntity, so the entity joins the level already in place.
     */
    private static <T extends Entity> T spawn(StandInGame game, EntityType<T> type, double x, double z) {
        T entity = type.create(game.level, EntitySpawnReason.NATURAL);
        entity.snapTo(x, -60, z, 0, 0);
        game.level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Collects matches in the order getAllEntities yields them and returns an empty list when
     * there are none.
     */
    private static <T> List<T> all(StandInGame game, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        game.level.getAllEntities().forEach(entity -> {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        });
        return found;
    }

    private static <T> T first(StandInGame game, Class<T> type) {
        List<T> found = all(game, type);
        // null when nothing matches, which tickUntil treats as not yet reached.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Ticks before each check, so even a condition that is already true costs one tick. It stops
     * on any result that is neither null nor Boolean.FALSE, such as TRUE or an entity, and returns
     * that result. After maxTicks failed checks it throws AssertionError.
     */
    private static <T> T tickUntil(StandInGame game, int maxTicks, Supplier<T> condition) {
        for (int tick = 0; tick < maxTicks; tick++) {
            game.tick(1);
            T result = condition.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        throw new AssertionError("condition not reached in " + maxTicks + " ticks");
    }
}
