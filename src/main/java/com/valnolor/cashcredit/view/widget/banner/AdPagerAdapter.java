/*
 * Exposes a banner list to the pager: the count is the list size, and each index wraps modulo that
 * size to a banner's image URL.
 */
package com.valnolor.cashcredit.view.widget.banner;

import com.valnolor.cashcredit.view.page.navi.recommed.Banner;

import java.util.ArrayList;

import unnamed.PageSelector;

public class AdPagerAdapter extends PageSelector
{

    private ArrayList<Banner> fBanners;

    public AdPagerAdapter(ArrayList<Banner> banners)
    {
        fBanners = banners;
    }

    @Override
    public int getCount()
    {
        return fBanners.size();
    }

    public String getItemUrl(int current)
    {
        // Null and empty URLs both come back as null, and an empty list would divide by zero here.
        return (fBanners.get(current % fBanners.size()).imgUrl == null)
                || "".equals(fBanners.get(current % fBanners.size()).imgUrl) ? null
                : fBanners.get(current % fBanners.size()).imgUrl;
    }

}
