// Stand-in for Minecraft's EntityRendererProvider (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ItemModelResolver itemModelResolver;
        private final EquipmentLayerRenderer equipmentRenderer;
        private final PlayerSkinRenderCache playerSkinRenderCache;

        public Context(EntityModelSet modelSet, ItemModelResolver itemModelResolver, EquipmentLayerRenderer equipmentRenderer, PlayerSkinRenderCache playerSkinRenderCache) {
            this.modelSet = modelSet;
            this.itemModelResolver = itemModelResolver;
            this.equipmentRenderer = equipmentRenderer;
            this.playerSkinRenderCache = playerSkinRenderCache;
        }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return this.modelSet.bakeLayer(layer);
        }

        public EntityModelSet getModelSet() {
            return this.modelSet;
        }

        public ItemModelResolver getItemModelResolver() {
            return this.itemModelResolver;
        }

        public EquipmentLayerRenderer getEquipmentRenderer() {
            return this.equipmentRenderer;
        }

        public PlayerSkinRenderCache getPlayerSkinRenderCache() {
            return this.playerSkinRenderCache;
        }
    }
}
