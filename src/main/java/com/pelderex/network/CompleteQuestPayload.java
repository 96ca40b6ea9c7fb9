/*
 * Client-to-server payload that carries the id of a quest the player asks to complete, encoded as
 * one UTF string. ModNetworking registers it as serverbound and passes the id to
 * QuestBookService.complete on the server thread.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CompleteQuestPayload(String questId) implements CustomPacketPayload {
    public static final Type<CompleteQuestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "complete_quest"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CompleteQuestPayload> STREAM_CODEC =
            CustomPacketPayload.codec(CompleteQuestPayload::write, CompleteQuestPayload::read);

    /**
     * The same limit is used for writing and reading, so an id longer than 128 characters fails to
     * encode or decode rather than being cut short.
     */
    private static final int MAX_ID_LENGTH = 128;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(questId, MAX_ID_LENGTH);
    }

    private static CompleteQuestPayload read(RegistryFriendlyByteBuf buf) {
        return new CompleteQuestPayload(buf.readUtf(MAX_ID_LENGTH));
    }
}
