/*
 * Hooks damage handling and effect removal on living entities to apply kingdom rules. At the head
 * of hurtServer it cancels damage between allies of the same kingdom and notes players who hit a
 * villager from a guarded region. At the return it raises an alert for those hits only when the
 * damage landed, and it wears down a king crown on a player who was hurt. A separate hook reports
 * a cured poison to the quest book.
 */
package com.pelderex.mixin;

import com.pelderex.item.ModItems;
import com.pelderex.kingdom.KingdomAllyService;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.SouthWolfGuardService;
import com.pelderex.quest.QuestBookService;

import java.util.Collection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void peldeRex$protectKingdomAllies(
        ServerLevel level,
        DamageSource damageSource,
        float amount,
        CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        Entity attacker = damageSource.getEntity();
        // All three checks must pass: the victim is a protectable entity, the attacker counts as
        // an ally source, and both belong to the same kingdom. The attacker comes from
        // damageSource.getEntity(), which can be null for damage that has no causing entity.
        if (KingdomAllyService.isVillageAllyProtectedEntity((Entity) (Object) this)
            && KingdomAllyService.isVillageAllySource(attacker)
            && KingdomAllyService.isSameKingdomAlly(level, (Entity) (Object) this, attacker)) {
            // Setting the return value cancels the call, so the damage is not applied and this
            // class's RETURN hooks do not run for that hit.
            callbackInfo.setReturnValue(false);
        }
    }

    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void peldeRex$recordSouthWolfProvocation(
        ServerLevel level,
        DamageSource damageSource,
        float amount,
        CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // Only villagers that carry kingdom data take part; for any other entity the hook returns
        // at once.
        if (!((Object) this instanceof Villager villager) || !(villager instanceof KingdomVillager kingdomVillager)) {
            return;
        }

        if (!SouthWolfGuardService.isGuardedRegion(kingdomVillager.peldeRex$getKingdomRegion())) {
            return;
        }

        // The provocation is recorded before the outcome of the damage is known, and any Player is
        // accepted here; the alert below also requires a ServerPlayer.
        if (damageSource.getEntity() instanceof Player player) {
            SouthWolfGuardService.recordPlayerProvocation(player);
        }
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void peldeRex$alertKingdomProvocation(
        ServerLevel level,
        DamageSource damageSource,
        float amount,
        CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // A false return value means vanilla did not apply the damage, so a blocked or ignored hit
        // raises no alert.
        if (!callbackInfo.getReturnValue() || !((Object) this instanceof Villager villager) || !(villager instanceof KingdomVillager kingdomVillager)) {
            return;
        }

        if (!SouthWolfGuardService.isGuardedRegion(kingdomVillager.peldeRex$getKingdomRegion())) {
            return;
        }

        if (damageSource.getEntity() instanceof ServerPlayer player) {
            SouthWolfGuardService.alertProvocation(level, player, villager);
        }
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void peldeRex$damageKingCrown(
        ServerLevel level,
        DamageSource damageSource,
        float amount,
        CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        if (!callbackInfo.getReturnValue() || !((Object) this instanceof ServerPlayer serverPlayer)) {
            return;
        }

        ItemStack crown = serverPlayer.getItemBySlot(EquipmentSlot.HEAD);
        if (crown.is(ModItems.KING_CROWN)) {
            // Each successful hit costs the crown one point of durability, whatever the amount of
            // damage.
            crown.hurtAndBreak(1, serverPlayer, EquipmentSlot.HEAD);
        }
    }

    @Inject(method = "onEffectsRemoved", at = @At("TAIL"))
    private void peldeRex$recordPoisonCured(Collection<MobEffectInstance> effects, CallbackInfo callbackInfo) {
        if (!((Object) this instanceof ServerPlayer serverPlayer)) {
            return;
        }

        for (MobEffectInstance effect : effects) {
            // Only a poison that had not already run out (endsWithin(0) is false) counts as cured.
            // The loop returns on the first match, so one removal records at most one cure.
            if (effect.is(MobEffects.POISON) && !effect.endsWithin(0)) {
                QuestBookService.recordCurePoison(serverPlayer);
                return;
            }
        }
    }
}
