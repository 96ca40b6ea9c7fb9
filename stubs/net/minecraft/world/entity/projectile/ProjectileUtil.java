// Stand-in for Minecraft's ProjectileUtil (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * This is always a plain Arrow, while in vanilla the ammo item picks the kind, for example
     * spectral.
     */
    public static AbstractArrow getMobArrow(LivingEntity mob, ItemStack pickupItem, float velocity, ItemStack weapon) {
        AbstractArrow arrow = new Arrow(mob.level(), mob, pickupItem.copyWithCount(1), weapon);
        arrow.setBaseDamageFromMob(velocity);
        return arrow;
    }
}
