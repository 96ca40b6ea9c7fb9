// Stand-in for Minecraft's MerchantOffers (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends java.util.ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    public MerchantOffer getRecipeFor(ItemStack paymentA, ItemStack paymentB, int selectionHint) {
        if (selectionHint > 0 && selectionHint < this.size()) {
            MerchantOffer offer = this.get(selectionHint);
            return offer.satisfiedBy(paymentA, paymentB) ? offer : null;
        }
        for (MerchantOffer offer : this) {
            if (offer.satisfiedBy(paymentA, paymentB)) {
                return offer;
            }
        }
        return null;
    }
}
