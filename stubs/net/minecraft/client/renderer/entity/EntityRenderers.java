// Stand-in for Minecraft's EntityRenderers (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    static {
        // Only villagers and one wide-armed player renderer are registered; Minecraft keeps player
        // renderers out of this map and builds one for each skin model.
        register(EntityType.VILLAGER, VillagerRenderer::new);
        register(EntityType.PLAYER, context -> new AvatarRenderer<Player>(context, false));
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public static Map<EntityType<?>, EntityRenderer<?, ?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            EntityRenderer<?, ?> renderer = provider.create(context);
            if (renderer instanceof LivingEntityRenderer<?, ?, ?> livingRenderer) {
                LivingEntityRenderLayerRegistrationCallback.RegistrationHelper helper = new LivingEntityRenderLayerRegistrationCallback.RegistrationHelper() {
                    @Override
                    @SuppressWarnings("rawtypes")
                    public <S extends LivingEntityRenderState> void register(RenderLayer<S, ?> layer) {
                        ((LivingEntityRenderer) livingRenderer).addLayer(layer);
                    }
                };
                LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderers((EntityType<? extends LivingEntity>) type, livingRenderer, helper, context);
            }
            renderers.put(type, renderer);
        });
        return renderers;
    }
}
