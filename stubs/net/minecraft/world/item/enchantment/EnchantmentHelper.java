// Stand-in for Minecraft's EnchantmentHelper (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class EnchantmentHelper {
    /**
     * Empty here; Minecraft applies post-attack enchantment effects.
     */
    public static void doPostAttackEffects(ServerLevel level, Entity target, DamageSource damageSource) {
    }
}
