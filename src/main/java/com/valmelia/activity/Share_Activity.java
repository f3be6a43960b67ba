package com.valmelia.activity;

/**
 * The share sheet that a page opens with its own title, image and text (JS showToast1).
 */
public class Share_Activity extends Sharedialog_Activity_SF {
}
