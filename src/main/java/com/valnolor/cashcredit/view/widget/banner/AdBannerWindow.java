/*
 * Wraps the ad pager in a layout with a row of indicator dots and an auto-advance timer. addDatas
 * pauses the timer, rebuilds one dot per banner, gives the pager a new adapter and restarts the
 * timer. Each alarm slides the pager right, and onPageSelected moves the highlighted dot. A touch
 * listener pauses the timer on press and resumes it on release or cancel. fBanners and
 * fLastPosition are shared by the dots, the timer and the page callback.
 */
package com.valnolor.cashcredit.view.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnolor.baselib.widget.viewpager.SmoothViewPager;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.navi.recommed.Banner;

import java.util.ArrayList;

import unnamed.AlarmTimer;

public class AdBannerWindow extends RelativeLayout implements SmoothViewPager.OnPageChangeListener
{

    private AdBannerView fAdViewPager;
    private int fLastPosition;
    private LinearLayout fDots;
    private AlarmTimer fBannerTimer;
    private ArrayList<Banner> fBanners;
    private RelativeLayout mContainer;
    private int fScaledTouchSlop;
    private float startX;
    private float startY;

    public AdBannerWindow(Context context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_banner_view, this, true);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        fAdViewPager = (AdBannerView) findViewById(R.id.adViewPager);
        adjustBannerSize();
        fDots = (LinearLayout) findViewById(R.id.dots);
        fBannerTimer = new AlarmTimer(new TimerListener(), 5000);
        // Paging touch slop in pixels; a release that has moved less than this on both axes counts
        // as a tap.
        fScaledTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();

    }

    /**
     * Sizes the pager to the full screen width with a height of 0.375 of it, so 1080 px wide gives
     * 405 px high. The context must be an Activity or the cast fails.
     */
    private void adjustBannerSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        fAdViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (0.375 * screenWidth)));
    }

    public void addDatas(ArrayList<Banner> banners)
    {
        // A null list is swapped for an empty one, so the loops and the adapter below run on zero
        // banners.
        if (banners == null) {
            banners = new ArrayList<Banner>();
        }

        stopBanner();

        fBanners = banners;
        fDots.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            fDots.addView(newDot());
            ((ImageView) fDots.getChildAt(i)).setImageResource(R.mipmap.banner_point_n);
        }

        if (banners.size() > 0) {
            // fLastPosition is reset only when there is a first dot to select; with no banners it
            // keeps its old value, which onPageSelected then ignores.
            fLastPosition = 0;
            ((ImageView) fDots.getChildAt(0)).setImageResource(R.mipmap.banner_point_s);
        }

        // The adapter holds the same list object as fBanners, so both see any later change to it.
        AdPagerAdapter mAdAdapter = new AdPagerAdapter(banners);
        fAdViewPager.setAdapter(mAdAdapter);
        fAdViewPager.setPageChangeListener(this);

        startBanner();
        // Each call installs a fresh listener that replaces the previous one.
        fAdViewPager.setOnTouchListener(new PagerTouch());
    }

    class PagerTouch implements OnTouchListener
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            final int action = event.getActionMasked();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下时暂停轮播
                fBannerTimer.stop();

                startX = event.getRawX();
                startY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 点击事件
                float x = Math.abs(event.getRawX() - startX);
                float y = Math.abs(event.getRawY() - startY);
                // 未滑动且无动画时视为点击
                if (x < fScaledTouchSlop && y < fScaledTouchSlop && !fAdViewPager.isAnimation()) {
                    goToNext();
                }
                startBanner();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture over: resume as on a release.
                startBanner();
                break;
            default:
                break;
            }
            // Returning false leaves the event to the pager, so swipes still work.
            return false;
        }

    }

    public void stopBanner()
    {
        if (fBannerTimer != null) {
            fBannerTimer.stop();
        }
    }

    public void startBanner()
    {
        // Auto-advance runs only with two or more banners; a single banner stays still.
        if (fBannerTimer != null && fBanners != null && fBanners.size() > 1)
            fBannerTimer.start();
    }

    private ImageView newDot()
    {
        ImageView point = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        point.setLayoutParams(lp);
        point.setPadding(0, 0, 15, 0);
        point.setImageResource(R.mipmap.banner_point_n);
        return point;
    }

    // 点击轮播图时调用
    private void goToNext()
    {
        if (fBanners == null || fBanners.isEmpty()) {
            return;
        }
        int index = (fAdViewPager.getCurrent()) % fBanners.size();
        Banner ad = fBanners.get(index);
    }

    /**
     * Shows or hides the inner container, not this layout itself.
     */
    public void setContentVisibility(int v)
    {
        mContainer.setVisibility(v);
    }

    class TimerListener implements AlarmTimer.AlarmListener
    {

        @Override
        public void onAlarmClock()
        {
            // Alarms are ignored while there are no banners; otherwise the pager is asked to slide
            // one page right.
            if (fBanners != null && fBanners.size() > 0) {
                if (fLastPosition > Integer.MAX_VALUE) {
                    fLastPosition = 0;
                }
                fAdViewPager.switchRightSmoothly();
            }
        }
    }

    @Override
    public void onPageSelected(int location)
    {
        // Both positions are reduced modulo the banner count so any position maps onto a dot. With
        // 3 banners, moving from 3 to 4 clears dot 0 and selects dot 1, while the unreduced 4 is
        // stored.
        if (fBanners != null && fBanners.size() > 0) {
            // 去掉上一个指示点的选中状态
            ((ImageView) fDots.getChildAt(fLastPosition % fBanners.size()))
                    .setImageResource(R.mipmap.banner_point_n);
            // 把本次选中的点设为选中状态
            ((ImageView) fDots.getChildAt(location % fBanners.size()))
                    .setImageResource(R.mipmap.banner_point_s);
            fLastPosition = location;
        }
    }
}
