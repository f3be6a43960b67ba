// Stand-in for the Baidu face SDK's base screen.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
