/*
 * Defines an item that opens the quest book through QuestBookService for a server player, without
 * consuming the item; the client returns success without acting.
 */
package com.pelderex.item;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class QuestBookItem extends Item {
    public QuestBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // Any player object that is not a ServerPlayer is ignored here.
            QuestBookService.open(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
