// Stand-in for Minecraft's BeehiveBlock (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class BeehiveBlock extends Block {
    public static final MapCodec<BeehiveBlock> CODEC = simpleCodec(BeehiveBlock::new);
    public static final IntegerProperty HONEY_LEVEL = BlockStateProperties.LEVEL_HONEY;
    public static final int MAX_HONEY_LEVELS = 5;

    public BeehiveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(HONEY_LEVEL, 0).setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<BeehiveBlock> codec() {
        return CODEC;
    }

    /**
     * Only a glass bottle on a full hive is handled in this stub, whereas Minecraft's hive also
     * accepts shears to harvest honeycomb, plays a sound and angers nearby bees unless a campfire
     * below is smoking them.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hitResult) {
        if (state.getValue(HONEY_LEVEL) >= MAX_HONEY_LEVELS && stack.is(Items.GLASS_BOTTLE)) {
            if (!level.isClientSide()) {
                stack.shrink(1);
                ItemStack honey = new ItemStack(Items.HONEY_BOTTLE);
                if (stack.isEmpty()) {
                    player.setItemInHand(hand, honey);
                } else {
                    player.getInventory().placeItemBackInInventory(honey);
                }
                level.setBlock(pos, state.setValue(HONEY_LEVEL, 0), Block.UPDATE_ALL);
            }
            return InteractionResult.SUCCESS;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HONEY_LEVEL, HorizontalDirectionalBlock.FACING);
    }
}
