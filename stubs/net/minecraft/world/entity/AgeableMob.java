// Stand-in for Minecraft's AgeableMob (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    public int getAge() {
        return this.age;
    }

    /**
     * This stub keeps no synced baby flag, so crossing zero only calls ageBoundaryReached;
     * Minecraft also updates that flag.
     */
    public void setAge(int age) {
        int previous = this.age;
        this.age = age;
        if (previous < 0 && age >= 0 || previous >= 0 && age < 0) {
            this.ageBoundaryReached();
        }
    }

    /**
     * This stub caps the result at zero only when starting as a baby; Minecraft caps any positive
     * result at zero and also tracks forced age.
     */
    public void ageUp(int seconds) {
        int newAge = this.age + seconds * 20;
        if (this.age < 0 && newAge > 0) {
            newAge = 0;
        }
        this.setAge(newAge);
    }

    protected void ageBoundaryReached() {
    }

    @Override
    public boolean isBaby() {
        return this.age < 0;
    }

    public void setBaby(boolean baby) {
        this.setAge(baby ? BABY_START_AGE : 0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.isAlive()) {
            if (this.age < 0) {
                this.setAge(this.age + 1);
            } else if (this.age > 0) {
                this.setAge(this.age - 1);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Age", this.age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.age = input.getIntOr("Age", 0);
    }
}
