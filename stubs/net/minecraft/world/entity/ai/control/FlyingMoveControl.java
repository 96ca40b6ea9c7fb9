// Stand-in for Minecraft's FlyingMoveControl (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    /**
     * Ignores maxTurn and hoversInPlace, which Minecraft uses for turning and hovering.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
    }

    @Override
    protected boolean movesVertically() {
        return true;
    }

    @Override
    protected double stepSpeed() {
        AttributeInstance flying = this.mob.getAttribute(Attributes.FLYING_SPEED);
        double base = flying != null ? flying.getValue() : this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        return this.speedModifier * base;
    }
}
