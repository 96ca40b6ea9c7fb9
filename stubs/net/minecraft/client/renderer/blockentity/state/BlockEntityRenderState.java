// Stand-in for Minecraft's BlockEntityRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public static final int FULL_BRIGHT = 15728880;
    public BlockPos blockPos;
    public BlockState blockState;
    public int lightCoords = FULL_BRIGHT;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;

    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        // Light is always full bright here; Minecraft reads the light at the block's position from
        // the block's level.
        state.lightCoords = FULL_BRIGHT;
        state.breakProgress = breakProgress;
    }
}
