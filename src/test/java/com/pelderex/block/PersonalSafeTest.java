/*
 * Drives the personal safe through the server world, the open menu and its screen. It covers the
 * owner and pairing into double safes, assigning one key, opening only with that key in the
 * hotbar, the coin exchange slot and its conversion buttons, deposit quest progress, and breaking.
 * The menu layout relied on is one extra slot, then safe slots from index 1, then 27
 * main-inventory slots and the hotbar, so 1 + 27 + 27 is hotbar slot 0.
 */
package com.pelderex.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.PersonalSafeScreen;
import com.pelderex.item.ModItems;
import com.pelderex.item.PersonalSafeKeyItem;
import com.pelderex.menu.PersonalSafeMenu;
import com.pelderex.quest.QuestBookSavedData;
import com.pelderex.quest.QuestBookService;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PersonalSafeTest {
    private static final String DEPOSIT_QUEST = "deposit_personal_safe_money_20";
    private final StandInGame game = new StandInGame();

    @Test
    void placedSafeKeepsItsOwnerAndPairsWithTheOwnersNeighbour() {
        ServerPlayer owner = game.join("SafeOwnerP1");
        BlockPos left = new BlockPos(100, -60, 0);
        place(owner, left);
        place(owner, left.relative(Direction.EAST));

        assertEquals("SafeOwnerP1", safe(left).getOwnerName());
        assertEquals(ChestType.LEFT, game.level.getBlockState(left).getValue(PersonalSafeBlock.TYPE));
        assertEquals(ChestType.RIGHT, game.level.getBlockState(left.relative(Direction.EAST)).getValue(PersonalSafeBlock.TYPE));
        use(owner, left, ItemStack.EMPTY);
        assertEquals(6, screen().getMenu().getRowCount());
    }

    @Test
    void ownerAssignsAKeyOnce() {
        ServerPlayer stranger = game.join("SafeStrangerP2");
        ServerPlayer owner = game.join("SafeOwnerP2");
        BlockPos pos = new BlockPos(110, -60, 0);
        place(owner, pos);
        ItemStack key = new ItemStack(ModItems.PERSONAL_SAFE_KEY);

        // A stranger's key is refused. The owner's first key is assigned, the same key again is
        // reported as already assigned, and a different key finds the safe already locked.
        use(stranger, pos, new ItemStack(ModItems.PERSONAL_SAFE_KEY));
        assertTrue(told(stranger, "message.tco_economy.personal_safe.not_owner"));
        use(owner, pos, key);
        assertTrue(told(owner, "message.tco_economy.personal_safe.key_assigned"));
        use(owner, pos, key);
        assertTrue(told(owner, "message.tco_economy.personal_safe.key_already_assigned"));
        use(owner, pos, new ItemStack(ModItems.PERSONAL_SAFE_KEY));
        assertTrue(told(owner, "message.tco_economy.personal_safe.already_locked"));
    }

    @Test
    void keyedSafeOpensOnlyWithTheKeyInTheHotbar() {
        ServerPlayer stranger = game.join("SafeStrangerP3");
        ServerPlayer owner = game.join("SafeOwnerP3");
        BlockPos pos = new BlockPos(120, -60, 0);
        place(owner, pos);
        // A safe with no assigned key opens for anyone.
        use(stranger, pos, ItemStack.EMPTY);
        assertInstanceOf(PersonalSafeMenu.class, stranger.containerMenu);
        stranger.closeContainer();

        ItemStack key = new ItemStack(ModItems.PERSONAL_SAFE_KEY);
        use(owner, pos, key);
        // The key in hotbar slot 1 opens the single safe as three rows: 1 + 27 menu slots plus 36
        // inventory slots.
        owner.getInventory().setItem(1, key);
        use(owner, pos, ItemStack.EMPTY);
        assertEquals(3, screen().getMenu().getRowCount());
        assertEquals(1 + 27 + 36, owner.containerMenu.slots.size());
        owner.closeContainer();

        // Once keyed, a stranger is refused. So is the owner once the key moves to main-inventory
        // slot 20, and no menu opens.
        use(stranger, pos, ItemStack.EMPTY);
        assertTrue(told(stranger, "message.tco_economy.personal_safe.locked"));
        owner.getInventory().setItem(1, ItemStack.EMPTY);
        owner.getInventory().setItem(20, key);
        use(owner, pos, ItemStack.EMPTY);
        assertTrue(told(owner, "message.tco_economy.personal_safe.locked"));
        assertSame(owner.inventoryMenu, owner.containerMenu);
    }

    @Test
    void exchangeButtonConvertsCoinsAndTheDepositIsStored() {
        ServerPlayer owner = game.join("SafeOwnerP4");
        // Makes the deposit quest the active weekly quest before anything is deposited.
        activateDepositQuest(owner);
        BlockPos pos = new BlockPos(130, -60, 0);
        place(owner, pos);
        use(owner, pos, ItemStack.EMPTY);
        owner.getInventory().setItem(0, new ItemStack(ModItems.COIN_1_MINE, 10));

        // Moves the ten COIN_1_MINE coins from hotbar slot 0 onto the exchange slot.
        click(owner, 1 + 27 + 27);
        click(owner, PersonalSafeMenu.EXCHANGE_SLOT);
        PersonalSafeScreen screen = screen();
        // Ticking builds the conversion buttons. Labels read count x value, so ten ones offer
        // 1x10.
        screen.tick();
        Button first = (Button) screen.children().get(0);
        assertEquals("1x10", first.getMessage().getString());
        first.onPress();
        // The converted coin is taken from the exchange slot and dropped on menu slot 1, which is
        // safe slot 0.
        click(owner, PersonalSafeMenu.EXCHANGE_SLOT);
        click(owner, 1);

        assertEquals(ModItems.COIN_10_MINES, safe(pos).getItem(0).getItem());
        assertTrue(owner.getInventory().getItem(0).isEmpty());
        // The deposit adds its value, 10, to the quest. Taking the coin out and putting it back
        // leaves progress at 10.
        assertEquals(10, questData().getOrCreate(owner.getUUID()).progress(DEPOSIT_QUEST));
        click(owner, 1);
        click(owner, 1);
        assertEquals(10, questData().getOrCreate(owner.getUUID()).progress(DEPOSIT_QUEST));
    }

    @Test
    void onlyTheOwnerBreaksTheSafeAndGetsItsContents() {
        ServerPlayer stranger = game.join("SafeStrangerP5");
        ServerPlayer owner = game.join("SafeOwnerP5");
        BlockPos pos = new BlockPos(140, -60, 0);
        place(owner, pos);
        safe(pos).setItem(0, new ItemStack(Items.DIAMOND, 3));

        // A stranger's mining is refused, and a power 1.5 explosion leaves the safe and its
        // diamonds in place.
        stranger.gameMode.destroyBlock(pos);
        assertTrue(told(stranger, "message.tco_economy.personal_safe.break_denied"));
        game.level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1.5F, Level.ExplosionInteraction.TNT);
        assertSame(ModBlocks.PERSONAL_SAFE, game.level.getBlockState(pos).getBlock());
        assertEquals(3, safe(pos).getItem(0).getCount());
        // The owner's break removes the block entity and drops the diamonds loose beside the safe
        // item.
        owner.gameMode.destroyBlock(pos);
        assertNull(game.level.getBlockEntity(pos));
        List<ItemStack> drops = game.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), entity -> true)
            .stream().map(ItemEntity::getItem).toList();
        assertTrue(drops.stream().anyMatch(stack -> stack.is(Items.DIAMOND) && stack.getCount() == 3));
        assertTrue(drops.stream().anyMatch(stack -> stack.is(ModBlocks.PERSONAL_SAFE.asItem())));
    }

    @Test
    void pairingNeedsASideNeighbourOfTheSameOwnerAndFacing() {
        ServerPlayer stranger = game.join("PairStranger");
        ServerPlayer owner = game.join("PairOwner");
        BlockPos base = new BlockPos(150, -60, 0);
        // None of these three pairs: east belongs to another owner, north is not a side neighbour,
        // and west is placed with the player turned 90 degrees.
        place(owner, base);
        place(stranger, base.relative(Direction.EAST));
        place(owner, base.relative(Direction.NORTH));
        owner.setYRot(90.0F);
        place(owner, base.relative(Direction.WEST));
        for (Direction side : new Direction[] {Direction.EAST, Direction.NORTH, Direction.WEST}) {
            assertEquals(ChestType.SINGLE, game.level.getBlockState(base.relative(side)).getValue(PersonalSafeBlock.TYPE), side.toString());
        }
        assertEquals(ChestType.SINGLE, game.level.getBlockState(base).getValue(PersonalSafeBlock.TYPE));

        owner.gameMode.destroyBlock(base.relative(Direction.WEST));
        owner.setYRot(0.0F);
        // Placed west again at yaw 0, the new safe pairs and base becomes the RIGHT half. Breaking
        // it returns base to SINGLE and unpaired.
        place(owner, base.relative(Direction.WEST));
        assertEquals(ChestType.RIGHT, game.level.getBlockState(base).getValue(PersonalSafeBlock.TYPE));
        owner.gameMode.destroyBlock(base.relative(Direction.WEST));
        assertEquals(ChestType.SINGLE, game.level.getBlockState(base).getValue(PersonalSafeBlock.TYPE));
        assertTrue(safe(base).isUnpaired());
    }

    @Test
    void exchangeOffersOnlyWholeConversionsAndReturnsTheCoinsOnClose() {
        ServerPlayer owner = game.join("ExchangeOwner");
        BlockPos pos = new BlockPos(160, -60, 0);
        place(owner, pos);
        use(owner, pos, ItemStack.EMPTY);
        PersonalSafeMenu menu = (PersonalSafeMenu) owner.containerMenu;

        // Offers are whole splits into other denominations. 100 gives 2x50, 5x20, 10x10 and 20x5.
        // Three 50s make 150, and neither 100 nor 20 divides 150, so only 15x10 and 30x5 remain.
        assertEquals(List.of("2x50", "5x20", "10x10", "20x5"), offers(menu, new ItemStack(ModItems.COIN_100_MINES)));
        assertEquals(List.of("1x100", "5x20", "10x10", "20x5"), offers(menu, new ItemStack(ModItems.COIN_50_MINES, 2)));
        assertEquals(List.of("15x10", "30x5"), offers(menu, new ItemStack(ModItems.COIN_50_MINES, 3)));
        // Three ones have no whole conversion, so there are no offers, and button 5 is rejected
        // without touching the coins.
        assertEquals(List.of(), offers(menu, new ItemStack(ModItems.COIN_1_MINE, 3)));
        assertFalse(menu.clickMenuButton(owner, 5));
        assertEquals(3, menu.getSlot(PersonalSafeMenu.EXCHANGE_SLOT).getItem().getCount());

        owner.getInventory().setItem(0, ItemStack.EMPTY);
        owner.getInventory().setItem(1, new ItemStack(Items.DIRT));
        // Dirt is refused by the exchange slot, stays on the cursor, and goes back to hotbar slot
        // 1.
        click(owner, 1 + 27 + 27 + 1);
        click(owner, PersonalSafeMenu.EXCHANGE_SLOT);
        assertTrue(menu.getCarried().is(Items.DIRT));
        click(owner, 1 + 27 + 27 + 1);
        // Closing the menu returns the three coins left in the exchange slot to the inventory.
        owner.closeContainer();
        assertEquals(3, owner.getInventory().countItem(ModItems.COIN_1_MINE));
    }

    @Test
    void oneKeyLocksBothHalvesOfADoubleSafeAndNoOtherKeyOpensIt() {
        ServerPlayer owner = game.join("DoubleKeyOwner");
        BlockPos left = new BlockPos(170, -60, 0);
        place(owner, left);
        place(owner, left.relative(Direction.EAST));
        ItemStack key = new ItemStack(ModItems.PERSONAL_SAFE_KEY);
        use(owner, left, key);
        // Assigning the key on the left half also assigns it to the right half.
        assertTrue(safe(left.relative(Direction.EAST)).hasAssignedKey());

        owner.getInventory().setItem(1, new ItemStack(ModItems.PERSONAL_SAFE_KEY));
        // ensureKeyId gives the second key an id of its own, and the safe refuses it.
        PersonalSafeKeyItem.ensureKeyId(owner.getInventory().getItem(1));
        use(owner, left.relative(Direction.EAST), ItemStack.EMPTY);
        assertTrue(told(owner, "message.tco_economy.personal_safe.locked"));
        owner.getInventory().setItem(2, key);
        // The original key opens the right half as the whole six-row double safe.
        use(owner, left.relative(Direction.EAST), ItemStack.EMPTY);
        assertEquals(6, screen().getMenu().getRowCount());
    }

    private static List<String> offers(PersonalSafeMenu menu, ItemStack coins) {
        // Replaces whatever the exchange slot held, so each call is measured on these coins alone.
        menu.getSlot(PersonalSafeMenu.EXCHANGE_SLOT).set(coins);
        return menu.getConversionOptions().stream().map(PersonalSafeMenu.ConversionOption::label).toList();
    }

    // The active weekly quest is drawn at random; the saved data puts the deposit one (20 dins) in its place.
    private void activateDepositQuest(ServerPlayer player) {
        // Opening the book creates the player's entry. All data is then saved to a tag, slot 0 of
        // every player's weeklyActive list is rewritten, and the tag is loaded back.
        QuestBookService.open(player);
        CompoundTag root = game.level.getDataStorage().saveAll();
        ((CompoundTag) root.get("tco_economy:quest_book")).getListOrEmpty("players").compoundStream()
            .forEach(entry -> entry.getListOrEmpty("weeklyActive").set(0, StringTag.valueOf(DEPOSIT_QUEST)));
        game.level.getDataStorage().loadAll(root);
    }

    private QuestBookSavedData questData() {
        // Returns the data already present, so progress recorded by the menu is visible here.
        return game.level.getDataStorage().computeIfAbsent(QuestBookSavedData.TYPE);
    }

    private void place(ServerPlayer player, BlockPos pos) {
        // Right-clicks the top of the block below with the safe item, so the safe lands at pos.
        use(player, pos.below(), new ItemStack(ModBlocks.PERSONAL_SAFE.asItem()));
    }

    private void use(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, game.level, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    private static void click(ServerPlayer player, int slot) {
        // Uses a menu slot index with a left-button pickup, then syncs the change.
        player.containerMenu.clicked(slot, 0, ContainerInput.PICKUP, player);
        player.containerMenu.broadcastChanges();
    }

    private static boolean told(ServerPlayer player, String key) {
        // Searches every overlay message received so far by its translation key.
        return player.getOverlayMessages().stream().anyMatch(message -> key.equals(StandInGame.key(message)));
    }

    private PersonalSafeBlockEntity safe(BlockPos pos) {
        return (PersonalSafeBlockEntity) game.level.getBlockEntity(pos);
    }

    private static PersonalSafeScreen screen() {
        return (PersonalSafeScreen) Minecraft.getInstance().screen;
    }
}
