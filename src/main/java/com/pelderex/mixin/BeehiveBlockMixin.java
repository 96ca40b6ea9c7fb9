/*
 * Records a honey bottle as obtained when a server player uses a glass bottle on a beehive that
 * was full of honey. The check runs at return, using the result of the interaction.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BeehiveBlock.class)
public abstract class BeehiveBlockMixin {
    @Inject(method = "useItemOn", at = @At("RETURN"))
    private void peldeRex$recordHoneyBottle(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hitResult,
            CallbackInfoReturnable<InteractionResult> cir
    ) {
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer) || !stack.is(Items.GLASS_BOTTLE)) {
            return;
        }

        // The state passed in is the hive's state from before the use, so it still shows full
        // honey even after the hive is emptied. A consumed action confirms that the bottle was
        // filled.
        if (state.getValue(BeehiveBlock.HONEY_LEVEL) >= BeehiveBlock.MAX_HONEY_LEVELS && cir.getReturnValue().consumesAction()) {
            QuestBookService.recordObtainItem(serverPlayer, Items.HONEY_BOTTLE, 1);
        }
    }
}
