/*
 * Each server tick, checks every online player's head slot for the king crown and grants or
 * removes its bonuses. A static set of player UUIDs tracks who wore the crown on the previous
 * check, which lets the code detect the first tick of wearing and the tick the crown comes off.
 * Wearing it adds 4 max health, two infinite mob effects, and a one-time food boost above the
 * normal cap. Separately, when a kingdom villager whose wolf guard role is KING is killed, it
 * drops a crown half the time.
 */
package com.pelderex.kingdom;

import com.pelderex.effect.ModMobEffects;
import com.pelderex.item.ModItems;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;

public final class KingCrownService {
    private static final Identifier MAX_HEALTH_ID = Identifier.fromNamespaceAndPath("tco_economy", "king_crown_max_health");
    private static final Identifier ATTACK_DAMAGE_ID = Identifier.fromNamespaceAndPath("tco_economy", "king_crown_attack_damage");
    private static final Identifier KNOCKBACK_RESISTANCE_ID = Identifier.fromNamespaceAndPath("tco_economy", "king_crown_knockback_resistance");
    private static final int CROWN_FOOD_BONUS = 4;
    private static final int VANILLA_MAX_FOOD = 20;
    private static final int CROWN_MAX_FOOD = 24;
    /**
     * In memory only and never saved. add returns true only on a player's first tick wearing the
     * crown, and remove returns true only if the player was being tracked.
     */
    private static final Set<UUID> WEARING_CROWN = new HashSet<>();

    private KingCrownService() {
    }

    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(player);
        }
    }

    public static void dropCrownIfKing(ServerLevel level, LivingEntity killedEntity) {
        // Only villagers that also implement KingdomVillager can carry a wolf guard role.
        if (!(killedEntity instanceof Villager villager) || !(villager instanceof KingdomVillager kingdomVillager)) {
            return;
        }

        if (kingdomVillager.peldeRex$getWolfGuardRole() != WolfGuardRole.KING) {
            return;
        }

        // nextFloat returns a value in [0, 1), so the crown drops about 50% of the time.
        if (level.getRandom().nextFloat() >= 0.5f) {
            return;
        }

        // Spawns the crown slightly above the villager's feet.
        ItemEntity crown = new ItemEntity(
                level,
                villager.getX(),
                villager.getY() + 0.35,
                villager.getZ(),
                new ItemStack(ModItems.KING_CROWN));
        level.addFreshEntity(crown);
    }

    private static void tickPlayer(ServerPlayer player) {
        UUID playerId = player.getUUID();
        boolean wearing = player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.KING_CROWN);
        if (!wearing) {
            // Crown power is stripped once, on the first tick a tracked player is seen without the
            // crown, and not on every later tick.
            if (WEARING_CROWN.remove(playerId)) {
                removeCrownPower(player);
            }
            return;
        }

        boolean firstTickWearing = WEARING_CROWN.add(playerId);
        applyCrownPower(player, firstTickWearing);
    }

    private static void applyCrownPower(ServerPlayer player, boolean firstTickWearing) {
        // Runs every tick while the crown is worn. addModifier skips ids that are already present,
        // and the attack damage and knockback resistance modifiers are cleared because those
        // bonuses come from the two effects instead.
        addModifier(player, Attributes.MAX_HEALTH, MAX_HEALTH_ID, 4.0);
        removeModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_ID);
        removeModifier(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RESISTANCE_ID);
        applyVisibleCrownEffect(player, ModMobEffects.CROWN_DAMAGE);
        applyVisibleCrownEffect(player, ModMobEffects.CROWN_KNOCKBACK_RESISTANCE);

        // First tick: adds 4 food, capped at 24, so 18 becomes 22 and 22 becomes 24. Later ticks
        // only pull the food level back down if it goes above 24.
        if (firstTickWearing) {
            player.getFoodData().setFoodLevel(Math.min(CROWN_MAX_FOOD, player.getFoodData().getFoodLevel() + CROWN_FOOD_BONUS));
        } else if (player.getFoodData().getFoodLevel() > CROWN_MAX_FOOD) {
            player.getFoodData().setFoodLevel(CROWN_MAX_FOOD);
        }
    }

    private static void removeCrownPower(ServerPlayer player) {
        removeModifier(player, Attributes.MAX_HEALTH, MAX_HEALTH_ID);
        removeModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_ID);
        removeModifier(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RESISTANCE_ID);
        player.removeEffect(ModMobEffects.CROWN_DAMAGE);
        player.removeEffect(ModMobEffects.CROWN_KNOCKBACK_RESISTANCE);
        // Lowering max health can leave current health above it, so health is clamped to the new
        // maximum.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
        // Food above the normal cap of 20 is trimmed back once the crown is removed.
        if (player.getFoodData().getFoodLevel() > VANILLA_MAX_FOOD) {
            player.getFoodData().setFoodLevel(VANILLA_MAX_FOOD);
        }
    }

    private static void applyVisibleCrownEffect(ServerPlayer player, Holder<MobEffect> effect) {
        MobEffectInstance activeEffect = player.getEffect(effect);
        // The effect is re-added if it is missing, has a finite duration, or has its icon hidden.
        // The new instance has infinite duration, amplifier 0, is ambient, shows no particles, and
        // shows its icon.
        if (activeEffect == null || !activeEffect.isInfiniteDuration() || !activeEffect.showIcon()) {
            player.addEffect(new MobEffectInstance(effect, MobEffectInstance.INFINITE_DURATION, 0, true, false, true));
        }
    }

    private static void addModifier(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double amount) {
        AttributeInstance instance = player.getAttribute(attribute);
        // A null instance means the player lacks the attribute. Skipping an id that is already
        // present stops the modifier from stacking when this runs every tick.
        if (instance != null && instance.getModifier(id) == null) {
            // Transient modifiers are not saved with the player, so the tick loop re-adds the
            // bonus after a reload.
            instance.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static void removeModifier(ServerPlayer player, Holder<Attribute> attribute, Identifier id) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(id);
        }
    }
}
