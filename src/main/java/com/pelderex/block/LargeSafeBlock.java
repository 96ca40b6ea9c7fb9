/*
 * Defines a two-block-tall safe with a block entity in each half that cannot be mined or blown up.
 * Placement needs a replaceable block above it, and setPlacedBy then writes the upper half with
 * the same facing. On the server, right-clicking either half opens the block entity at the clicked
 * position. When one half disappears, neighborChanged on the other half drops its contents and
 * keys and clears it, unless LargeSafeBlockEntity reports an official break at that position.
 */
package com.pelderex.block;

import com.mojang.serialization.MapCodec;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

public class LargeSafeBlock extends BaseEntityBlock {
    public static final MapCodec<LargeSafeBlock> CODEC = simpleCodec(props -> new LargeSafeBlock(null, props));
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    private final DyeColor color;

    public LargeSafeBlock(DyeColor color, BlockBehaviour.Properties properties) {
        super(properties);
        this.color = color;
        // New states start as the lower half facing north; getStateForPlacement replaces the
        // facing.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    public DyeColor getColor() {
        return color;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Both halves have a block entity; the upper one forwards everything to the lower one.
        return new LargeSafeBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // getMaxY is the highest buildable Y, so a lower half there would leave no room for the
        // upper one. Returning null cancels the placement, as does a block above that this context
        // cannot replace.
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced(context)) {
            return null;
        }
        // The front faces the placer: a player looking north gets FACING south.
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(HALF, DoubleBlockHalf.LOWER);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Runs after the lower half is set and copies its facing into the upper half; UPDATE_ALL
        // notifies neighbours and clients.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The client counts the interaction as handled without acting; only the server opens the
        // safe.
        if (!(level instanceof ServerLevel)) {
            return InteractionResult.SUCCESS;
        }

        // Uses the block entity at the clicked half, upper or lower. A non-server player or a
        // missing block entity still returns success without opening anything.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof LargeSafeBlockEntity safe) {
            safe.openFor(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Mining never works: the safe only leaves through the official break on its control screen.
        return 0.0F;
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos,
                                  Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
        // Explosions neither destroy the safe nor scatter its contents.
    }

    /**
     * An explosion drops no item of the block either.
     */
    @Override
    public boolean dropFromExplosion(Explosion explosion) {
        return false;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        // Only the server reacts, and only once the matching opposite half is gone; while both
        // halves stand, neighbour updates change nothing.
        if (level.isClientSide() || hasOtherHalf(level, pos, state)) {
            return;
        }

        // If LargeSafeBlockEntity reports an official break at this position, nothing drops and
        // the half is not cleared here.
        if (LargeSafeBlockEntity.isOfficialBreakRemoval(pos)) {
            return;
        }

        // The other half went some other way: contents and keys drop instead of being lost.
        if (level.getBlockEntity(pos) instanceof LargeSafeBlockEntity safe) {
            // Items spill at the remaining half's position: first the safe's own inventory, then
            // the keys from getKeyItemsForDrops.
            Containers.dropContents(level, pos, safe);
            Containers.dropContents(level, pos, safe.getKeyItemsForDrops());
        }
        // The lone half becomes air even when it has no block entity.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror is turned into the rotation it applies to the current facing, and that rotation
        // goes through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    /**
     * Checks one block above a lower half, or one block below an upper half, for the same Block
     * object in the opposite half. Any other block in that spot counts as missing, including a
     * different LargeSafeBlock instance.
     */
    private static boolean hasOtherHalf(Level level, BlockPos pos, BlockState state) {
        boolean lower = state.getValue(HALF) == DoubleBlockHalf.LOWER;
        BlockPos otherPos = lower ? pos.above() : pos.below();
        BlockState otherState = level.getBlockState(otherPos);
        return otherState.getBlock() == state.getBlock()
                && otherState.hasProperty(HALF)
                && otherState.getValue(HALF) == (lower ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER);
    }
}
