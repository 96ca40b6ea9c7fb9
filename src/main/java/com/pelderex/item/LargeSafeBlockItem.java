/*
 * Places a large-safe block and then, on the logical server, loads the container contents carried
 * on the held stack into the new block entity. The held stack is copied before the base placement
 * runs, since placing can shrink or empty the held stack, and the copy keeps the contents readable
 * afterwards. Contents are restored only when placement consumed the action and the stack carries
 * non-empty contents. The block at the clicked position must also be this item's block with a
 * large-safe block entity.
 */
package com.pelderex.item;

import com.pelderex.block.LargeSafeBlockEntity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LargeSafeBlockItem extends BlockItem {
    public LargeSafeBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        ItemStack placedStack = context.getItemInHand().copy();
        InteractionResult result = super.place(context);

        if (result.consumesAction()) {
            restoreStoredContents(context, placedStack);
        }

        return result;
    }

    private void restoreStoredContents(BlockPlaceContext context, ItemStack placedStack) {
        if (context.getLevel().isClientSide()) {
            return;
        }

        ItemContainerContents contents = placedStack.getOrDefault(
            DataComponents.CONTAINER,
            ItemContainerContents.EMPTY
        );

        // This is an identity check against the shared EMPTY constant. A stack without a container
        // component falls back to that constant and returns here.
        if (contents == ItemContainerContents.EMPTY) {
            return;
        }

        BlockState placedState = context.getLevel().getBlockState(context.getClickedPos());
        BlockEntity blockEntity = context.getLevel().getBlockEntity(context.getClickedPos());
        if (blockEntity instanceof LargeSafeBlockEntity safe && placedState.getBlock() == getBlock()) {
            safe.restoreContentsFromItem(placedStack);
        }
    }
}
