package unnamed;

import com.valmelia.bean.ThreadIfo;

import java.util.List;

/**
 * Keeps the progress of download threads, so that a paused download goes on where it stopped.
 */
public interface ThreadDao {
    List<ThreadIfo> getThreads(String url);

    boolean hasThread(String url, int threadId);

    void insertThread(ThreadIfo threadInfo);

    void updateProgress(String url, int threadId, int finished);

    /** The thread's download is done: its record goes. */
    void updateState(String url, int threadId);
}
