/*
 * Kinds of push action; PushReceiver.toActionCode maps them, in declaration order, to codes "0" to
 * "7".
 */
package com.da.grid.infra.push;

public enum PushAction {
        PushActionMessage,
        PushActionPaymentRequest,
        PushActionActivateOperator,
        PushActionUpdateDelivery,
        PushActionInviteToMission,
        PushActionMissionAssigned,
        PushActionRatingRequest,
        PushActionDeliveryUpdate
}
