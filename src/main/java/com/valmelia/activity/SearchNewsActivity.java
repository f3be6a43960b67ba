/*
 * Sends the search key with vsDtype 206 through FormActivity and keeps one URL from the answer;
 * tapping the answer text opens that URL.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * News search: the pages whose title holds the key; the first found opens in the browser when tapped.
 */
public class SearchNewsActivity extends FormActivity {
    private String found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("搜索", "搜索关键字", "搜索");
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (found != null) {
                    startActivity(new Intent(SearchNewsActivity.this, WebActivity_SF.class).putExtra("url", found));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        post("206", input.getText().toString().trim());
    }

    @Override
    protected void answered(boolean ok, String value, String message) {
        super.answered(ok, value, message);
        // Takes the first word of the answer's second line. For example, "Found\npage1
        // Title\npage2 Other" gives "page1". An answer with no line break, or a failed request,
        // leaves found null, so a tap does nothing.
        found = ok && value.contains("\n") ? value.substring(value.indexOf("\n") + 1).split("\n")[0].split(" ", 2)[0] : null;
    }
}
