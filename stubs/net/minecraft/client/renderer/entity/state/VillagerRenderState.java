// Stand-in for Minecraft's VillagerRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.npc.villager.VillagerData;

public class VillagerRenderState extends LivingEntityRenderState {
    public VillagerData villagerData;
}
