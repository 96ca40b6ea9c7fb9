// Stand-in for Minecraft's BlockEntityRenderDispatcher (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final BlockEntityRendererProvider.Context context;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers;

    public BlockEntityRenderDispatcher(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    public void onResourceManagerReload() {
        this.renderers = BlockEntityRenderers.createEntityRenderers(this.context);
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRenderer<E, S> getRenderer(E blockEntity) {
        // Renderers are built lazily on the first lookup; Minecraft fills them only on resource
        // reload.
        if (this.renderers == null) {
            onResourceManagerReload();
        }
        return (BlockEntityRenderer<E, S>) this.renderers.get(blockEntity.getType());
    }
}
