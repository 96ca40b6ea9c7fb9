/*
 * Hooks block item placement for two purposes. Wheat placed by a server player with a SUCCESS
 * result counts as planted for the quest service. Every placement by a server player in a server
 * level is also passed to SpecialRewardBlocks, together with the held stack, just before that
 * stack is consumed.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;
import com.pelderex.reward.SpecialRewardBlocks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class BlockItemMixin {
    @Shadow
    public abstract Block getBlock();

    @Inject(method = "place", at = @At("RETURN"))
    private void peldeRex$recordPlacedCrop(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        Player player = context.getPlayer();
        // Only an exact SUCCESS result counts. Any other result skips the record.
        if (cir.getReturnValue() != InteractionResult.SUCCESS || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Block block = getBlock();
        if (block == Blocks.WHEAT) {
            QuestBookService.recordPlantedBlock(serverPlayer, Blocks.WHEAT, 1);
        }
    }

    // The placed stack is read before it is consumed: an emptied stack has no components.
    @Inject(method = "place", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;consume(ILnet/minecraft/world/entity/LivingEntity;)V"))
    private void peldeRex$recordSpecialRewardPlacement(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Passes every placed block along with its position and the stack still in hand.
        if (context.getPlayer() instanceof ServerPlayer serverPlayer && context.getLevel() instanceof ServerLevel serverLevel) {
            SpecialRewardBlocks.recordPlacement(serverLevel, context.getClickedPos(), getBlock(), context.getItemInHand(), serverPlayer);
        }
    }
}
