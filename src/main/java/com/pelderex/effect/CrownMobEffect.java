/*
 * Declares a mob effect type that is always beneficial; callers choose only its color.
 */
package com.pelderex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CrownMobEffect extends MobEffect {
    public CrownMobEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }
}
