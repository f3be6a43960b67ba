/*
 * Hands messages from pushers to a blocking consumer through an unbounded queue, so push never
 * waits.
 */
package com.ralbenia.analytics.save;

import com.ralbenia.analytics.data.message.Message;

import java.util.concurrent.LinkedBlockingQueue;

// 待保存消息队列，pull在队列为空时等待
public class SaveQueue {
    private static final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();

    public static void push(Message message){
        queue.offer(message);
    }

    public static Message pull(){
        try {
            return queue.take();
        } catch (InterruptedException e) {
            // An interrupt ends the wait with null instead of a message.
            return null;
        }
    }
}
