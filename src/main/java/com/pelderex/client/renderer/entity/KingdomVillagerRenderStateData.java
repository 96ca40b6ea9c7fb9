/*
 * Holds the typed keys that the kingdom villager renderers use to carry extra per-entity values on
 * a render state through Fabric's render state data API. Renderers store values under them in
 * extractRenderState, and getTextureLocation, scale and feature layers read them back, getting
 * null when a key was never set. Each key's name string carries the mod namespace.
 */
package com.pelderex.client.renderer.entity;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.WolfGuardRole;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.resources.Identifier;

public final class KingdomVillagerRenderStateData {
	public static final RenderStateDataKey<KingdomRegion> KINGDOM = RenderStateDataKey.create(() -> "tco_economy:kingdom");
	public static final RenderStateDataKey<Identifier> RACE_TEXTURE = RenderStateDataKey.create(() -> "tco_economy:race_texture");
	public static final RenderStateDataKey<Identifier> SOUTH_WOLF_TEXTURE = RenderStateDataKey.create(() -> "tco_economy:south_wolf_texture");
	public static final RenderStateDataKey<Identifier> NORTH_GOLEM_TEXTURE = RenderStateDataKey.create(() -> "tco_economy:north_golem_texture");
	public static final RenderStateDataKey<Identifier> HUMAN_TEXTURE = RenderStateDataKey.create(() -> "tco_economy:human_texture");
	public static final RenderStateDataKey<Identifier> CYCLOPS_TEXTURE = RenderStateDataKey.create(() -> "tco_economy:cyclops_texture");
	public static final RenderStateDataKey<Identifier> MINOTAUR_TEXTURE = RenderStateDataKey.create(() -> "tco_economy:minotaur_texture");
	/**
	 * Read by the human and cyclops scale methods to enlarge kings.
	 */
	public static final RenderStateDataKey<WolfGuardRole> GUARD_ROLE = RenderStateDataKey.create(() -> "tco_economy:guard_role");

	/**
	 * Only static keys live here, so the class is never instantiated.
	 */
	private KingdomVillagerRenderStateData() {
	}
}
