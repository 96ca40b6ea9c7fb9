/*
 * Drives the two-block large safe through the server world, the open menu and the client screen.
 * It covers placement, arming and locking with a bound key, the scrolling storage of valuables,
 * the two-step official break, operator access with the master key, the valuables filter, and a
 * lone half or an explosion. Helpers simulate right-clicks, slot clicks, screen buttons and raw
 * menu button ids.
 */
package com.pelderex.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.LargeSafeScreen;
import com.pelderex.item.LargeSafeValueItems;
import com.pelderex.item.ModItems;
import com.pelderex.menu.LargeSafeMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class LargeSafeTest {
    /**
     * JUnit creates an instance per test, so each test gets its own server and level. The mod
     * start-up in the game's static block runs only once.
     */
    private final StandInGame game = new StandInGame();

    @Test
    void placedSafeStandsTwoHighWithTheItemsContents() {
        ServerPlayer owner = game.join("LargeOwnerL1");
        // pos is the lower half; the placement click hits the top of the block below it.
        BlockPos pos = new BlockPos(200, -60, 0);
        ItemStack item = new ItemStack(ModBlocks.LARGE_SAFE.asItem());
        // The item's CONTAINER component, seven gold ingots, must reach the placed safe; here it
        // is read through the upper half.
        item.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.GOLD_INGOT, 7))));
        use(owner, pos.below(), item);

        assertEquals(DoubleBlockHalf.LOWER, game.level.getBlockState(pos).getValue(LargeSafeBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, game.level.getBlockState(pos.above()).getValue(LargeSafeBlock.HALF));
        assertEquals(7, safe(pos.above()).getItem(0).getCount());

        BlockPos roofed = new BlockPos(205, -60, 0);
        // Dirt two blocks up leaves no room for the upper half, so placement is refused and the
        // lower position stays air. Flags 3 notify neighbours and clients.
        game.level.setBlock(roofed.above(), Blocks.DIRT.defaultBlockState(), 3);
        use(owner, roofed.below(), new ItemStack(ModBlocks.LARGE_SAFE.asItem()));
        assertTrue(game.level.getBlockState(roofed).isAir());
    }

    @Test
    void closeArmsThenBindsTheInsertedKeyAndLocks() {
        ServerPlayer owner = game.join("LargeOwnerL2");
        BlockPos pos = placeSafe(owner, 210);
        owner.getInventory().setItem(1, new ItemStack(ModItems.LARGE_SAFE_KEY));
        use(owner, pos, ItemStack.EMPTY);

        // The first close only arms the safe. A second close with an empty key slot is refused
        // with need_key.
        press("close");
        assertTrue(safe(pos).isArming());
        press("close");
        assertTrue(told(owner, "message.tco_economy.large_safe.need_key"));
        // Moves the key from menu slot 2 into key slot 0. Close then locks, and a further close
        // reports already_locked.
        click(owner, 1 + 1);
        click(owner, 0);
        press("close");
        assertTrue(safe(pos).isLocked());
        press("close");
        assertTrue(told(owner, "message.tco_economy.large_safe.already_locked"));
    }

    @Test
    void boundKeyOpensTheScrollingStorageOfValuables() {
        ServerPlayer owner = game.join("LargeOwnerL3");
        BlockPos pos = placeSafe(owner, 220);
        owner.getInventory().setItem(1, new ItemStack(ModItems.LARGE_SAFE_KEY));
        use(owner, pos, ItemStack.EMPTY);
        // Binds and locks as in the previous test, then takes the key out of slot 0 and back to
        // menu slot 2.
        click(owner, 2);
        click(owner, 0);
        press("close");
        press("close");
        click(owner, 0);
        click(owner, 2);

        // With no key inserted, open is refused even though the player carries the bound key.
        press("open");
        assertTrue(told(owner, "message.tco_economy.large_safe.locked"));
        // A second, unbound key is refused by the key slot. It stays on the cursor and is put back
        // at menu slot 4 before the bound key goes in.
        owner.getInventory().setItem(3, new ItemStack(ModItems.LARGE_SAFE_KEY));
        click(owner, 4);
        click(owner, 0);
        assertTrue(safe(pos).getKeyContainer().getItem(0).isEmpty());
        click(owner, 4);
        click(owner, 2);
        click(owner, 0);
        press("open");
        assertTrue(screen().getMenu().showsStorage());

        // In the storage view, inventory slots 9, 10 and 11 sit at menu slots 27, 28 and 29.
        owner.getInventory().setItem(9, new ItemStack(Items.GOLD_INGOT, 2));
        owner.getInventory().setItem(10, new ItemStack(Items.DIRT));
        click(owner, 27);
        click(owner, 0);
        // Dirt is not a valuable: storage slot 1 stays empty, and the dirt stays on the cursor
        // until click 28 puts it back.
        click(owner, 28);
        click(owner, 1);
        assertTrue(safe(pos).getItem(1).isEmpty());
        // After one scroll step down, visible slot 0 shows storage index 9. The emerald lands at 9
        // while the gold stays at 0, so a row is nine slots.
        screen().mouseScrolled(0, 0, 0, -1);
        owner.getInventory().setItem(11, new ItemStack(Items.EMERALD));
        click(owner, 28);
        click(owner, 29);
        click(owner, 0);
        assertEquals(Items.GOLD_INGOT, safe(pos).getItem(0).getItem());
        assertEquals(Items.EMERALD, safe(pos).getItem(9).getItem());
    }

    @Test
    void officialBreakDropsTheSafeWithContentsAndKeysWhileMiningIsRefused() {
        ServerPlayer owner = game.join("LargeOwnerL4");
        BlockPos pos = placeSafe(owner, 230);
        safe(pos).setItem(0, new ItemStack(Items.DIAMOND, 4));
        // Plain mining is refused with break_denied, even on the upper half.
        owner.gameMode.destroyBlock(pos.above());
        assertTrue(told(owner, "message.tco_economy.large_safe.break_denied"));
        assertSame(ModBlocks.LARGE_SAFE, game.level.getBlockState(pos.above()).getBlock());

        owner.getInventory().setItem(1, new ItemStack(ModItems.LARGE_SAFE_KEY));
        use(owner, pos, ItemStack.EMPTY);
        click(owner, 2);
        click(owner, 0);
        // The first break press only asks for confirmation; break_confirm removes both halves.
        press("break");
        assertSame(ModBlocks.LARGE_SAFE, game.level.getBlockState(pos).getBlock());
        press("break_confirm");

        assertTrue(game.level.getBlockState(pos).isAir() && game.level.getBlockState(pos.above()).isAir());
        List<ItemStack> drops = drops(pos);
        // The dropped safe item carries the contents in a CONTAINER component, copied here into
        // 108 slots. Exactly two stacks drop, the safe and the key, so the diamonds do not spill
        // loose.
        NonNullList<ItemStack> contents = NonNullList.withSize(108, ItemStack.EMPTY);
        drops.stream().filter(stack -> stack.is(ModBlocks.LARGE_SAFE.asItem())).findFirst().orElseThrow()
            .get(DataComponents.CONTAINER).copyInto(contents);
        assertEquals(4, contents.get(0).getCount());
        assertTrue(drops.stream().anyMatch(stack -> stack.is(ModItems.LARGE_SAFE_KEY)));
        assertEquals(2, drops.size());
    }

    @Test
    void lockedSafeRefusesOthersUntilAnOperatorUsesTheMasterKey() {
        ServerPlayer admin = game.join("LargeAdminRules");
        ServerPlayer owner = game.join("LargeOwnerRules");
        BlockPos pos = placeSafe(owner, 240);
        owner.getInventory().setItem(1, new ItemStack(ModItems.LARGE_SAFE_KEY));
        use(owner, pos, ItemStack.EMPTY);
        press("close");
        // Open during arming cancels it. The key is then moved with clicks on menu slots 3 and 1,
        // and two closes lock the safe.
        press("open");
        assertFalse(safe(pos).isArming());
        click(owner, 2 + 1);
        click(owner, 1);
        press("close");
        press("close");
        assertTrue(safe(pos).isLocked());

        use(admin, pos, ItemStack.EMPTY);
        // Button ids go straight to the server menu, since the admin has no screen open. The
        // latest overlay message must be locked.
        button(admin, LargeSafeMenu.OPEN_BUTTON);
        assertEquals("message.tco_economy.large_safe.locked", StandInGame.key(admin.getLastOverlayMessage()));
        // A non-operator can still insert the master unlock key. After these clicks the cursor is
        // empty and key slot 0 holds the master key.
        admin.getInventory().setItem(1, new ItemStack(ModItems.MASTER_UNLOCK_KEY));
        click(admin, 2 + 1);
        click(admin, 0);
        click(admin, 0);
        click(admin, 1);
        assertTrue(admin.containerMenu.getCarried().isEmpty());
        assertTrue(safe(pos).getKeyContainer().getItem(0).is(ModItems.MASTER_UNLOCK_KEY));
        // Without operator status, break and open are each refused with one message, two in all,
        // and the safe stays locked.
        admin.getOverlayMessages().clear();
        button(admin, LargeSafeMenu.BREAK_BUTTON);
        button(admin, LargeSafeMenu.OPEN_BUTTON);
        assertEquals(2, admin.getOverlayMessages().size());
        assertTrue(safe(pos).isLocked());

        // As an operator, open with the master key unlocks the safe, shows the storage and sends
        // the owner master_used.
        game.server.getPlayerList().op(admin.nameAndId());
        button(admin, LargeSafeMenu.OPEN_BUTTON);
        assertFalse(safe(pos).isLocked());
        assertTrue(((LargeSafeMenu) admin.containerMenu).showsStorage());
        assertTrue(StandInGame.received(owner, "message.tco_economy.large_safe.master_used"));
    }

    @Test
    void onlyMetalsGemsAndCoinsAreValuables() {
        for (Item item : new Item[] {Items.GOLD_INGOT, Items.RAW_IRON, Items.IRON_BLOCK, Items.DIAMOND, Items.NETHERITE_SCRAP, ModItems.COIN_20_MINES}) {
            assertTrue(LargeSafeValueItems.canStore(new ItemStack(item)), item.toString());
        }
        // Ore, tools, lapis, the safe's own key and an empty stack are refused. The item name is
        // the failure message.
        for (Item item : new Item[] {Items.DIRT, Items.IRON_ORE, Items.IRON_SWORD, Items.LAPIS_LAZULI, ModItems.LARGE_SAFE_KEY}) {
            assertFalse(LargeSafeValueItems.canStore(new ItemStack(item)), item.toString());
        }
        assertFalse(LargeSafeValueItems.canStore(ItemStack.EMPTY));
    }

    @Test
    void aLoneHalfFallsApartDroppingContentsAndKeysButExplosionsDoNothing() {
        ServerPlayer owner = game.join("LargeOwnerLone");
        BlockPos pos = placeSafe(owner, 250);
        safe(pos).setItem(0, new ItemStack(Items.EMERALD, 5));
        safe(pos).getKeyContainer().setItem(0, new ItemStack(ModItems.LARGE_SAFE_KEY));
        // An explosion of power 2 at the upper half neither breaks the safe nor spills its
        // emeralds.
        game.level.explode(null, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 2.0F, Level.ExplosionInteraction.TNT);
        assertSame(ModBlocks.LARGE_SAFE, game.level.getBlockState(pos.above()).getBlock());
        assertTrue(drops(pos).stream().noneMatch(stack -> stack.is(Items.EMERALD)));

        // Removing only the upper half makes the lower half fall apart too, dropping the five
        // emeralds and the inserted key loose.
        game.level.removeBlock(pos.above(), false);
        assertTrue(game.level.getBlockState(pos).isAir());
        assertTrue(drops(pos).stream().anyMatch(stack -> stack.is(Items.EMERALD) && stack.getCount() == 5));
        assertTrue(drops(pos).stream().anyMatch(stack -> stack.is(ModItems.LARGE_SAFE_KEY)));
    }

    private BlockPos placeSafe(ServerPlayer player, int x) {
        BlockPos pos = new BlockPos(x, -60, 0);
        use(player, pos.below(), new ItemStack(ModBlocks.LARGE_SAFE.asItem()));
        return pos;
    }

    /**
     * Puts the stack in the main hand and right-clicks the top face of pos. An empty hand opens
     * the safe's menu.
     */
    private void use(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, game.level, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    /**
     * Takes a menu slot index, not an inventory index. broadcastChanges syncs the result, as after
     * a real click.
     */
    private static void click(ServerPlayer player, int slot) {
        player.containerMenu.clicked(slot, 0, ContainerInput.PICKUP, player);
        player.containerMenu.broadcastChanges();
    }

    // Presses the button with this label even when it is inactive, to reach the server's refusals.
    private static void press(String label) {
        // The screen is ticked before the lookup. The label is appended to
        // container.tco_economy.large_safe. and matched as a translation key.
        screen().tick();
        ((Button) screen().children().stream().filter(w -> ("container.tco_economy.large_safe." + label).equals(StandInGame.key(w.getMessage())))
            .findFirst().orElseThrow()).onPress();
    }

    private static void button(ServerPlayer player, int id) {
        player.containerMenu.clickMenuButton(player, id);
        player.containerMenu.broadcastChanges();
    }

    private static LargeSafeScreen screen() {
        return (LargeSafeScreen) Minecraft.getInstance().screen;
    }

    /**
     * Matches any overlay message received so far, not only the latest.
     */
    private static boolean told(ServerPlayer player, String key) {
        return player.getOverlayMessages().stream().anyMatch(message -> key.equals(StandInGame.key(message)));
    }

    /**
     * These tests read both halves, so each half must hold a LargeSafeBlockEntity.
     */
    private LargeSafeBlockEntity safe(BlockPos pos) {
        return (LargeSafeBlockEntity) game.level.getBlockEntity(pos);
    }

    /**
     * Includes every item entity within two blocks, even ones dropped earlier in the test.
     */
    private List<ItemStack> drops(BlockPos pos) {
        return game.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), entity -> true)
            .stream().map(ItemEntity::getItem).toList();
    }
}
