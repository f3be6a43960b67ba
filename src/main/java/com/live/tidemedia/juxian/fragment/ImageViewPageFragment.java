/*
 * Shows one picture in the image pager and saves it on request. newInstance stores the address in
 * the arguments, and onCreateView loads it into the ImageView with Glide. The fragment registers
 * itself as the host activity's save listener when it is the visible page. That check runs both
 * when its view is made and when the pager changes its hint, so a save reaches the page the user
 * sees. onSave copies the bitmap on screen into the MediaStore and toasts the outcome.
 */
package com.live.tidemedia.juxian.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;

/**
 * One picture of the image pager. The page on screen is the one the pager's save button saves to the gallery.
 */
public class ImageViewPageFragment extends Fragment implements ImageViewPageActivity.OnSaveClickListener {
    private ImageView imageView;

    /**
     * Keeping the address in the arguments rather than a field lets it survive the framework
     * recreating the fragment.
     */
    public static ImageViewPageFragment newInstance(String url) {
        ImageViewPageFragment fragment = new ImageViewPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be an ImageView for this cast to hold.
        imageView = (ImageView) inflater.inflate(R.layout.jx_fragment_image, container, false);
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        // The pager can set the hint before the activity is attached, when setUserVisibleHint
        // skips registering, so an already visible page registers here.
        if (getUserVisibleHint()) {
            ((ImageViewPageActivity) getActivity()).setOnSaveClickListener(this);
        }
        return imageView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            ((ImageViewPageActivity) getActivity()).setOnSaveClickListener(this);
        }
    }

    @Override
    public void onSave() {
        // With no drawable yet, or one that is not a BitmapDrawable, the bitmap is null and the
        // failure message is shown.
        Bitmap bitmap = imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
        // insertImage returns the new image's URI as a string, or null if the insert fails; the
        // title is "live" and the description is the page address.
        String saved = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "live", getArguments().getString("url"));
        Toast.makeText(getActivity(), saved == null ? "图片保存失败" : "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
