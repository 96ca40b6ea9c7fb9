// Stand-in for Minecraft's BreedGoal (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    protected final Animal animal;
    private final double speedModifier;
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!this.animal.isInLove()) {
            return false;
        }
        // Any Animal that passes canMate is a candidate, while Minecraft first limits the search
        // to the breeder's own class.
        this.partner = this.animal.level().getEntitiesOfClass(Animal.class, this.animal.getBoundingBox().inflate(8.0D),
                other -> this.animal.canMate(other))
            .stream()
            .min(Comparator.comparingDouble(this.animal::distanceToSqr))
            .orElse(null);
        return this.partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.partner != null && this.partner.isAlive() && this.partner.isInLove() && this.loveTime < 60;
    }

    @Override
    public void stop() {
        this.partner = null;
        this.loveTime = 0;
    }

    @Override
    public void tick() {
        this.animal.getLookControl().setLookAt(this.partner, 10.0F, 40.0F);
        this.animal.getNavigation().moveTo(this.partner, this.speedModifier);
        this.loveTime++;
        if (this.loveTime >= 60 && this.animal.distanceToSqr(this.partner) < 9.0D && this.animal.level() instanceof ServerLevel level) {
            this.animal.spawnChildFromBreeding(level, this.partner);
        }
    }
}
