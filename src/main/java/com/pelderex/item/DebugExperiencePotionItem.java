package com.pelderex.item;

import com.pelderex.job.JobService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Poção de teste: dá experiência de missões ao jogador sem precisar completá-las.
public class DebugExperiencePotionItem extends Item {
    // Cada uso conta como dez missões concluídas (um nível de trabalhador).
    private static final int EXPERIENCE_POINTS = 10;

    public DebugExperiencePotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            JobService.grantDebugExperience(serverPlayer, EXPERIENCE_POINTS);
            // No criativo a poção não é gasta.
            if (!player.isCreative()) {
                ItemStack stack = player.getItemInHand(hand);
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
