// Stand-in for Minecraft's ChestRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.math.Axis;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;

public class ChestRenderer {
    public static Matrix4f modelTransformation(Direction facing) {
        return new Matrix4f()
                .translation(0.5F, 0.5F, 0.5F)
                .rotate(Axis.YP.rotationDegrees(-yRotation(facing)))
                .translate(-0.5F, -0.5F, -0.5F);
    }

    private static float yRotation(Direction facing) {
        return switch (facing) {
            case SOUTH -> 0.0F;
            case WEST -> 90.0F;
            case NORTH -> 180.0F;
            case EAST -> 270.0F;
            default -> 0.0F;
        };
    }
}
