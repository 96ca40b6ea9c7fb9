// Stand-in for Minecraft's ModelLayers (the host is not available here): only the members this mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;

/**
 * Only these layers exist here, while Minecraft's ModelLayers declares one for every entity model.
 */
public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation PLAYER_SLIM = register("player_slim");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_ARMOR = registerArmorSet("player");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_SLIM_ARMOR = registerArmorSet("player_slim");
    public static final ModelLayerLocation VILLAGER = register("villager");
    public static final ModelLayerLocation WOLF = register("wolf");
    public static final ModelLayerLocation ZOMBIE = register("zombie");
    public static final ModelLayerLocation SKELETON = register("skeleton");
    public static final ModelLayerLocation PHANTOM = register("phantom");

    private ModelLayers() {
    }

    private static ModelLayerLocation register(String model) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main");
    }

    private static ArmorModelSet<ModelLayerLocation> registerArmorSet(String model) {
        Identifier id = Identifier.withDefaultNamespace(model);
        return new ArmorModelSet<>(
                new ModelLayerLocation(id, "helmet"),
                new ModelLayerLocation(id, "chestplate"),
                new ModelLayerLocation(id, "leggings"),
                new ModelLayerLocation(id, "boots")
        );
    }
}
