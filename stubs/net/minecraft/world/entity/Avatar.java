// Stand-in for Minecraft's Avatar (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    protected Avatar(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
