// Stand-in for the iFlytek speech demo screen: shows the news and reads it aloud with Android's own TextToSpeech.
package com.iflytek.mscv5plusdemo;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TtsDemo extends Activity implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private String newsStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsStr = getIntent().getStringExtra("newsStr");
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("newsTitle"));
        column.addView(title);
        TextView text = new TextView(this);
        text.setText(newsStr);
        column.addView(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
        tts = new TextToSpeech(this, this);
    }

    /** Speaks the text in pieces no longer than the engine takes at once. */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || newsStr == null) {
            return;
        }
        int max = TextToSpeech.getMaxSpeechInputLength();
        for (int i = 0; i < newsStr.length(); i += max) {
            // QUEUE_ADD plays the pieces one after another; each id carries its start offset, e.g.
            // news0 then news4000 if the limit is 4000.
            tts.speak(newsStr.substring(i, Math.min(newsStr.length(), i + max)), TextToSpeech.QUEUE_ADD, null, "news" + i);
        }
    }

    @Override
    protected void onDestroy() {
        // Shutting the engine down here also stops any pieces still queued.
        tts.shutdown();
        super.onDestroy();
    }
}
