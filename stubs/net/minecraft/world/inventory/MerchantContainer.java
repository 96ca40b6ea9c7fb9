// Stand-in for Minecraft's MerchantContainer (the host is not available here): only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Keeps two payment slots and a result slot and recomputes the offered result whenever a payment
 * slot changes; unlike Minecraft's container it keeps no future-XP figure for the trade screen's
 * progress bar.
 */
public class MerchantContainer implements Container {
    private final Merchant merchant;
    private final NonNullList<ItemStack> itemStacks = NonNullList.withSize(3, ItemStack.EMPTY);
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) {
        this.merchant = merchant;
    }

    @Override
    public int getContainerSize() {
        return this.itemStacks.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : this.itemStacks) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.itemStacks.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = this.itemStacks.get(slot);
        if (slot == 2 && !stack.isEmpty()) {
            return ContainerHelper.removeItem(this.itemStacks, slot, stack.getCount());
        }
        ItemStack removed = ContainerHelper.removeItem(this.itemStacks, slot, amount);
        if (!removed.isEmpty() && slot != 2) {
            this.updateSellItem();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(this.itemStacks, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.itemStacks.set(slot, stack);
        stack.limitSize(this.getMaxStackSize(stack));
        if (slot != 2) {
            this.updateSellItem();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return this.merchant.stillValid(player);
    }

    @Override
    public void setChanged() {
        this.updateSellItem();
    }

    public void updateSellItem() {
        this.activeOffer = null;
        ItemStack paymentA = this.itemStacks.get(0);
        ItemStack paymentB = this.itemStacks.get(1);
        if (paymentA.isEmpty()) {
            paymentA = paymentB;
            paymentB = ItemStack.EMPTY;
        }
        if (paymentA.isEmpty()) {
            this.itemStacks.set(2, ItemStack.EMPTY);
        } else {
            MerchantOffers offers = this.merchant.getOffers();
            if (!offers.isEmpty()) {
                MerchantOffer offer = offers.getRecipeFor(paymentA, paymentB, this.selectionHint);
                if (offer == null || offer.isOutOfStock()) {
                    this.activeOffer = offer;
                    offer = offers.getRecipeFor(paymentB, paymentA, this.selectionHint);
                }
                if (offer != null && !offer.isOutOfStock()) {
                    this.activeOffer = offer;
                    this.itemStacks.set(2, offer.assemble());
                } else {
                    this.itemStacks.set(2, ItemStack.EMPTY);
                }
            }
        }
        this.merchant.notifyTradeUpdated(this.getItem(2));
    }

    public MerchantOffer getActiveOffer() {
        return this.activeOffer;
    }

    public void setSelectionHint(int selectionHint) {
        this.selectionHint = selectionHint;
        this.updateSellItem();
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < this.itemStacks.size(); i++) {
            this.itemStacks.set(i, ItemStack.EMPTY);
        }
    }
}
