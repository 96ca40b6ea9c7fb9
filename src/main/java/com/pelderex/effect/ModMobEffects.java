/*
 * Registers two beneficial crown effects in the built-in mob effect registry under the tco_economy
 * namespace. One adds a flat 2.0 to attack damage while it is active, and the other adds a flat
 * 2.0 to knockback resistance. Both are created and registered by static initializers, so nothing
 * is registered until the class is first loaded.
 */
package com.pelderex.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ModMobEffects {
    public static final Holder<MobEffect> CROWN_DAMAGE = register(
        "crown_damage",
        new CrownMobEffect(0xD64A35).addAttributeModifier(
            Attributes.ATTACK_DAMAGE,
            Identifier.fromNamespaceAndPath("tco_economy", "king_crown_attack_damage_effect"),
            2.0D,
            AttributeModifier.Operation.ADD_VALUE
        )
    );

    public static final Holder<MobEffect> CROWN_KNOCKBACK_RESISTANCE = register(
        "crown_knockback_resistance",
        new CrownMobEffect(0x4F80D9).addAttributeModifier(
            Attributes.KNOCKBACK_RESISTANCE,
            Identifier.fromNamespaceAndPath("tco_economy", "king_crown_knockback_resistance_effect"),
            2.0D,
            AttributeModifier.Operation.ADD_VALUE
        )
    );

    private ModMobEffects() {
    }

    /**
     * Wraps Registry.registerForHolder so the public fields expose the returned holder rather than
     * the raw effect.
     */
    private static Holder<MobEffect> register(String path, MobEffect effect) {
        return Registry.registerForHolder(
            BuiltInRegistries.MOB_EFFECT,
            Identifier.fromNamespaceAndPath("tco_economy", path),
            effect
        );
    }

    /**
     * Has no body; calling it loads the class, which runs the static registrations above.
     */
    public static void initialize() {
    }
}
