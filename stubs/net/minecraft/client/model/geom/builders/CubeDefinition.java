// Stand-in for Minecraft's CubeDefinition (the host is not available here): only the members this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

/**
 * Unlike Minecraft's CubeDefinition, this record has no mirror flag, and bake takes no texture
 * size.
 */
public record CubeDefinition(int texU, int texV, float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ, CubeDeformation grow, Set<Direction> visibleFaces) {
    public ModelPart.Cube bake() {
        return new ModelPart.Cube(
                this.texU,
                this.texV,
                this.originX - this.grow.growX(),
                this.originY - this.grow.growY(),
                this.originZ - this.grow.growZ(),
                this.originX + this.dimensionX + this.grow.growX(),
                this.originY + this.dimensionY + this.grow.growY(),
                this.originZ + this.dimensionZ + this.grow.growZ(),
                this.visibleFaces
        );
    }
}
