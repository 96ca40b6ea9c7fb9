/*
 * Records a sheep shearing for the quest book when a server player uses shears on a sheep and the
 * interaction has an effect. Whether shears were held is captured at the head of mobInteract,
 * because the stack in hand can change, for example when the shears break, before the method
 * returns.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;
import com.pelderex.util.VanillaRegistryLookup;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Sheep.class)
public abstract class SheepMixin {
    /**
     * Flag that carries the shears check from the HEAD hook to the RETURN hook of one mobInteract
     * call.
     */
    @Unique
    private boolean peldeRex$heldShears;

    @Inject(method = "mobInteract", at = @At("HEAD"))
    private void peldeRex$checkShears(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> callbackInfo) {
        this.peldeRex$heldShears = player.getItemInHand(hand).is(Items.SHEARS);
    }

    @Inject(method = "mobInteract", at = @At("RETURN"))
    private void peldeRex$recordShear(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> callbackInfo) {
        // All three conditions must hold: a server player, a result that consumes the action, and
        // shears in hand at the start. An interaction that did nothing is therefore not counted.
        if (player instanceof ServerPlayer serverPlayer
            && callbackInfo.getReturnValue().consumesAction()
            && this.peldeRex$heldShears) {
            QuestBookService.recordShear(serverPlayer, VanillaRegistryLookup.entityType("sheep"));
        }
    }
}
