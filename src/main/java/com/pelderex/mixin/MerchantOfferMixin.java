/*
 * Swaps emerald prices and emerald results in villager offers for the mod's coins, and lets coins
 * pay for the swapped offers. After each offer is built, its costs and result are replaced through
 * ModTradeCurrency. When a payment is checked or taken, satisfiedBy and take first ask for a coin
 * payment plan against the current costs and the two offered stacks. Only when no plan exists does
 * the vanilla logic run.
 */
package com.pelderex.mixin;

import com.pelderex.trade.ModTradeCurrency;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MerchantOffer.class)
public abstract class MerchantOfferMixin {
    /**
     * Mutable lifts the final modifier so that the constructor hook can reassign these three
     * shadowed fields.
     */
    @Shadow
    @Mutable
    @Final
    private ItemCost baseCostA;

    @Shadow
    @Mutable
    @Final
    private Optional<ItemCost> costB;

    @Shadow
    @Mutable
    @Final
    private ItemStack result;

    @Shadow
    public abstract ItemStack getCostA();

    @Shadow
    public abstract ItemStack getCostB();

    @Inject(method = "<init>(Lnet/minecraft/world/item/trading/ItemCost;Ljava/util/Optional;Lnet/minecraft/world/item/ItemStack;IIIFI)V", at = @At("RETURN"))
    private void peldeRex$replaceEmeralds(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand, CallbackInfo callbackInfo) {
        // Reads the fields, not the parameters. At RETURN the fields hold what the constructor
        // stored.
        ModTradeCurrency.TradeCosts costs = ModTradeCurrency.replaceEmeraldCosts(this.baseCostA, this.costB, this.result);
        // Runs before the fields are reassigned, so the result conversion still sees the original
        // emerald costs.
        ItemStack coinResult = ModTradeCurrency.replaceEmeraldResult(this.result, this.baseCostA, this.costB);
        this.baseCostA = costs.baseCostA();
        this.costB = costs.costB();
        this.result = coinResult;
    }

    @Inject(method = "satisfiedBy", at = @At("HEAD"), cancellable = true)
    private void peldeRex$acceptCoinPayment(ItemStack paymentA, ItemStack paymentB, CallbackInfoReturnable<Boolean> callbackInfo) {
        // With no plan, the method falls through to the vanilla check.
        if (ModTradeCurrency.flexibleCoinPaymentPlan(this.getCostA(), this.getCostB(), paymentA, paymentB).isPresent()) {
            callbackInfo.setReturnValue(true);
        }
    }

    @Inject(method = "take", at = @At("HEAD"), cancellable = true)
    private void peldeRex$payWithCoins(ItemStack paymentA, ItemStack paymentB, CallbackInfoReturnable<Boolean> callbackInfo) {
        ModTradeCurrency.flexibleCoinPaymentPlan(this.getCostA(), this.getCostB(), paymentA, paymentB).ifPresent(plan -> {
            paymentA.shrink(plan.consumeA());
            paymentB.shrink(plan.consumeB());
            ModTradeCurrency.recordPendingTradeChange(plan.change());
            // Setting the return value cancels vanilla take, so the stacks shrink only by the
            // plan's amounts and not a second time.
            callbackInfo.setReturnValue(true);
        });
    }
}
