/*
 * Defines a spawner block whose block entity ticks only on the server, and which records a
 * barracks position in that block entity when placed. The barracks comes from the first spawner of
 * the same region found in a box around the new one. If there is none, the new spawner's own
 * position is used, so clustered spawners share one barracks.
 */
package com.pelderex.block;

import com.mojang.serialization.MapCodec;
import com.pelderex.kingdom.KingdomRegion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WolfGuardSpawnerBlock extends BaseEntityBlock {
    public static final MapCodec<WolfGuardSpawnerBlock> CODEC = simpleCodec(
            props -> new WolfGuardSpawnerBlock(WolfGuardSpawnerKind.SOLDIER, KingdomRegion.SOUTH, props));
    // Spawners of the same kingdom within this distance belong to the same barracks.
    private static final int BARRACKS_RADIUS = 4;
    /**
     * Vertical reach of the barracks search. With a radius of 4, the box is 9 by 5 by 9 blocks,
     * centred on the new spawner.
     */
    private static final int BARRACKS_HEIGHT = 2;

    private final WolfGuardSpawnerKind kind;
    private final KingdomRegion region;

    public WolfGuardSpawnerBlock(WolfGuardSpawnerKind kind, KingdomRegion region, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
        this.region = region;
    }

    public WolfGuardSpawnerKind kind() {
        return kind;
    }

    public KingdomRegion region() {
        return region;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WolfGuardSpawnerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client, and createTickerHelper also yields null unless the
        // type is WOLF_GUARD_SPAWNER.
        return level.isClientSide() ? null : createTickerHelper(
                type,
                ModBlockEntities.WOLF_GUARD_SPAWNER,
                WolfGuardSpawnerBlockEntity::serverTick
        );
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Skipped on the client and when the block entity is absent or of another type.
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof WolfGuardSpawnerBlockEntity spawner)) {
            return;
        }
        // A new spawner next to one of the same kingdom joins its barracks.
        spawner.setBarracksPos(findBarracks(level, pos));
    }

    /**
     * The first match in betweenClosed's scan order wins, not the nearest. Only the region is
     * compared, so spawners of different kinds share a barracks.
     */
    private BlockPos findBarracks(Level level, BlockPos pos) {
        BlockPos min = pos.offset(-BARRACKS_RADIUS, -BARRACKS_HEIGHT, -BARRACKS_RADIUS);
        BlockPos max = pos.offset(BARRACKS_RADIUS, BARRACKS_HEIGHT, BARRACKS_RADIUS);
        for (BlockPos candidate : BlockPos.betweenClosed(min, max)) {
            // The box contains the new spawner itself, which would otherwise match its own region.
            if (candidate.equals(pos)) {
                continue;
            }
            if (level.getBlockState(candidate).getBlock() instanceof WolfGuardSpawnerBlock other
                    && other.region() == this.region
                    && level.getBlockEntity(candidate) instanceof WolfGuardSpawnerBlockEntity neighbor) {
                // betweenClosed reuses one mutable position, so the neighbour's position is copied
                // with immutable before barracksPosOr receives it as the fallback.
                return neighbor.barracksPosOr(candidate.immutable());
            }
        }
        // With no neighbour, the spawner founds its own barracks: a lone spawner at 10, 64, 10
        // gets barracks 10, 64, 10.
        return pos.immutable();
    }
}
