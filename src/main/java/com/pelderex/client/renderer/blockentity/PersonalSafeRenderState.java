/*
 * Per-frame snapshot that the renderer's extractRenderState fills and submit reads: facing, chest
 * half, raw lid openness (eased later) and texture set; null textures are replaced by defaults in
 * submit.
 */
package com.pelderex.client.renderer.blockentity;

import net.minecraft.client.renderer.MultiblockChestResources;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.ChestType;

public class PersonalSafeRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public ChestType type = ChestType.SINGLE;
    public float open;
    public MultiblockChestResources<SpriteId> textures;
}
