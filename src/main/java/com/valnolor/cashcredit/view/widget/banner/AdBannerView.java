/*
 * Builds the pages of a swipeable ad banner. setAdapter inflates one item layout per adapter
 * entry, starts a Glide load of that entry's image with a default placeholder, and adds the view
 * to both the inherited page list and this view group. The current-index getter and setter go
 * straight to the adapter, so setAdapter must run before them.
 */
package com.valnolor.cashcredit.view.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnolor.baselib.widget.viewpager.SmoothViewPager;
import com.valnolor.cashcredit.R;

public class AdBannerView extends SmoothViewPager
{

    private LayoutInflater fInflater;
    private AdPagerAdapter mDataModel;
    private Context mContext;

    public AdBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        fInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * mDataModel is assigned before the loop because instantiateItem reads it for every position.
     */
    protected void setAdapter(AdPagerAdapter dataModel)
    {
        super.setAdapter(dataModel);
        mDataModel = dataModel;
        // Both the page list and the child views are emptied first, so a second call replaces the
        // pages instead of appending to them.
        mPageViewList.clear();
        removeAllViews();
        for (int i = 0; i < mDataModel.getCount(); i++) {
            View v = instantiateItem(i);
            mPageViewList.add(v);
            addView(v);
        }
    }

    private View instantiateItem(int position)
    {
        // Inflated with no parent, so the item layout's root layout params are not applied here.
        View convertView = fInflater.inflate(R.layout.ad_gallery_item, null, false);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.adPaper);
        if (!"".equals(mDataModel.getItemUrl(position))) {
            Glide.with(mContext).load(mDataModel.getItemUrl(position)).placeholder(R.mipmap.banner_default)
                    .into(imgView);
        }
        return convertView;
    }

    protected int getCurrent()
    {
        return mDataModel.getCurrent();
    }

    protected void setCurrentItem(int current)
    {
        mDataModel.setCurrentItemIndex(current);
    }
}
