/*
 * Builds a vertical layout in code with a caption above an image, and loads the chosen URL into
 * the image with Glide.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The big picture of a page image (extras image_urls, image_contents, image_index) with its caption.
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        String[] contents = getIntent().getStringArrayExtra("image_contents");
        int index = getIntent().getIntExtra("image_index", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView caption = new TextView(this);
        // The caption counts from 1, so index 0 of 3 URLs reads "1/3" before its text. A missing
        // contents array, or one shorter than the index, leaves the text empty.
        caption.setText((index + 1) + "/" + urls.length + " " + (contents != null && index < contents.length ? contents[index] : ""));
        ImageView image = new ImageView(this);
        layout.addView(caption);
        layout.addView(image);
        setContentView(layout);
        Glide.with(this).load(urls[index]).into(image);
    }
}
