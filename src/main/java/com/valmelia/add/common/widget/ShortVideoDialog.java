/*
 * Lets the user get a video either by recording it with the camera app or by picking one from the
 * device's video gallery. Both are started for a result under one request code. When a video comes
 * back, onActivityResult copies its content into a new file in the app cache directory. It then
 * opens PublishVideoActivity with that file's path under "path" and closes the sheet. A tap on any
 * other view, the cancel button, just dismisses it.
 */
package com.valmelia.add.common.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.valmelia.add.common.activity.PublishVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The "+" sheet of the short videos: record a video with the camera or take one from the phone, then publish it.
 */
public class ShortVideoDialog extends DialogFragment implements View.OnClickListener {
    /**
     * One code serves both the record and the pick intents, because their results are handled the
     * same way.
     */
    private static final int REQUEST_VIDEO = 1201;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shortvideo, container, false);
        view.findViewById(R.id.tv_shortvideo_record).setOnClickListener(this);
        view.findViewById(R.id.tv_shortvideo_local).setOnClickListener(this);
        view.findViewById(R.id.tv_shortvideo_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shortvideo_record) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        } else if (v.getId() == R.id.tv_shortvideo_local) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_VIDEO);
        } else {
            dismiss();
        }
    }

    /** The chosen video is copied to a file of the app, which the publish screen uploads. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request's result, or a result with no URI ends here, and
        // nothing is copied.
        if (requestCode != REQUEST_VIDEO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri video = data.getData();
        // Each copy is named shortvideo_ followed by the current milliseconds, so repeated picks
        // get separate files, and the .mp4 suffix is fixed.
        File file = new File(getActivity().getCacheDir(), "shortvideo_" + System.currentTimeMillis() + ".mp4");
        // try-with-resources closes both streams, whether the copy finishes or throws.
        try (InputStream in = getActivity().getContentResolver().openInputStream(video);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On any read or write error, the publish screen is not opened and the sheet stays up.
            Toast.makeText(getActivity(), "视频读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is only reached after the whole video has been copied, so the publish screen
        // receives the path of a finished file.
        Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
        dismiss();
    }
}
