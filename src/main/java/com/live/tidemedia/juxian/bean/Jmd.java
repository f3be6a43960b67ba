/*
 * Holds a programme guide as days, each with a date label and its programmes; only a programme's
 * playing flag has a setter, the rest can only be read.
 */
package com.live.tidemedia.juxian.bean;

import java.util.ArrayList;

/**
 * A channel's programme guide: one entry per day, each with its programmes.
 */
public class Jmd {
    /**
     * Never set in this class, so it is null until filled from outside; the adapters treat a null
     * list as empty.
     */
    private ArrayList<JmdBean> list;

    public ArrayList<JmdBean> getList() {
        return list;
    }

    public static class JmdBean {
        private String date;
        private ArrayList<Epg> epg;

        public String getDate() {
            return date;
        }

        public ArrayList<Epg> getEpg() {
            return epg;
        }
    }

    /** A programme; times are "yyyy-MM-dd HH:mm:ss". */
    public static class Epg {
        private String name;
        private String starttime;
        private String endtime;
        /**
         * ProgramDetailAdapter colours a programme red while this is true.
         */
        private boolean playing;

        public String getName() {
            return name;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
