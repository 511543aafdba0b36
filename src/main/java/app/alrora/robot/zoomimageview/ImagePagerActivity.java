/*
 * Shows the URLs from the intent in a swipeable pager. Each page is a new ImageView filled through
 * MyGlide and removed when the pager destroys it.
 */
package app.alrora.robot.zoomimageview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;
import app.alrora.robot.utils.MyGlide;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Full-screen pictures of a case: the "image_urls" list, opened at "image_index".
 */
public class ImagePagerActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager pager;

    private List<String> mUrls;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);
        // Without the extra, mUrls stays null and getCount makes the pager empty.
        mUrls = (List<String>) getIntent().getSerializableExtra("image_urls");
        pager.setAdapter(new ImagePagerAdapter());
        // Set after the adapter so there are pages to select; ViewPager clamps an index past the
        // last page.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls == null ? 0 : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identities is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view for every page; the pager keeps only pages near the current one and
            // removes the rest through destroyItem.
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            MyGlide.with(ImagePagerActivity.this, mUrls.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
