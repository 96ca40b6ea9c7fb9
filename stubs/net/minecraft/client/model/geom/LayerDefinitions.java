// Stand-in for Minecraft's LayerDefinitions (the host is not available here): only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.ArmorModelSet;

public class LayerDefinitions {
    private static final CubeDeformation OUTER_ARMOR_DEFORMATION = new CubeDeformation(1.0F);
    private static final CubeDeformation INNER_ARMOR_DEFORMATION = new CubeDeformation(0.5F);

    /**
     * Holds only a few layers, while Minecraft's createRoots defines one for every entity model
     * layer.
     */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        LayerDefinition humanoid = LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        roots.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        putArmor(roots, ModelLayers.PLAYER_ARMOR);
        putArmor(roots, ModelLayers.PLAYER_SLIM_ARMOR);
        roots.put(ModelLayers.VILLAGER, LayerDefinition.create(VillagerModel.createBodyModel(), 64, 64));
        roots.put(ModelLayers.ZOMBIE, humanoid);
        roots.put(ModelLayers.SKELETON, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 32));
        // The wolf and the phantom are each a single body box here, whereas Minecraft gives them
        // full multi-part bodies.
        roots.put(ModelLayers.WOLF, LayerDefinition.create(createBodyMesh(6.0F, 6.0F, 9.0F), 64, 32));
        roots.put(ModelLayers.PHANTOM, LayerDefinition.create(createBodyMesh(5.0F, 3.0F, 9.0F), 64, 64));
        return roots;
    }

    private static void putArmor(Map<ModelLayerLocation, LayerDefinition> roots, ArmorModelSet<ModelLayerLocation> locations) {
        roots.put(locations.head(), LayerDefinition.create(HumanoidModel.createMesh(OUTER_ARMOR_DEFORMATION, 0.0F), 64, 32));
        roots.put(locations.chest(), LayerDefinition.create(HumanoidModel.createMesh(OUTER_ARMOR_DEFORMATION, 0.0F), 64, 32));
        roots.put(locations.legs(), LayerDefinition.create(HumanoidModel.createMesh(INNER_ARMOR_DEFORMATION, 0.0F), 64, 32));
        roots.put(locations.feet(), LayerDefinition.create(HumanoidModel.createMesh(OUTER_ARMOR_DEFORMATION, 0.0F), 64, 32));
    }

    private static MeshDefinition createBodyMesh(float width, float height, float length) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-width / 2.0F, -height / 2.0F, -length / 2.0F, width, height, length), PartPose.ZERO);
        return mesh;
    }
}
