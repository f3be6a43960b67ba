/*
 * Shows the stored nickname in an editable field. Saving writes the trimmed name back through
 * UserPrefs and closes with RESULT_OK; the back button closes without saving.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;

import unnamed.UserPrefs;

/**
 * The signed-in user's own details: the nickname can be changed here.
 */
public class User_Info_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TextView) findViewById(R.id.title)).setText("个人信息");
        final EditText name = (EditText) findViewById(R.id.et_userinfo_name);
        name.setText(UserPrefs.getUserName(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_userinfo_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or space-only name is refused with a toast. The trimmed text is what
                // gets saved, so " Tom " becomes "Tom".
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    Toast.makeText(User_Info_Activity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserPrefs.setUserName(User_Info_Activity.this, name.getText().toString().trim());
                // RESULT_OK is set only on a save, so the caller can tell a saved name from the
                // back button, which leaves the default canceled result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
