package com.valmelia.add.common.activity;

import android.os.Environment;

/**
 * Where the publish screen keeps its cover pictures.
 */
public class OtherFinals {

    static String DIR_IMG = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shortvideo/image/";
}
