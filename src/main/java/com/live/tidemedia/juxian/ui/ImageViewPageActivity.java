/*
 * Full-screen photo pager that reads a list of photo beans and a start index from the launching
 * Intent, shows one ImageViewPageFragment per photo built from each bean's big image, and keeps
 * mPosition in step with the selected page. Saving is not done here: the save icon only calls the
 * OnSaveClickListener registered through setOnSaveClickListener, and the back icon finishes the
 * activity.
 */
package com.live.tidemedia.juxian.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.fragment.ImageViewPageFragment;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ImageViewPageActivity extends AppCompatActivity {
    ViewPager viewPager;
    private int size;
    private String url;
    private int mPosition;
    private ImageViewPageActivity mActivity = this;
    private ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> imageList;
    private ImageView imageBack;
    private ImageView tv_save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_image_view_page);
        // The status bar is made translucent only above KitKat (API 20 and up); OR-ing keeps the
        // window's existing flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        tv_save = (ImageView) findViewById(R.id.tv_save);
        //保存图片
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Relies on setOnSaveClickListener having been called before the first tap.
                mListener.onSave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        imageBack = (ImageView) findViewById(R.id.imageback);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Intent intent = getIntent();
        // The "image" extra may be absent, giving null; getCount then reports 0, so the pager
        // shows nothing.
        imageList = intent.getParcelableArrayListExtra("image");
        mPosition = intent.getIntExtra("position", 0);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), imageList, mPosition));
        // Opens on the tapped photo, e.g. position 2 with five photos shows the third one.
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updated on each page change, so mPosition names the page now shown.
                mPosition = position; //记录当前页
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 保存图片到相册
     */
    public interface OnSaveClickListener {
        void onSave();
    }

    /**
     * Set from outside; the save click handler calls it directly.
     */
    OnSaveClickListener mListener;

    public void setOnSaveClickListener(OnSaveClickListener mListener) {
        this.mListener = mListener;
    }


    static class PagerAdapter extends FragmentPagerAdapter {
        private ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> imgList;
        /**
         * Start index passed in; it is only used in the log line of getItem.
         */
        private int id;

        private PagerAdapter(FragmentManager fm, ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> imgList, int id) {
            super(fm);
            this.imgList = imgList;
            this.id = id;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.e("位置是===========》" + position + "id======================>" + id);
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so each photo's fragment is built once and kept for later visits.
            return ImageViewPageFragment.newInstance(imgList.get(position).getBig());
        }

        @Override
        public int getCount() {
            return imgList == null ? 0 : imgList.size();
        }

    }

}
