package com.valmelia.activity;

/**
 * The share sheet that a page opens (JS to_share).
 */
public class Sharedialog_Activity extends Sharedialog_Activity_SF {
    /** Set when a share has earned points. */
    public static boolean scoreChanged;
}
