/*
 * When a trade result is taken, pays back any change owed from the trade as coin items and records
 * the trade for the quest book. The HEAD hook clears ModTradeCurrency's pending change, vanilla
 * onTake then runs, and the TAIL hook takes whatever change was set during that call. The pending
 * value is held outside the slot, so these hooks depend on that order.
 */
package com.pelderex.mixin;

import com.pelderex.kingdom.KingdomMerchantRole;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.quest.QuestBookService;
import com.pelderex.trade.ModTradeCurrency;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantResultSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantResultSlot.class)
public abstract class MerchantResultSlotMixin {
    @Shadow
    @Final
    private Merchant merchant;

    @Inject(method = "onTake", at = @At("HEAD"))
    private void peldeRex$clearPendingTradeChange(Player player, ItemStack stack, CallbackInfo callbackInfo) {
        // Clearing first stops change left over from an earlier take from being paid out on this
        // one.
        ModTradeCurrency.clearPendingTradeChange();
    }

    @Inject(method = "onTake", at = @At("TAIL"))
    private void peldeRex$recordVillagerTrade(Player player, ItemStack stack, CallbackInfo callbackInfo) {
        if (player instanceof ServerPlayer serverPlayer) {
            int change = ModTradeCurrency.takePendingTradeChange();
            // Change is paid only to a server player, and a zero or negative amount pays nothing.
            if (change > 0) {
                for (ItemStack changeStack : ModTradeCurrency.splitDinsIntoCoins(change)) {
                    // Coins that do not fit in the inventory are dropped at the player's position
                    // instead.
                    if (!serverPlayer.getInventory().add(changeStack)) {
                        serverPlayer.drop(changeStack, false);
                    }
                }
            }
        }

        // Only merchants that are Villager instances are counted; other merchants pay change but
        // record no trade.
        if (player instanceof ServerPlayer serverPlayer && this.merchant instanceof Villager villager) {
            QuestBookService.recordTradeWithVillager(serverPlayer);
            // A kingdom villager whose merchant role is anything other than NONE also counts as a
            // kingdom merchant trade.
            if (villager instanceof KingdomVillager kingdomVillager
                && kingdomVillager.peldeRex$getMerchantRole() != KingdomMerchantRole.NONE) {
                QuestBookService.recordKingdomMerchantTrade(serverPlayer);
            }
        }
    }
}
