/*
 * Replaces two mod effect sprites with vanilla item icons: the damage effect gets an iron sword
 * and the knockback-resistance effect gets a shield.
 */
package com.pelderex.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CrownEffectIconRenderer {
    private static final Identifier DAMAGE_EFFECT = Identifier.fromNamespaceAndPath("tco_economy", "mob_effect/crown_damage");
    private static final Identifier KNOCKBACK_RESISTANCE_EFFECT = Identifier.fromNamespaceAndPath("tco_economy", "mob_effect/crown_knockback_resistance");

    private CrownEffectIconRenderer() {
    }

    /**
     * Returns true only when it drew an item, so on false the caller still has to draw the usual
     * sprite; the item is placed one pixel in from x and y.
     */
    public static boolean drawItemIcon(GuiGraphicsExtractor graphics, Identifier effectSprite, int x, int y) {
        ItemStack icon;
        if (effectSprite.equals(DAMAGE_EFFECT)) {
            icon = new ItemStack(Items.IRON_SWORD);
        } else if (effectSprite.equals(KNOCKBACK_RESISTANCE_EFFECT)) {
            icon = new ItemStack(Items.SHIELD);
        } else {
            return false;
        }

        graphics.item(icon, x + 1, y + 1);
        return true;
    }
}
