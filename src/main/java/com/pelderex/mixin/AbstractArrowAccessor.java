/*
 * Mixin accessor that reads an arrow's private base damage value without reflection.
 */
package com.pelderex.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
    @Accessor("baseDamage")
    double peldeRex$getBaseDamage();
}
