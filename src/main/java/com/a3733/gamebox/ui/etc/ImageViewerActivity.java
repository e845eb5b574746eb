package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import image.ImageLoader;

import butterknife.BindView;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures over the whole screen, one a page, from the one tapped; "n/total" tells where the
 * user is, and a tap closes the viewer. A picture given with its view grows out of that view.
 */
public class ImageViewerActivity extends BaseActivity {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_LOCAL = "local";
    /**
     * This name must be the same on the tapped view and on the starting page's ImageView, or the
     * picture will not grow out of the view.
     */
    private static final String TRANSITION_NAME = "image";

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;

    public ArrayList<PhotoInfo> photos;
    public boolean local;

    public static void start(Activity activity, View view, String url) {
        start(activity, view, url, null, 0, false);
    }

    public static void start(Activity activity, List<? extends PhotoInfo> photos, int position) {
        start(activity, null, null, photos, position, false);
    }

    public static void start(Activity activity, View view, List<? extends PhotoInfo> photos, int position) {
        start(activity, view, null, photos, position, false);
    }

    /** With local, the urls are paths of files on the device. */
    public static void start(Activity activity, View view, String url, List<? extends PhotoInfo> photos, int position,
                             boolean local) {
        ArrayList<PhotoInfo> list = new ArrayList<>();
        // A list wins over a single url. With neither, or with an empty list, nothing starts.
        if (photos != null) {
            list.addAll(photos);
        } else if (url != null) {
            list.add(new PhotoInfo(url));
        }
        if (list.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        // The photos travel as a Serializable ArrayList, which parseIntent casts back.
        intent.putExtra(EXTRA_PHOTOS, list);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_LOCAL, local);
        // With a view, the starting picture animates out of it. Without one, the viewer opens
        // normally.
        if (view != null) {
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, TRANSITION_NAME).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseIntent() {
        // A missing extra becomes an empty list, so the pager counts zero pages instead of failing
        // on null.
        photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        local = getIntent().getBooleanExtra(EXTRA_LOCAL, false);
    }

    @Override
    protected void init() {
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only the page first shown carries the transition name, so the animation pairs
                // with the view that was tapped.
                if (index == position) {
                    imageView.setTransitionName(TRANSITION_NAME);
                }
                String url = photos.get(index).getImgUrl();
                // For local pictures, the url is a file path and loads as a File. A null url is
                // passed as it is.
                ImageLoader.load(mActivity, local && url != null ? new File(url) : url, imageView);
                // A tap closes the viewer, running the transition back when the viewer was opened
                // with one.
                imageView.setOnClickListener(v -> supportFinishAfterTransition());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndicator(index);
            }
        });
        // false jumps straight to the starting page without scrolling through the ones before it.
        viewPager.setCurrentItem(position, false);
        showIndicator(position);
    }

    private void showIndicator(int index) {
        tvIndicator.setText((index + 1) + "/" + photos.size());
        // The count is 1-based, e.g. index 0 of 3 shows "1/3". A single picture hides the
        // indicator.
        tvIndicator.setVisibility(photos.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
