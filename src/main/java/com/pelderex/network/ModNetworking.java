/*
 * Registers every custom payload type with Fabric for the play phase and wires the server-side
 * handlers for the client-to-server ones. Six types are registered as clientbound and five as
 * serverbound. Each serverbound receiver takes the sending player from the context and hands it,
 * along with the payload's id field, to the matching service method. initialize has to run during
 * mod setup, before any of these payloads are sent or received.
 */
package com.pelderex.network;

import com.pelderex.job.JobService;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.quest.QuestBookService;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class ModNetworking {
    /**
     * Static-only holder; it is never instantiated.
     */
    private ModNetworking() {
    }

    public static void initialize() {
        PayloadTypeRegistry.clientboundPlay().register(OpenQuestBookPayload.TYPE, OpenQuestBookPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenJobSelectionPayload.TYPE, OpenJobSelectionPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenKingdomSelectionPayload.TYPE, OpenKingdomSelectionPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenGlobalStatChoicePayload.TYPE, OpenGlobalStatChoicePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenWorkerRewardChoicePayload.TYPE, OpenWorkerRewardChoicePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncJobLevelPayload.TYPE, SyncJobLevelPayload.STREAM_CODEC);
        // Serverbound types must be registered before the receivers below, because Fabric rejects
        // a global receiver whose payload type has no registered codec.
        PayloadTypeRegistry.serverboundPlay().register(CompleteQuestPayload.TYPE, CompleteQuestPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectJobPayload.TYPE, SelectJobPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectKingdomPayload.TYPE, SelectKingdomPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectGlobalStatPayload.TYPE, SelectGlobalStatPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectWorkerRewardPayload.TYPE, SelectWorkerRewardPayload.STREAM_CODEC);

        // Receivers are called off the main server thread. executeIfPossible queues the service
        // call onto the server thread, so quest, job and kingdom changes touch player and world
        // state there. The remaining four receivers follow the same pattern, each with its own
        // service method and id field.
        ServerPlayNetworking.registerGlobalReceiver(CompleteQuestPayload.TYPE, (payload, context) ->
                context.server().executeIfPossible(() -> QuestBookService.complete(context.player(), payload.questId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(SelectJobPayload.TYPE, (payload, context) ->
                context.server().executeIfPossible(() -> JobService.selectJob(context.player(), payload.jobId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(SelectKingdomPayload.TYPE, (payload, context) ->
                context.server().executeIfPossible(() -> PlayerKingdomService.selectKingdom(context.player(), payload.kingdomId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(SelectGlobalStatPayload.TYPE, (payload, context) ->
                context.server().executeIfPossible(() -> JobService.selectGlobalStat(context.player(), payload.statId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(SelectWorkerRewardPayload.TYPE, (payload, context) ->
                context.server().executeIfPossible(() -> JobService.selectWorkerReward(context.player(), payload.rewardId()))
        );
    }
}
