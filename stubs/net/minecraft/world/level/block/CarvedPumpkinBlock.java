// Stand-in for Minecraft's CarvedPumpkinBlock (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.pattern.BlockPattern;

/**
 * Checks only one pattern on placement, a carved pumpkin directly above a plain copper block, and
 * has no snow golem or iron golem patterns, unlike Minecraft's CarvedPumpkinBlock, which builds
 * both. A match clears both blocks and spawns the golem.
 */
public class CarvedPumpkinBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<CarvedPumpkinBlock> CODEC = simpleCodec(CarvedPumpkinBlock::new);
    private BlockPattern copperGolemFull;

    public CarvedPumpkinBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends CarvedPumpkinBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock())) {
            this.trySpawnGolem(level, pos);
        }
    }

    private void trySpawnGolem(Level level, BlockPos pos) {
        BlockPattern.BlockPatternMatch match = this.getOrCreateCopperGolemFull().find(level, pos);
        if (match == null) {
            return;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.withDefaultNamespace("copper_golem")).orElse(null);
        Entity golem = type == null ? null : type.create(level, EntitySpawnReason.TRIGGERED);
        if (golem != null) {
            spawnGolemInWorld(level, match, golem, match.getFrontTopLeft().below());
        }
    }

    private static void spawnGolemInWorld(Level level, BlockPattern.BlockPatternMatch match, Entity entity, BlockPos pos) {
        for (BlockPos part : match.positions()) {
            level.setBlock(part, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        entity.snapTo(pos.getX() + 0.5D, pos.getY() + 0.05D, pos.getZ() + 0.5D, 0.0F, 0.0F);
        level.addFreshEntity(entity);
    }

    private BlockPattern getOrCreateCopperGolemFull() {
        if (this.copperGolemFull == null) {
            this.copperGolemFull = new BlockPattern(Map.of(
                    new BlockPos(0, 0, 0), state -> state.getBlock() instanceof CarvedPumpkinBlock,
                    new BlockPos(0, -1, 0), state -> state.is(Blocks.COPPER_BLOCK)));
        }
        return this.copperGolemFull;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
