/*
 * Checks the king's crown helmet: what wearing it does to max health, attack damage, effects and
 * the food cap, that it loses durability when its wearer is hurt, and that taking it off undoes
 * all of it. It also checks that only guards with the king role drop it when killed. Each test
 * builds its own StandInGame, and the drop test counts the crown item entities left in the level
 * through killAndCountCrowns.
 */
package com.pelderex.kingdom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.effect.ModMobEffects;
import com.pelderex.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;

class KingCrownTest {
    @Test
    void wearingTheCrownGivesHealthEffectsAndFoodWithinLimitsUntilTakenOff() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("crown_wearer");
        // Read before the crown goes on, so later checks can compare against the plain value.
        double baseDamage = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Food starts below the vanilla cap of 20 so the crown can be seen raising it: 18 becomes
        // 22 after the 20 ticks below.
        player.getFoodData().setFoodLevel(18);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.KING_CROWN));
        game.tick(20);
        assertEquals(24.0F, player.getMaxHealth());
        assertTrue(player.hasEffect(ModMobEffects.CROWN_KNOCKBACK_RESISTANCE));
        assertEquals(baseDamage + 2.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(22, player.getFoodData().getFoodLevel());
        // Food is pushed above the crown's cap; after one tick at the full 24 health it is cut
        // back to 24.
        player.getFoodData().setFoodLevel(30);
        // One point of generic damage costs the crown exactly one point of durability.
        player.hurtServer(game.level, player.damageSources().generic(), 1.0F);
        assertEquals(1, player.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        player.setHealth(24.0F);
        game.tick(1);
        assertEquals(24, player.getFoodData().getFoodLevel());

        // With the crown gone, max health falls back to 20, so health drops from 24 to 20 and food
        // from 24 to the vanilla 20.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        game.tick(1);
        assertEquals(20.0F, player.getHealth());
        assertFalse(player.hasEffect(ModMobEffects.CROWN_DAMAGE));
        assertEquals(baseDamage, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(20, player.getFoodData().getFoodLevel());
    }

    @Test
    void killingKingsDropsACrownAboutHalfTheTimeAndOtherGuardsNever() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("king_slayer");
        // Ten sword soldiers must drop nothing. The 40 kings then give about 20 crowns on average,
        // and the window of 4 to 35 leaves wide room around that.
        assertEquals(0, killAndCountCrowns(game, player, WolfGuardRole.SOLDIER_SWORD, 10));
        long crowns = killAndCountCrowns(game, player, WolfGuardRole.KING, 40);
        assertTrue(crowns > 3 && crowns < 36, "crowns: " + crowns);
    }

    private static long killAndCountCrowns(StandInGame game, ServerPlayer player, WolfGuardRole role, int count) {
        for (int i = 0; i < count; i++) {
            Villager guard = EntityType.VILLAGER.create(game.level, EntitySpawnReason.NATURAL);
            // Guards stand 3 blocks apart along x; for example i = 2 puts one at x 6.5, z 500.5.
            guard.snapTo(i * 3 + 0.5, -60, 500.5, 0, 0);
            ((KingdomVillager) guard).peldeRex$setWolfGuardRole(role);
            game.level.addFreshEntity(guard);
            // 1000 damage from a player attack kills the guard in one hit, so each drop comes from
            // a player kill.
            guard.hurtServer(game.level, player.damageSources().playerAttack(player), 1000.0F);
        }
        // Counts crown item entities across the whole level, so crowns left by earlier calls in
        // the same game are included; after the soldier pass that count is zero.
        return game.level.getEntities(EntityTypeTest.forClass(ItemEntity.class), item -> item.getItem().is(ModItems.KING_CROWN)).size();
    }
}
