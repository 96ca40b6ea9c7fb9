// Stand-in for Minecraft's DamageSources (the host is not available here): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    /**
     * With a null owner this stub makes the projectile the causing entity; Minecraft leaves it
     * null.
     */
    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource("thrown", projectile, owner == null ? projectile : owner);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner == null ? arrow : owner);
    }

    public DamageSource fireball(Entity fireball, Entity owner) {
        return new DamageSource(owner == null ? "onFire" : "fireball", fireball, owner == null ? fireball : owner);
    }
}
