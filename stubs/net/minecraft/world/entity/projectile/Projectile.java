// Stand-in for Minecraft's Projectile (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (this.cachedOwner != null && !this.cachedOwner.isRemoved()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.level() != null) {
            this.cachedOwner = this.level().getEntity(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        // Each axis gets a uniform offset within about plus or minus 0.0086 times inaccuracy; the
        // game draws a triangular offset twice as wide.
        Vec3 movement = direction.add(
            this.random.nextDouble() * 0.0172275D * inaccuracy - 0.0086137D * inaccuracy,
            this.random.nextDouble() * 0.0172275D * inaccuracy - 0.0086137D * inaccuracy,
            this.random.nextDouble() * 0.0172275D * inaccuracy - 0.0086137D * inaccuracy).scale(velocity);
        this.setDeltaMovement(movement);
        double horizontal = Math.sqrt(movement.x * movement.x + movement.z * movement.z);
        this.setYRot((float) Math.toDegrees(Math.atan2(movement.x, movement.z)));
        this.setXRot((float) Math.toDegrees(Math.atan2(movement.y, horizontal)));
    }

    protected double getDefaultGravity() {
        return 0.0D;
    }

    protected boolean canHitEntity(Entity target) {
        if (target == this || target.isSpectator() || !target.isAlive() || target instanceof Projectile) {
            return false;
        }
        Entity owner = this.getOwner();
        return owner == null || this.leftOwner || owner != target;
    }

    @Override
    public void tick() {
        super.tick();
        Entity owner = this.getOwner();
        if (!this.leftOwner && (owner == null || !owner.getBoundingBox().inflate(1.0D).intersects(this.getBoundingBox()))) {
            this.leftOwner = true;
        }
        // Movement, hit search, gravity and drag all run in this base class here; in the game each
        // projectile kind moves itself.
        Vec3 start = this.position();
        Vec3 movement = this.getDeltaMovement();
        Vec3 end = start.add(movement);
        HitResult hit = this.findHit(start, end);
        if (hit != null) {
            this.setPos(hit.getLocation());
            this.onHit(hit);
            return;
        }
        this.setPos(end);
        double gravity = this.isNoGravity() ? 0.0D : this.getDefaultGravity();
        this.setDeltaMovement(this.tickMovement(movement).subtract(0.0D, gravity, 0.0D));
        if (this.tickCount > 1200 || this.getY() < -128.0D) {
            this.discard();
        }
    }

    protected Vec3 tickMovement(Vec3 movement) {
        return movement.scale(0.99D);
    }

    private HitResult findHit(Vec3 start, Vec3 end) {
        if (this.level() == null) {
            return null;
        }
        double length = start.distanceTo(end);
        // The path is sampled at four points per block of length, so a block crossed only between
        // samples is missed; the game ray-casts against block shapes.
        int steps = Math.max(1, (int) Math.ceil(length * 4.0D));
        double blockFraction = 2.0D;
        BlockPos hitBlock = null;
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos(
                (int) Math.floor(start.x + (end.x - start.x) * t),
                (int) Math.floor(start.y + (end.y - start.y) * t),
                (int) Math.floor(start.z + (end.z - start.z) * t));
            if (this.level().getBlockState(pos).blocksMotion()) {
                blockFraction = t;
                hitBlock = pos;
                break;
            }
        }
        Entity nearest = null;
        double nearestFraction = blockFraction;
        AABB area = new AABB(start.x, start.y, start.z, end.x, end.y, end.z).inflate(1.0D + this.getBbWidth());
        for (Entity candidate : this.level().getEntities(this, area, this::canHitEntity)) {
            double fraction = clipFraction(candidate.getBoundingBox().inflate(0.3D), start, end);
            if (fraction >= 0.0D && fraction < nearestFraction) {
                nearestFraction = fraction;
                nearest = candidate;
            }
        }
        if (nearest != null) {
            return new EntityHitResult(nearest, start.add(end.subtract(start).scale(nearestFraction)));
        }
        if (hitBlock != null) {
            // The hit face is always UP here, whereas the game reports the face actually struck.
            return new BlockHitResult(start.add(end.subtract(start).scale(blockFraction)), Direction.UP, hitBlock, false);
        }
        return null;
    }

    private static double clipFraction(AABB box, Vec3 start, Vec3 end) {
        double tMin = 0.0D;
        double tMax = 1.0D;
        double[] origin = {start.x, start.y, start.z};
        double[] delta = {end.x - start.x, end.y - start.y, end.z - start.z};
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9D) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis]) {
                    return -1.0D;
                }
            } else {
                double t1 = (min[axis] - origin[axis]) / delta[axis];
                double t2 = (max[axis] - origin[axis]) / delta[axis];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) {
                    return -1.0D;
                }
            }
        }
        return tMin;
    }

    protected void onHit(HitResult hitResult) {
        if (hitResult instanceof EntityHitResult entityHit) {
            this.onHitEntity(entityHit);
        } else if (hitResult instanceof BlockHitResult blockHit) {
            this.onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult hitResult) {
    }

    protected void onHitBlock(BlockHitResult hitResult) {
    }
}
