// Stand-in for Minecraft's MerchantResultSlot (the host is not available here): only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Taking the result spends the matching payments and adds the offer's XP; unlike Minecraft it
 * awards no traded-with-villager stat and never calls the taken stack's crafted-by hook.
 */
public class MerchantResultSlot extends Slot {
    private final MerchantContainer slots;
    private final Player player;
    private int removeCount;
    private final Merchant merchant;

    public MerchantResultSlot(Player player, Merchant merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot, x, y);
        this.player = player;
        this.merchant = merchant;
        this.slots = slots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack remove(int amount) {
        if (this.hasItem()) {
            this.removeCount = this.removeCount + Math.min(amount, this.getItem().getCount());
        }
        return super.remove(amount);
    }

    @Override
    protected void checkTakeAchievements(ItemStack stack) {
        this.removeCount = 0;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        this.checkTakeAchievements(stack);
        MerchantOffer offer = this.slots.getActiveOffer();
        if (offer != null) {
            ItemStack paymentA = this.slots.getItem(0);
            ItemStack paymentB = this.slots.getItem(1);
            if (offer.take(paymentA, paymentB) || offer.take(paymentB, paymentA)) {
                this.merchant.notifyTrade(offer);
                this.slots.setItem(0, paymentA);
                this.slots.setItem(1, paymentB);
            }
            this.merchant.overrideXp(this.merchant.getVillagerXp() + offer.getXp());
        }
    }
}
