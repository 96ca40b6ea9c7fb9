/*
 * Server-to-client payload that sends the player's quest book to the client. Each Entry carries
 * ids, translation keys, a level, reward text, progress toward a target, a completion flag and the
 * next reset time in epoch seconds. The data is encoded as the entry collection followed by the
 * openScreen flag. Entry handles its own field-by-field encoding with the length limits declared
 * here.
 */
package com.pelderex.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenQuestBookPayload(
        List<OpenQuestBookPayload.Entry> entries,
        boolean openScreen
) implements CustomPacketPayload {
    public static final Type<OpenQuestBookPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "open_quest_book"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenQuestBookPayload> STREAM_CODEC =
            CustomPacketPayload.codec(OpenQuestBookPayload::write, OpenQuestBookPayload::read);

    /**
     * Applies only when reading: entries beyond the first 32 are decoded and then dropped.
     */
    private static final int MAX_ENTRIES = 32;
    private static final int MAX_ID_LENGTH = 128;
    private static final int MAX_TEXT_LENGTH = 256;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // writeCollection writes a VarInt size and then each entry. The boolean comes after the
        // list, so read must consume all entries before reading it.
        buf.writeCollection(entries, Entry::write);
        buf.writeBoolean(openScreen);
    }

    private static OpenQuestBookPayload read(RegistryFriendlyByteBuf buf) {
        // readList decodes every entry the sender wrote, and limit then keeps the first 32 in
        // their original order. toList returns an unmodifiable list.
        List<Entry> entries = buf.readList(Entry::read).stream()
                .limit(MAX_ENTRIES)
                .toList();

        return new OpenQuestBookPayload(entries, buf.readBoolean());
    }

    public record Entry(
            String id,
            String periodId,
            String titleKey,
            String descriptionKey,
            int level,
            String rewardText,
            int progress,
            int target,
            boolean completed,
            long nextResetEpochSecond
    ) {
        /**
         * Field order here must match read exactly. Ids are capped at 128 characters and keys and
         * reward text at 256, while ints go out as VarInts and the reset time as a VarLong.
         */
        private static void write(FriendlyByteBuf buf, Entry entry) {
            buf.writeUtf(entry.id, MAX_ID_LENGTH);
            buf.writeUtf(entry.periodId, MAX_ID_LENGTH);
            buf.writeUtf(entry.titleKey, MAX_TEXT_LENGTH);
            buf.writeUtf(entry.descriptionKey, MAX_TEXT_LENGTH);
            buf.writeVarInt(entry.level);
            buf.writeUtf(entry.rewardText, MAX_TEXT_LENGTH);
            buf.writeVarInt(entry.progress);
            buf.writeVarInt(entry.target);
            buf.writeBoolean(entry.completed);
            buf.writeVarLong(entry.nextResetEpochSecond);
        }

        private static Entry read(FriendlyByteBuf buf) {
            return new Entry(
                    buf.readUtf(MAX_ID_LENGTH),
                    buf.readUtf(MAX_ID_LENGTH),
                    buf.readUtf(MAX_TEXT_LENGTH),
                    buf.readUtf(MAX_TEXT_LENGTH),
                    buf.readVarInt(),
                    buf.readUtf(MAX_TEXT_LENGTH),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readVarLong()
            );
        }
    }
}
