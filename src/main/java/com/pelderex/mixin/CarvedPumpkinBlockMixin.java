/*
 * After a golem spawns from a pumpkin pattern, credits a copper golem's creation to the nearest
 * player within 8 blocks, on the server only. The builder is not known here, so distance decides
 * who gets credit. If no player is that close, nothing is recorded.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;
import com.pelderex.util.VanillaRegistryLookup;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.pattern.BlockPattern;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CarvedPumpkinBlock.class)
public abstract class CarvedPumpkinBlockMixin {
    @Inject(method = "spawnGolemInWorld", at = @At("TAIL"))
    private static void peldeRex$recordCopperGolemCreated(
            Level level,
            BlockPattern.BlockPatternMatch match,
            Entity entity,
            BlockPos pos,
            CallbackInfo ci
    ) {
        // The type is compared with the registry entry for copper_golem, so any other golem is
        // ignored.
        if (level.isClientSide() || entity.getType() != VanillaRegistryLookup.entityType("copper_golem")) {
            return;
        }

        Player player = level.getNearestPlayer(entity, 8.0D);
        if (player instanceof ServerPlayer serverPlayer) {
            QuestBookService.recordCreateEntity(serverPlayer, VanillaRegistryLookup.entityType("copper_golem"));
        }
    }
}
