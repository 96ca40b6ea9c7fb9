/*
 * Defines a consumable item. When a server player uses it on the server, it grants worker
 * experience through JobService and uses up one item; the client only reports success.
 */
package com.pelderex.item;

import com.pelderex.job.JobService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class DebugExperiencePotionItem extends Item {
    // Each use counts as ten completed quests (one worker level).
    private static final int EXPERIENCE_POINTS = 10;

    public DebugExperiencePotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            JobService.grantDebugExperience(serverPlayer, EXPERIENCE_POINTS);
            // One item is consumed only after the experience is granted.
            player.getItemInHand(hand).consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
