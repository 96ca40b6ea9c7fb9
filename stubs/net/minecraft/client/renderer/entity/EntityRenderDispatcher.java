// Stand-in for Minecraft's EntityRenderDispatcher (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    private Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

    public EntityRenderDispatcher(EntityRendererProvider.Context context) {
        this.context = context;
    }

    public void onResourceManagerReload() {
        this.renderers = EntityRenderers.createEntityRenderers(this.context);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        // Renderers are built lazily on the first lookup, whereas Minecraft fills them on reload,
        // and every entity, players included, is looked up by its type alone.
        if (this.renderers == null) {
            onResourceManagerReload();
        }
        return (EntityRenderer<? super T, ?>) this.renderers.get(entity.getType());
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderState extractEntity(T entity, float partialTick) {
        EntityRenderer<T, ?> renderer = (EntityRenderer<T, ?>) getRenderer(entity);
        return renderer.createRenderState(entity, partialTick);
    }
}
