/*
 * Places reward blocks from SpecialRewardBlocks into a StandInGame world by having a player use
 * the reward item on the block below the target, then checks how the placed block behaves. The
 * anvil test checks that a second player can neither use nor break the owner's anvil, while the
 * owner's break leaves air and one drop matching a fresh owner anvil. The furnace test cooks the
 * same input in a placed furnace and in a plain blast furnace for the same number of ticks.
 */
package com.pelderex.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SpecialRewardBlocksTest {
    @Test
    void ownerAnvilIsGuardedFromOthersAndComesBackToItsOwner() {
        StandInGame game = new StandInGame();
        ServerPlayer owner = game.join("anvil_owner");
        ServerPlayer other = game.join("anvil_other");
        owner.getInventory().setItem(0, SpecialRewardBlocks.ownerAnvil(owner));
        BlockPos anvil = new BlockPos(50, -60, 50);
        // Clicking the top face of the block below puts the anvil at the anvil position itself.
        use(owner, anvil.below());
        assertTrue(game.level.getBlockState(anvil).is(Blocks.ANVIL));

        assertEquals(InteractionResult.FAIL, use(other, anvil));
        assertEquals("message.tco_economy.special_reward_block.use_not_owner", StandInGame.key(other.getLastOverlayMessage()));
        // Breaking by the other player leaves the anvil standing and sends a different message key
        // than the refused use.
        other.gameMode.destroyBlock(anvil);
        assertTrue(game.level.getBlockState(anvil).is(Blocks.ANVIL));
        assertEquals("message.tco_economy.special_reward_block.not_owner", StandInGame.key(other.getLastOverlayMessage()));

        owner.gameMode.destroyBlock(anvil);
        assertTrue(game.level.getBlockState(anvil).isAir());
        // The filter accepts every item entity in the level, so a count of one also means nothing
        // else dropped.
        List<ItemEntity> drops = List.copyOf(game.level.getEntities(EntityTypeTest.forClass(ItemEntity.class), item -> true));
        assertEquals(1, drops.size());
        assertTrue(ItemStack.isSameItemSameComponents(SpecialRewardBlocks.ownerAnvil(owner), drops.get(0).getItem()));
    }

    @Test
    void fastBlastFurnaceCooksTwiceAsFast() {
        StandInGame game = new StandInGame();
        ServerPlayer owner = game.join("furnace_owner");
        owner.getInventory().setItem(0, SpecialRewardBlocks.fastBlastFurnaces(owner, 1));
        BlockPos fast = new BlockPos(70, -60, 70);
        BlockPos plain = new BlockPos(74, -60, 70);
        use(owner, fast.below());
        game.level.setBlock(plain, Blocks.BLAST_FURNACE.defaultBlockState(), Block.UPDATE_ALL);
        for (BlockPos pos : List.of(fast, plain)) {
            Container furnace = (Container) game.level.getBlockEntity(pos);
            // Furnace slots: 0 is the input, 1 the fuel, 2 the result.
            furnace.setItem(0, new ItemStack(Items.RAW_IRON));
            furnace.setItem(1, new ItemStack(Items.COAL));
        }
        // Vanilla blasting takes 100 ticks per item, so at 55 ticks only a furnace cooking twice
        // as fast (50 ticks) has produced an ingot.
        game.tick(55);
        assertTrue(((Container) game.level.getBlockEntity(fast)).getItem(2).is(Items.IRON_INGOT));
        assertTrue(((Container) game.level.getBlockEntity(plain)).getItem(2).isEmpty());
    }

    private static InteractionResult use(ServerPlayer player, BlockPos pos) {
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }
}
