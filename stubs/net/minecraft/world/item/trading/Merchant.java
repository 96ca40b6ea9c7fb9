// Stand-in for Minecraft's Merchant (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void setTradingPlayer(Player player);

    Player getTradingPlayer();

    MerchantOffers getOffers();

    void overrideOffers(MerchantOffers offers);

    void notifyTrade(MerchantOffer offer);

    default void notifyTradeUpdated(ItemStack stack) {
    }

    default int getVillagerXp() {
        return 0;
    }

    default void overrideXp(int xp) {
    }

    default boolean showProgressBar() {
        return false;
    }

    default boolean canRestock() {
        return false;
    }

    default boolean stillValid(Player player) {
        return this.getTradingPlayer() == player;
    }
}
