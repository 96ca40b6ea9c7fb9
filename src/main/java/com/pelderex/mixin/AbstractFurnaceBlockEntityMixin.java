/*
 * Makes furnaces at positions that SpecialRewardBlocks reports as fast blast furnaces cook faster,
 * by adding one more cooking tick after each server tick. The shadow fields give direct access to
 * the furnace's private fuel and cooking timers.
 */
package com.pelderex.mixin;

import com.pelderex.reward.SpecialRewardBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityMixin {
    @Shadow
    private int litTimeRemaining;

    @Shadow
    private int cookingTimer;

    @Shadow
    private int cookingTotalTime;

    @Inject(method = "serverTick", at = @At("TAIL"))
    private static void peldeRex$speedUpSpecialBlastFurnace(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            AbstractFurnaceBlockEntity blockEntity,
            CallbackInfo ci
    ) {
        if (!SpecialRewardBlocks.isFastBlastFurnace(level, pos)) {
            return;
        }

        // Advance one extra cooking tick, leaving the final tick to the vanilla logic
        AbstractFurnaceBlockEntityMixin furnace = (AbstractFurnaceBlockEntityMixin) (Object) blockEntity;
        // The boost applies only while fuel burns and cooking has already started. For example,
        // with a total of 100, a timer at 98 rises to 99, but at 99 nothing is added, so the
        // normal tick still reaches 100 and finishes the item. This roughly halves cooking time.
        if (furnace.litTimeRemaining > 0
                && furnace.cookingTimer > 0
                && furnace.cookingTimer + 1 < furnace.cookingTotalTime) {
            furnace.cookingTimer++;
            blockEntity.setChanged();
        }
    }
}
