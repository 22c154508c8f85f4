/*
 * Text waiting in a MessageQueue, together with the queue it was added to.
 */
package com.da.grid.infra.stack;

class PendingMessage {
    final MessageQueue owner;

    PendingMessage(MessageQueue q) {
        owner = q;
    }

    public String text;
}
