// Stand-in for Mojang's Axis (the host is not available here): only the members this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis XP = of(new Vector3f(1.0F, 0.0F, 0.0F));
    Axis YP = of(new Vector3f(0.0F, 1.0F, 0.0F));
    Axis ZP = of(new Vector3f(0.0F, 0.0F, 1.0F));

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }

    static Axis of(Vector3f axis) {
        return radians -> new Quaternionf().rotationAxis(radians, axis);
    }
}
