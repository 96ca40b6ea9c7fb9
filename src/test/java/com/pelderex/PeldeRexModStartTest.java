/*
 * Smoke-tests mod start-up. Creating a game runs mod initialization once in that class's static
 * block. A Mixin audit then makes every pending mixin apply, so a mixin that cannot be woven fails
 * the test. The assertions sample one entry from each registry the mod fills, the interface added
 * to Villager, and an entity's default attributes.
 */
package com.pelderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.block.ModBlockEntities;
import com.pelderex.effect.ModMobEffects;
import com.pelderex.entity.ModEntities;
import com.pelderex.item.ModCreativeTabs;
import com.pelderex.item.ModItems;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.menu.ModMenus;
import com.pelderex.sound.ModSounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

class PeldeRexModStartTest {
    @Test
    void serverStartRegistersEverythingWithEveryMixinWoven() {
        new StandInGame();
        MixinEnvironment.getCurrentEnvironment().audit();

        // Passes only if a mixin has made Villager implement KingdomVillager.
        assertTrue(KingdomVillager.class.isAssignableFrom(Villager.class));
        assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, "quest_book")));
        assertEquals("personal_safe_key", BuiltInRegistries.ITEM.getKey(ModItems.PERSONAL_SAFE_KEY).getPath());
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModBlockEntities.LARGE_SAFE).getNamespace().equals(PeldeRexMod.MOD_ID));
        // A non-null supplier shows that default attributes were registered for GRAND_WOLF.
        assertNotNull(DefaultAttributes.getSupplier(ModEntities.GRAND_WOLF));
        assertTrue(BuiltInRegistries.MENU.getKey(ModMenus.PERSONAL_SAFE).getNamespace().equals(PeldeRexMod.MOD_ID));
        assertTrue(BuiltInRegistries.MOB_EFFECT.getKey(ModMobEffects.CROWN_DAMAGE.value()).getNamespace().equals(PeldeRexMod.MOD_ID));
        assertTrue(BuiltInRegistries.SOUND_EVENT.getKey(ModSounds.MINOTAUR_FIGHT).getPath().equals("minotaur_fight"));
        // The tab is looked up by the identifier held in its resource key.
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ModCreativeTabs.TCO_ECONOMY_KEY.identifier()));
    }
}
