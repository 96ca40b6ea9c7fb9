// Stand-in for Minecraft's MoveControl (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.hasWanted = true;
    }

    public void stop() {
        this.hasWanted = false;
    }

    protected double stepSpeed() {
        return this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    protected boolean movesVertically() {
        return false;
    }

    /**
     * The mob is moved straight toward the target with setPos, ignoring collision and gravity,
     * while Minecraft sets walk speed and lets physics move it.
     */
    public void tick() {
        if (!this.hasWanted) {
            return;
        }
        double dx = this.wantedX - this.mob.getX();
        double dy = this.movesVertically() ? this.wantedY - this.mob.getY() : 0.0D;
        double dz = this.wantedZ - this.mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = this.stepSpeed();
        if (distance <= step || distance < 1.0E-4D) {
            this.mob.setPos(this.wantedX, this.movesVertically() ? this.wantedY : this.mob.getY(), this.wantedZ);
            this.hasWanted = false;
        } else {
            double factor = step / distance;
            this.mob.setPos(this.mob.getX() + dx * factor, this.mob.getY() + dy * factor, this.mob.getZ() + dz * factor);
        }
        if (dx != 0.0D || dz != 0.0D) {
            this.mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
        }
    }
}
