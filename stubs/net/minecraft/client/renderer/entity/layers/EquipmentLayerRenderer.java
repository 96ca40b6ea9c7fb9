// Stand-in for Minecraft's EquipmentLayerRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {
}
