/*
 * The flag keeps a notice sent while nobody waits, so the next waitSend returns at once; several
 * notices before a wait count as one.
 */
package com.ralbenia.analytics.send;

// SaveThread保存了新消息文件后通知SendThread发送
public class SendNotice {
    private static final Object lock = new Object();
    private static boolean notified = false;

    public static void notifySend(){
        synchronized (lock){
            notified = true;
            lock.notifyAll();
        }
    }

    // 等待通知，最多等待timeout毫秒
    static void waitSend(long timeout) throws InterruptedException {
        synchronized (lock){
            if(!notified)
                lock.wait(timeout);
            // Reset whether the wait ended by notice or by timeout.
            notified = false;
        }
    }
}
