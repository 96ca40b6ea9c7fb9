/*
 * Mutable holder, extending BlockEntityRenderState, for the values a safe's block entity renderer
 * reads; facing defaults to north.
 */
package com.pelderex.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class LargeSafeRenderState extends BlockEntityRenderState {

    public Direction facing = Direction.NORTH;

    public boolean lowerHalf;

    public float wheelRotation;

    public float doorAngle;

    // packed ARGB color
    public int doorColor = 0xFFC6C6C6;

    public int visualFillLevel;
}
