/*
 * Runs a lockable, owner-bound storage block that can join with one neighbouring copy into a
 * double safe, reusing the chest TYPE property (SINGLE, LEFT, RIGHT) alongside a partner link held
 * in PersonalSafeBlockEntity. Placement and neighbour updates call tryPair, which links both block
 * entities and rewrites both states; opening goes through findConnectedSafe, which checks or
 * repairs that link before building a 3-row or 6-row menu. Using a personal safe key lets the
 * owner bind it to the safe and, where possible, its partner, while opening requires canPlayerOpen
 * on every half. Breaking clears the link and TYPE on both halves, and explosions neither drop nor
 * scatter anything.
 */
package com.pelderex.block;

import com.mojang.serialization.MapCodec;
import com.pelderex.item.ModItems;
import com.pelderex.item.PersonalSafeKeyItem;
import com.pelderex.menu.PersonalSafeMenu;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

public class PersonalSafeBlock extends BaseEntityBlock {
    /**
     * The codec builds the block with a null color, so a block created through it returns null
     * from getColor.
     */
    public static final MapCodec<PersonalSafeBlock> CODEC = simpleCodec(props -> new PersonalSafeBlock(null, props));
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;
    /**
     * Only stored and returned by getColor; nothing else in this class reads it.
     */
    private final DyeColor color;

    public PersonalSafeBlock(DyeColor color, BlockBehaviour.Properties properties) {
        super(properties);
        this.color = color;
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(TYPE, ChestType.SINGLE));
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
        return new PersonalSafeBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client gets a ticker, and only for the PERSONAL_SAFE type, driving the lid
        // animation; the server gets null, so the block entity never ticks there.
        return level.isClientSide() ? createTickerHelper(
                type,
                ModBlockEntities.PERSONAL_SAFE,
                (tickLevel, pos, blockState, entity) ->
                        PersonalSafeBlockEntity.lidAnimateTick(tickLevel, pos, blockState, entity)
        ) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The owner is set on both sides, but pairing, which writes block states, runs only on the
        // server.
        if (placer instanceof Player player && level.getBlockEntity(pos) instanceof PersonalSafeBlockEntity safe) {
            safe.setOwner(player);
            if (!level.isClientSide()) {
                tryPair(level, pos, state, safe);
            }
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The safe faces back toward the placer: a player looking north places a safe facing
        // south.
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(TYPE, ChestType.SINGLE);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                         Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Any other item, or an empty hand, falls through to useWithoutItem, so holding an
        // unrelated item still opens the safe.
        if (stack.getItem() != ModItems.PERSONAL_SAFE_KEY) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        // The client reports success at once; key assignment runs only on the server.
        if (!(level instanceof ServerLevel)) {
            return InteractionResult.SUCCESS;
        }

        assignKey(level, pos, state, player, stack);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (!(level instanceof ServerLevel)) {
            return InteractionResult.SUCCESS;
        }

        if (!(level.getBlockEntity(pos) instanceof PersonalSafeBlockEntity safe)) {
            return InteractionResult.SUCCESS;
        }

        // Besides finding the partner, this may pair an unpaired safe or drop a broken link, so
        // the menu below reflects the repaired state.
        PersonalSafeBlockEntity connectedSafe = findConnectedSafe(level, pos, state, safe);
        // A double safe opens only when the player may open both halves; one locked half blocks
        // the whole menu.
        if (!canOpenAll(player, safe, connectedSafe)) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.personal_safe.locked"));
            return InteractionResult.SUCCESS;
        }

        // Opens the whole safe through one MenuProvider: the container is a CompoundContainer or a single safe, and the menu takes either.
        player.openMenu(createMenuProvider(safe, connectedSafe));
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide()) {
            // Clears the link on this safe and on its partner while the block is still in place,
            // so the partner is reset to SINGLE before this block is removed.
            clearPairForRemoval(level, pos, state);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              BlockEntity blockEntity, ItemStack tool) {
        if (!level.isClientSide()) {
            // Runs again with the old state, whose TYPE still points at the partner; after
            // playerWillDestroy the partner is usually already SINGLE, so this mostly does
            // nothing.
            clearConnectedPairState(level, pos, state);
        }
        if (blockEntity instanceof PersonalSafeBlockEntity safe) {
            safe.unpairLinkedSafe(level, state);
            if (!player.preventsBlockDrops()) {
                // Contents drop only from the broken half; the partner keeps its own items.
                Containers.dropContents(level, pos, safe);
            }
        }
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof PersonalSafeBlockEntity safe && !safe.canPlayerBreak(player)) {
            // A player who may not break the safe makes no mining progress at all, so the block
            // cannot be mined by them.
            return 0.0F; // Keeps the mining progress bar from showing.
        }
        return super.getDestroyProgress(state, player, level, pos);
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos,
                                  Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
        // Drops nothing and does not scatter the contents.
    }

    @Override
    public boolean dropFromExplosion(Explosion explosion) {
        return false;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        // Retries pairing on the server after a nearby change, but only for a safe with no
        // recorded partner, so an existing pair is never re-evaluated here.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof PersonalSafeBlockEntity safe && safe.isUnpaired()) {
            tryPair(level, pos, state, safe);
        }
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; TYPE stays as it is.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into a rotation of FACING, so LEFT and RIGHT are not swapped.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TYPE);
    }

    /**
     * Binds the held key to the safe; only the owner may do it, and the key id comes from
     * PersonalSafeKeyItem.ensureKeyId on the held stack.
     */
    private void assignKey(Level level, BlockPos pos, BlockState state, Player player, ItemStack keyStack) {
        if (!(level.getBlockEntity(pos) instanceof PersonalSafeBlockEntity safe)) {
            return;
        }

        if (!safe.isOwner(player)) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.personal_safe.not_owner"));
            return;
        }

        // Once a key is assigned, only that same key is accepted.
        String keyId = PersonalSafeKeyItem.ensureKeyId(keyStack);
        // A safe bound to another key refuses this one; the same key passes, so the owner can use
        // it again to bind a newly paired partner.
        if (safe.hasAssignedKey() && !safe.hasKey(keyId)) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.personal_safe.already_locked"));
            return;
        }

        // Counts how many halves accepted the key in this action, which picks the message: if both
        // assignKey calls return false the count stays 0 and key_already_assigned is shown.
        int assigned = 0;
        // Assign the key to this half first.
        if (safe.assignKey(keyId)) {
            assigned++;
        }

        // In a double safe whose other half has no key yet, assign it in the same action.
        PersonalSafeBlockEntity connectedSafe = findConnectedSafe(level, pos, state, safe);
        // A partner that already holds any key, even a different one, is left unchanged.
        if (connectedSafe != null && !connectedSafe.hasAssignedKey()) {
            if (connectedSafe.assignKey(keyId)) {
                assigned++;
            }
        }

        if (assigned > 0) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.personal_safe.key_assigned"));
        } else {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.personal_safe.key_already_assigned"));
        }
    }

    /**
     * Builds the menu for one safe (3 rows) or a pair (6 rows); the row count is sent to the
     * client as opening data and also passed to PersonalSafeMenu, so both sides lay out the same
     * slots.
     */
    private MenuProvider createMenuProvider(PersonalSafeBlockEntity safe, PersonalSafeBlockEntity connectedSafe) {
        final int rows;
        final Container container;
        if (connectedSafe == null) {
            rows = 3;
            container = safe;
        } else {
            // getFirstSafe fixes which half fills the first 27 slots of the CompoundContainer, so
            // slot order stays the same whichever half was clicked.
            PersonalSafeBlockEntity first = getFirstSafe(safe, connectedSafe);
            PersonalSafeBlockEntity second = first == safe ? connectedSafe : safe;
            rows = 6;
            container = new CompoundContainer(first, second);
        }

        return new ExtendedMenuProvider<Integer>() {
            @Override
            public Integer getScreenOpeningData(ServerPlayer player) {
                return rows;
            }

            @Override
            public Component getDisplayName() {
                // The title always comes from the clicked half, even for a double safe.
                return safe.getDisplayName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                return new PersonalSafeMenu(containerId, inventory, container, rows);
            }
        };
    }

    private boolean canOpenAll(Player player, PersonalSafeBlockEntity safe, PersonalSafeBlockEntity connectedSafe) {
        return safe.canPlayerOpen(player) && (connectedSafe == null || connectedSafe.canPlayerOpen(player));
    }

    /**
     * Handles three cases: a partner found through the stored link is checked by ensurePairState;
     * a link recorded without a reachable partner yields null and no new pairing; an unpaired safe
     * tries to pair and returns whatever that produced.
     */
    private PersonalSafeBlockEntity findConnectedSafe(Level level, BlockPos pos, BlockState state, PersonalSafeBlockEntity safe) {
        PersonalSafeBlockEntity paired = safe.getPairedSafe(level, state);
        if (paired != null) {
            return ensurePairState(level, pos, state, safe, paired) ? paired : null;
        }

        if (!safe.isUnpaired()) {
            return null;
        }

        tryPair(level, pos, state, safe);
        return safe.getPairedSafe(level, state);
    }

    /**
     * Pairs a SINGLE, unpaired safe with the first matching neighbour in
     * Direction.Plane.HORIZONTAL order; the neighbour must be the same block, face the same way,
     * be SINGLE and unpaired, and have the same owner.
     */
    private void tryPair(Level level, BlockPos pos, BlockState state, PersonalSafeBlockEntity safe) {
        if (!safe.isUnpaired() || state.getValue(TYPE) != ChestType.SINGLE) {
            return;
        }

        Direction facing = state.getValue(FACING);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos neighborPos = pos.relative(side);
            BlockState neighborState = level.getBlockState(neighborPos);
            if (neighborState.getBlock() != state.getBlock()) {
                continue;
            }

            // Front and back neighbours give SINGLE and are skipped; for a north-facing safe an
            // east neighbour makes this safe LEFT and the neighbour RIGHT.
            ChestType neededType = getTypeForConnection(facing, side);
            if (neededType == ChestType.SINGLE) {
                continue;
            }
            if (neighborState.getValue(FACING) != facing || neighborState.getValue(TYPE) != ChestType.SINGLE) {
                continue;
            }
            if (!(level.getBlockEntity(neighborPos) instanceof PersonalSafeBlockEntity neighborSafe)) {
                continue;
            }
            if (!neighborSafe.isUnpaired() || !safe.hasSameOwner(neighborSafe)) {
                continue;
            }

            // Both block entities record each other before the states are written, so the link and
            // TYPE agree once this returns.
            safe.pairWith(neighborPos);
            neighborSafe.pairWith(pos);
            setPairStates(level, pos, state, neighborPos, neighborState, neededType);
            return;
        }
    }

    private boolean ensurePairState(Level level, BlockPos pos, BlockState state, PersonalSafeBlockEntity safe,
                                    PersonalSafeBlockEntity paired) {
        // Null means the partner is not one horizontal step away, for example diagonal or above.
        Direction connectionDirection = getDirectionFromTo(pos, paired.getBlockPos());
        if (connectionDirection == null) {
            safe.unpairLinkedSafe(level, state);
            return false;
        }

        ChestType desiredType = getTypeForConnection(state.getValue(FACING), connectionDirection);
        BlockState pairedState = paired.getBlockState();
        // A partner in front or behind, or one that is no longer this block, breaks the link
        // instead of being accepted.
        if (desiredType == ChestType.SINGLE || pairedState.getBlock() != state.getBlock()) {
            safe.unpairLinkedSafe(level, state);
            return false;
        }

        // Rewrites both states from this safe's facing, so a partner whose state drifted is
        // brought back into line.
        setPairStates(level, pos, state, paired.getBlockPos(), pairedState, desiredType);
        return true;
    }

    /**
     * Writes this safe as neededType and the partner as the opposite type with this safe's facing,
     * skipping any setBlock whose state already matches to avoid needless block updates and
     * neighbour notifications.
     */
    private void setPairStates(Level level, BlockPos pos, BlockState state, BlockPos pairedPos, BlockState pairedState,
                               ChestType neededType) {
        Direction facing = state.getValue(FACING);
        BlockState firstState = state.setValue(TYPE, neededType);
        BlockState secondState = pairedState.setValue(FACING, facing).setValue(TYPE, neededType.getOpposite());
        if (!level.getBlockState(pos).equals(firstState)) {
            level.setBlock(pos, firstState, Block.UPDATE_ALL);
        }
        if (!level.getBlockState(pairedPos).equals(secondState)) {
            level.setBlock(pairedPos, secondState, Block.UPDATE_ALL);
        }
    }

    /**
     * The RIGHT half comes first: if the clicked safe is LEFT, its partner is returned; if neither
     * half carries LEFT or RIGHT, the lower position by comparePositions goes first.
     */
    private PersonalSafeBlockEntity getFirstSafe(PersonalSafeBlockEntity safe, PersonalSafeBlockEntity connectedSafe) {
        ChestType safeType = getSafeType(safe);
        if (safeType == ChestType.RIGHT) {
            return safe;
        }
        if (safeType == ChestType.LEFT) {
            return connectedSafe;
        }

        ChestType connectedType = getSafeType(connectedSafe);
        if (connectedType == ChestType.RIGHT) {
            return connectedSafe;
        }
        if (connectedType == ChestType.LEFT) {
            return safe;
        }

        return comparePositions(safe.getBlockPos(), connectedSafe.getBlockPos()) <= 0 ? safe : connectedSafe;
    }

    private static ChestType getSafeType(PersonalSafeBlockEntity safe) {
        BlockState state = safe.getBlockState();
        // A block entity whose state lacks TYPE is treated as SINGLE rather than throwing.
        if (!state.hasProperty(TYPE)) {
            return ChestType.SINGLE;
        }
        return state.getValue(TYPE);
    }

    /**
     * For a north-facing safe, a partner to the east (clockwise) makes this half LEFT, one to the
     * west (counter-clockwise) makes it RIGHT, and north or south gives SINGLE.
     */
    private static ChestType getTypeForConnection(Direction facing, Direction connectionDirection) {
        if (connectionDirection == facing.getClockWise()) {
            return ChestType.LEFT;
        }
        if (connectionDirection == facing.getCounterClockWise()) {
            return ChestType.RIGHT;
        }
        return ChestType.SINGLE;
    }

    /**
     * Finds the partner from this block's own TYPE and FACING, clears the partner's link and
     * resets it to SINGLE; a neighbour that is not this block is left alone.
     */
    private static void clearConnectedPairState(Level level, BlockPos pos, BlockState state) {
        BlockPos connectedPos = getConnectedPos(pos, state);
        if (connectedPos == null) {
            return;
        }

        BlockState connectedState = level.getBlockState(connectedPos);
        if (connectedState.getBlock() != state.getBlock() || !connectedState.hasProperty(TYPE)) {
            return;
        }

        if (level.getBlockEntity(connectedPos) instanceof PersonalSafeBlockEntity connectedSafe) {
            connectedSafe.clearPair();
        }
        if (connectedState.getValue(TYPE) != ChestType.SINGLE) {
            level.setBlock(connectedPos, connectedState.setValue(TYPE, ChestType.SINGLE), Block.UPDATE_ALL);
        }
    }

    /**
     * Clears this safe's own link first, then the partner's, so neither side still points at the
     * other.
     */
    private static void clearPairForRemoval(Level level, BlockPos pos, BlockState state) {
        if (level.getBlockEntity(pos) instanceof PersonalSafeBlockEntity safe) {
            safe.clearPair();
        }
        clearConnectedPairState(level, pos, state);
    }

    /**
     * The inverse of getTypeForConnection: a LEFT half's partner lies clockwise of its facing, a
     * RIGHT half's counter-clockwise, and a SINGLE safe has none.
     */
    private static BlockPos getConnectedPos(BlockPos pos, BlockState state) {
        ChestType type = state.getValue(TYPE);
        Direction facing = state.getValue(FACING);
        if (type == ChestType.LEFT) {
            return pos.relative(facing.getClockWise());
        }
        if (type == ChestType.RIGHT) {
            return pos.relative(facing.getCounterClockWise());
        }
        return null;
    }

    /**
     * Returns the horizontal side that reaches to in one step, or null when to is the same block,
     * vertical, diagonal or farther away.
     */
    private static Direction getDirectionFromTo(BlockPos from, BlockPos to) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (from.relative(direction).equals(to)) {
                return direction;
            }
        }
        return null;
    }

    /**
     * Orders by Y, then Z, then X, giving a fixed order for any two distinct positions.
     */
    private static int comparePositions(BlockPos first, BlockPos second) {
        if (first.getY() != second.getY()) {
            return Integer.compare(first.getY(), second.getY());
        }
        if (first.getZ() != second.getZ()) {
            return Integer.compare(first.getZ(), second.getZ());
        }
        return Integer.compare(first.getX(), second.getX());
    }
}
