/*
 * Before each AI step on the server, clears an iron golem's target when that target is an ally
 * from the golem's own kingdom and halts the golem's pathing. Client-side golems are not affected.
 */
package com.pelderex.mixin;

import com.pelderex.kingdom.KingdomAllyService;
import com.pelderex.kingdom.SouthWolfGuardService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.IronGolem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(IronGolem.class)
public abstract class IronGolemMixin {
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void peldeRex$clearSameKingdomTarget(CallbackInfo callbackInfo) {
        IronGolem golem = (IronGolem) (Object) this;
        if (!(golem.level() instanceof ServerLevel level)) {
            return;
        }

        LivingEntity target = golem.getTarget();
        // A player target stays targeted unless SouthWolfGuardService marks them as forgiven;
        // non-player targets, and a null target, go on to the ally check.
        if (target instanceof ServerPlayer player && !SouthWolfGuardService.isForgivenPlayer(player)) {
            return;
        }

        if (KingdomAllyService.isSameKingdomAlly(level, golem, target)) {
            golem.setTarget(null);
            // Stopping navigation keeps the golem from walking on toward the target it just
            // dropped.
            golem.getNavigation().stop();
        }
    }
}
