/*
 * Checks that kingdom merchants deal in the coin items of COINS instead of emeralds. The first
 * test drives a MerchantMenu by slot clicks and checks the goods, the change returned in coins and
 * quest progress. The second moves the clock to show that the inflation surcharge is recomputed
 * from player holdings at 600-tick steps, not in between. The third checks the coin prices given
 * to vanilla emerald offers and how coin payments are taken, with change left in ModTradeCurrency.
 */
package com.pelderex.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.item.ModItems;
import com.pelderex.kingdom.KingdomMerchantOffers;
import com.pelderex.kingdom.KingdomMerchantRole;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.quest.QuestBookSavedData;

import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class KingdomTradeTest {
    /**
     * Face value in mines of each coin item; coinValue looks up every non-empty stack here, so
     * offers priced with these helpers must cost only coins.
     */
    private static final Map<Item, Integer> COINS = Map.of(
        ModItems.COIN_1_MINE, 1, ModItems.COIN_5_MINES, 5, ModItems.COIN_10_MINES, 10,
        ModItems.COIN_20_MINES, 20, ModItems.COIN_50_MINES, 50, ModItems.COIN_100_MINES, 100);

    @Test
    void woodMerchantPaidWithLargerCoinGivesLogsAndChangeInCoins() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("trade_change");
        PlayerKingdomService.selectKingdom(player, "south");
        player.getInventory().setItem(0, new ItemStack(ModItems.COIN_100_MINES));
        Villager merchant = EntityType.VILLAGER.create(game.level, EntitySpawnReason.NATURAL);
        merchant.snapTo(0.5, -60, 40.5, 0, 0);
        ((KingdomVillager) merchant).peldeRex$setKingdomRegion(KingdomRegion.SOUTH);
        ((KingdomVillager) merchant).peldeRex$setMerchantRole(KingdomMerchantRole.WOODS);
        game.level.addFreshEntity(merchant);

        player.interactOn(merchant, InteractionHand.MAIN_HAND);
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, player.containerMenu);
        MerchantOffer logs = menu.getOffers().get(0);
        // Menu slot 30 is the first hotbar slot after the 3 trade slots and 27 main inventory
        // slots, so this picks up the 100 coin.
        menu.clicked(30, 0, ContainerInput.PICKUP, player);
        // Drops the coin into the first payment slot, then a shift-click on result slot 2 takes
        // the trade.
        menu.clicked(0, 0, ContainerInput.PICKUP, player);
        menu.clicked(2, 0, ContainerInput.QUICK_MOVE, player);

        assertEquals(8, player.getInventory().countItem(Items.OAK_LOG));
        // The payment slot ends empty, so the whole 100 coin was spent and the inventory coins
        // hold exactly the change: 100 minus the price read before the trade.
        assertEquals(100 - price(logs), coins(player));
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        QuestBookSavedData.PlayerQuestState quests = game.level.getDataStorage().computeIfAbsent(QuestBookSavedData.TYPE).getOrCreate(player.getUUID());
        assertEquals(1, quests.progress("trade_kingdom_merchant_1"));
    }

    @Test
    void inflationSurchargeFollowsPlayersWealthEvery600Ticks() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("trade_wealth");
        // Holdings of 31 iron and 15 gold leave the log offer at 8 mines; one more of each brings
        // a surcharge of 5.
        player.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 31));
        player.getInventory().setItem(1, new ItemStack(Items.GOLD_INGOT, 15));
        game.tick(600);
        assertEquals(8, price(KingdomMerchantOffers.offersFor(KingdomMerchantRole.WOODS).get(0)));
        player.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 32));
        player.getInventory().setItem(1, new ItemStack(Items.GOLD_INGOT, 16));
        // 599 ticks after the last recompute, the price still ignores the larger holdings.
        game.tick(599);
        assertEquals(8, price(KingdomMerchantOffers.offersFor(KingdomMerchantRole.WOODS).get(0)));
        // The next tick reaches the 600-tick step, and the log price rises from 8 to 13, matching
        // the surcharge of 5.
        game.tick(1);
        assertEquals(5, MarketInflationService.currentSurcharge());
        assertEquals(13, price(KingdomMerchantOffers.offersFor(KingdomMerchantRole.WOODS).get(0)));
        player.getInventory().clearContent();
        game.tick(600);
        assertEquals(0, MarketInflationService.currentSurcharge());
    }

    @Test
    void emeraldTradesTurnIntoCoinsAndCoinPaymentsFollowThePlan() {
        // Ticks through one recompute step with no player joined before reading prices.
        new StandInGame().tick(600);
        MerchantOffer buyBread = new MerchantOffer(new ItemCost(Items.EMERALD, 2), Optional.empty(), new ItemStack(Items.BREAD), 12, 1, 0.05F);
        assertEquals(5, price(buyBread));
        MerchantOffer sellWheat = new MerchantOffer(new ItemCost(Items.WHEAT, 20), Optional.empty(), new ItemStack(Items.EMERALD), 12, 1, 0.05F);
        assertEquals(40, coinValue(sellWheat.getResult()));
        // 128 dins: no coin pays it within one stack, so the finest coin that fits one stands in, rounding down
        MerchantOffer sellMoreWheat = new MerchantOffer(new ItemCost(Items.WHEAT, 64), Optional.empty(), new ItemStack(Items.EMERALD), 12, 1, 0.05F);
        // 128 / 5 = 25.6 rounds down to 25 fives, which is 125 mines. ItemStack has no value
        // equality, so stacks are compared by their string form.
        assertEquals(new ItemStack(ModItems.COIN_5_MINES, 25).toString(), sellMoreWheat.getResult().toString());
        MerchantOffer buyWithBook = new MerchantOffer(new ItemCost(Items.EMERALD, 1), Optional.of(new ItemCost(Items.BOOK, 1)), new ItemStack(Items.WHEAT, 64), 12, 1, 0.05F);
        assertEquals(new ItemStack(ModItems.COIN_5_MINES, 25).toString(), buyWithBook.getCostA().toString());

        MerchantOffer logs = KingdomMerchantOffers.offersFor(KingdomMerchantRole.WOODS).get(0);
        // 5 + 2 = 7 mines falls one short of the 8-mine log price.
        assertFalse(logs.satisfiedBy(new ItemStack(ModItems.COIN_5_MINES), new ItemStack(ModItems.COIN_1_MINE, 2)));
        // An emerald in the second slot is refused even beside a coin that covers the price.
        assertFalse(logs.satisfiedBy(new ItemStack(ModItems.COIN_100_MINES), new ItemStack(Items.EMERALD)));
        ItemStack fives = new ItemStack(ModItems.COIN_5_MINES, 3);
        ItemStack ones = new ItemStack(ModItems.COIN_1_MINE, 10);
        assertTrue(logs.take(fives, ones));
        assertEquals(2, fives.getCount());
        assertEquals(7, ones.getCount());
        // One five and three ones make exactly 8, so no change is pending.
        assertEquals(0, ModTradeCurrency.takePendingTradeChange());
        ItemStack tens = new ItemStack(ModItems.COIN_10_MINES, 4);
        assertTrue(logs.take(tens, ItemStack.EMPTY));
        assertEquals(3, tens.getCount());
        // One ten overpays by 10 - 8 = 2, which is recorded as pending change.
        assertEquals(2, ModTradeCurrency.takePendingTradeChange());
    }

    private static int price(MerchantOffer offer) {
        return coinValue(offer.getCostA()) + coinValue(offer.getCostB());
    }

    private static int coinValue(ItemStack stack) {
        return stack.isEmpty() ? 0 : COINS.get(stack.getItem()) * stack.getCount();
    }

    private static int coins(ServerPlayer player) {
        return COINS.entrySet().stream().mapToInt(coin -> player.getInventory().countItem(coin.getKey()) * coin.getValue()).sum();
    }
}
