// Stand-in for the Banner 1.4 view (com.youth.banner.Banner): one ImageView per image, one shown at a time.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    // Indicator styles and gravities, as the callers pass them.
    private static final int NOT_INDICATOR = 0;
    private static final int NUM_INDICATOR = 2;
    private static final int NUM_INDICATOR_TITLE = 3;
    private static final int LEFT = 5;
    private static final int RIGHT = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<>();
    private final LinearLayout dots;
    private final TextView number;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private int delayTime = 2000;
    private int indicatorGravity = 6;
    private int bannerStyle = 1;
    private OnBannerListener listener;
    private int current;
    private boolean started;
    private boolean paused;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                show((current + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        dots = new LinearLayout(context);
        dots.setPadding(pad, pad, pad, pad);
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setPadding(pad, pad, pad, pad);
        // A tap anywhere on the banner reports the page shown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !pages.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages through the image loader, shows the first and turns them every delay time.
     */
    public Banner start() {
        handler.removeCallbacks(turn);
        paused = false;
        removeAllViews();
        pages.clear();
        dots.removeAllViews();
        for (Object path : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), path, page);
            }
            pages.add(page);
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, lp);
        }
        int gravity = Gravity.BOTTOM | (indicatorGravity == LEFT ? Gravity.LEFT
                : indicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        boolean numeric = bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE;
        if (bannerStyle != NOT_INDICATOR && !pages.isEmpty()) {
            View indicator = numeric ? number : dots;
            addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        started = true;
        show(0);
        if (pages.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88000000);
            dots.getChildAt(i).setBackground(d);
        }
        number.setText((position + 1) + "/" + pages.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning stops while the banner is off screen and goes on when it is back.
        if (paused) {
            paused = false;
            handler.postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (started && pages.size() > 1) {
            handler.removeCallbacks(turn);
            paused = true;
        }
        super.onDetachedFromWindow();
    }
}
