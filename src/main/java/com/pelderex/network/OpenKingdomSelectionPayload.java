/*
 * Server-to-client payload that tells the client to open the kingdom selection. Its only content
 * is a single boolean saying whether a selection is required, registered as clientbound in
 * ModNetworking.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenKingdomSelectionPayload(boolean required) implements CustomPacketPayload {
    public static final Type<OpenKingdomSelectionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "open_kingdom_selection"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenKingdomSelectionPayload> STREAM_CODEC =
            CustomPacketPayload.codec(OpenKingdomSelectionPayload::write, OpenKingdomSelectionPayload::read);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The write and read sides are symmetric: one boolean each way, so any field added later must
     * be added to both in the same order.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(required);
    }

    private static OpenKingdomSelectionPayload read(RegistryFriendlyByteBuf buf) {
        return new OpenKingdomSelectionPayload(buf.readBoolean());
    }
}
