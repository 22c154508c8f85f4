/*
 * Creates the shared MessageQueue that getInstance returns when the class first loads.
 */
package com.da.grid.infra.stack;

class MessageQueueHolder {
    static final MessageQueue INSTANCE = new MessageQueue();
    private MessageQueueHolder() {}
}
