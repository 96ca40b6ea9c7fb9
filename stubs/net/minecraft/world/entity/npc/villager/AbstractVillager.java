// Stand-in for Minecraft's AbstractVillager (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.npc.villager;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements net.minecraft.world.item.trading.Merchant {
    private Player tradingPlayer;
    protected MerchantOffers offers;
    private final SimpleContainer inventory = new SimpleContainer(8);

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public SimpleContainer getInventory() {
        return this.inventory;
    }

    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    public Player getTradingPlayer() {
        return this.tradingPlayer;
    }

    public boolean isTrading() {
        return this.tradingPlayer != null;
    }

    public MerchantOffers getOffers() {
        // No client-side check here, unlike the game, which throws when offers are loaded on the
        // client.
        if (this.offers == null) {
            this.offers = new MerchantOffers();
            this.updateTrades();
        }
        return this.offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    public void overrideOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    /**
     * Empty in this stub, so offers stay empty unless they are set from outside.
     */
    protected void updateTrades() {
    }

    public void notifyTrade(MerchantOffer offer) {
        // The game also resets the ambient sound timer and triggers the trade advancement for the
        // player.
        offer.increaseUses();
        this.rewardTradeXp(offer);
    }

    protected void rewardTradeXp(MerchantOffer offer) {
    }

    public void notifyTradeUpdated(ItemStack stack) {
    }

    public void openTradingScreen(Player player, Component title, int level) {
        AbstractVillager merchant = this;
        OptionalInt containerId = player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return title;
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player menuPlayer) {
                return new MerchantMenu(id, inventory, merchant);
            }
        });
        if (containerId.isPresent()) {
            MerchantOffers offers = this.getOffers();
            if (!offers.isEmpty()) {
                player.sendMerchantOffers(containerId.getAsInt(), offers, level, this.getVillagerXp(), this.showProgressBar(), this.canRestock());
            }
        }
    }

    public boolean isClientSide() {
        return this.level().isClientSide();
    }
}
