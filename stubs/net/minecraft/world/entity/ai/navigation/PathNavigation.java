// Stand-in for Minecraft's PathNavigation (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Steers the mob straight at a point or entity through its move control with no pathfinding, so
 * moveTo never fails as Minecraft's can.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Entity targetEntity;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;
    private boolean inProgress;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speedModifier;
        this.inProgress = true;
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        this.targetEntity = entity;
        this.speedModifier = speedModifier;
        this.inProgress = true;
        return true;
    }

    public void stop() {
        this.inProgress = false;
        this.targetEntity = null;
        this.mob.getMoveControl().stop();
    }

    public boolean isDone() {
        return !this.inProgress;
    }

    public void tick() {
        if (!this.inProgress) {
            return;
        }
        if (this.targetEntity != null) {
            if (this.targetEntity.isRemoved() || this.targetEntity.level() != this.mob.level()) {
                this.stop();
                return;
            }
            this.targetX = this.targetEntity.getX();
            this.targetY = this.targetEntity.getY();
            this.targetZ = this.targetEntity.getZ();
        }
        double dx = this.targetX - this.mob.getX();
        double dz = this.targetZ - this.mob.getZ();
        double reach = this.mob.getBbWidth() * 0.5D + (this.targetEntity != null ? this.targetEntity.getBbWidth() * 0.5D : 0.0D);
        if (dx * dx + dz * dz <= reach * reach) {
            if (this.targetEntity == null) {
                this.inProgress = false;
            }
            this.mob.getMoveControl().stop();
            return;
        }
        this.mob.getMoveControl().setWantedPosition(this.targetX, this.targetY, this.targetZ, this.speedModifier);
    }
}
