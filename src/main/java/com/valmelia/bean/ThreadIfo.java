package com.valmelia.bean;

/**
 * One download thread's part of a file: bytes start..stop of url, of which finished are done.
 */
public class ThreadIfo {
    private int id;
    private String url;
    private int start;
    private int stop;
    private int finished;

    public ThreadIfo(int id, String url, int start, int stop, int finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.stop = stop;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public int getFinished() {
        return finished;
    }
}
