// Stand-in for Minecraft's RangedBowAttackGoal (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.Items;

/**
 * Draws and fires a bow at the target, with none of the strafing that Minecraft's goal does.
 */
public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime = -1;

    public RangedBowAttackGoal(T mob, double speedModifier, int attackIntervalMin, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadiusSqr = attackRadius * attackRadius;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public void setMinAttackInterval(int attackIntervalMin) {
        this.attackIntervalMin = attackIntervalMin;
    }

    @Override
    public boolean canUse() {
        return this.mob.getTarget() != null && this.mob.getMainHandItem().is(Items.BOW);
    }

    @Override
    public boolean canContinueToUse() {
        return this.canUse() && this.mob.getTarget().isAlive();
    }

    @Override
    public void start() {
        this.mob.setAggressive(true);
    }

    @Override
    public void stop() {
        this.mob.setAggressive(false);
        this.attackTime = -1;
        this.mob.stopUsingItem();
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) {
            return;
        }
        double distanceSqr = this.mob.distanceToSqr(target);
        boolean canSee = this.mob.hasLineOfSight(target);
        if (distanceSqr > this.attackRadiusSqr || !canSee) {
            this.mob.getNavigation().moveTo(target, this.speedModifier);
        } else {
            this.mob.getNavigation().stop();
        }
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (this.mob.isUsingItem()) {
            // Drops the draw as soon as sight is lost, where Minecraft waits until the target has
            // been out of sight for a while.
            if (!canSee) {
                this.mob.stopUsingItem();
            } else if (this.mob.getTicksUsingItem() >= 20) {
                this.mob.stopUsingItem();
                // Power is fixed at 1.0, where Minecraft derives it from the draw time.
                this.mob.performRangedAttack(target, 1.0F);
                this.attackTime = this.attackIntervalMin;
            }
        } else if (--this.attackTime <= 0 && canSee && distanceSqr <= this.attackRadiusSqr) {
            this.mob.startUsingItem(InteractionHand.MAIN_HAND);
        }
    }
}
