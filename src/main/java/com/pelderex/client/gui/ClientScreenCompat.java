/*
 * Reads the screen the game client is currently showing, using reflection so the same code works
 * in two cases: the screen may be a public no-argument screen() method on the gui object, or a
 * public screen field on Minecraft.
 */
package com.pelderex.client.gui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientScreenCompat {
    private ClientScreenCompat() {
    }

    public static Screen current(Minecraft minecraft) {
        try {
            Method screenMethod = minecraft.gui.getClass().getMethod("screen");
            return (Screen) screenMethod.invoke(minecraft.gui);
        } catch (NoSuchMethodException ignored) {
            return legacyCurrent(minecraft);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Unable to read the current Minecraft screen", exception);
        }
    }

    private static Screen legacyCurrent(Minecraft minecraft) {
        try {
            Field screenField = minecraft.getClass().getField("screen");
            return (Screen) screenField.get(minecraft);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            throw new IllegalStateException("Unable to read the current Minecraft screen", exception);
        }
    }
}
