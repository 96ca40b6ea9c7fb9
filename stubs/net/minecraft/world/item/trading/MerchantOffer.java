// Stand-in for Minecraft's MerchantOffer (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int demand;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier, 0);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    /**
     * This returns only the base price, since demand and priceMultiplier are stored but never
     * applied. Minecraft instead raises the count by demand times the multiplier and clamps it to
     * a stack.
     */
    public ItemStack getCostA() {
        return this.baseCostA.itemStack();
    }

    public ItemStack getCostB() {
        return this.costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    public ItemStack getResult() {
        return this.result;
    }

    public void increaseUses() {
        this.uses++;
    }

    public boolean isOutOfStock() {
        return this.uses >= this.maxUses;
    }

    public int getXp() {
        return this.xp;
    }

    public ItemStack assemble() {
        return this.result.copy();
    }

    public boolean satisfiedBy(ItemStack paymentA, ItemStack paymentB) {
        if (!this.baseCostA.test(paymentA) || paymentA.getCount() < this.getCostA().getCount()) {
            return false;
        }
        if (this.costB.isEmpty()) {
            return paymentB.isEmpty();
        }
        return this.costB.get().test(paymentB) && paymentB.getCount() >= this.costB.get().count();
    }

    public boolean take(ItemStack paymentA, ItemStack paymentB) {
        if (!this.satisfiedBy(paymentA, paymentB)) {
            return false;
        }
        paymentA.shrink(this.getCostA().getCount());
        if (!this.getCostB().isEmpty()) {
            paymentB.shrink(this.getCostB().getCount());
        }
        return true;
    }

}
