/*
 * Registers the mod's sound events in the built-in registry when the class loads. Calling the
 * empty initialize loads the class and so runs the registration.
 */
package com.pelderex.sound;

import com.pelderex.PeldeRexMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

// Registra os sons personalizados do mod.
public final class ModSounds {
    // Tocado quando um guarda minotauro entra em combate.
    public static final SoundEvent MINOTAUR_FIGHT = register("minotaur_fight");

    private ModSounds() {
    }

    /**
     * The id is the mod namespace plus the name, and the event gets a variable range rather than a
     * fixed one.
     */
    private static SoundEvent register(String name) {
        Identifier id = Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void initialize() {
    }
}
