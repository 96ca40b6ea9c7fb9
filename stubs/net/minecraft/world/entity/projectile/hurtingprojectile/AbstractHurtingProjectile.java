// Stand-in for Minecraft's AbstractHurtingProjectile (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends net.minecraft.world.entity.projectile.Projectile {
    public static final double INITIAL_ACCELERATION_POWER = 0.1D;
    public double accelerationPower = INITIAL_ACCELERATION_POWER;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected float getInertia() {
        return 0.95F;
    }

    @Override
    protected Vec3 tickMovement(Vec3 movement) {
        // Inertia here is always getInertia(); Minecraft switches to 0.8 while the projectile is
        // in water.
        return movement.add(movement.normalize().scale(this.accelerationPower)).scale(this.getInertia());
    }
}
