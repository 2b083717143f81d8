/*
 * Lays out one tab, with an icon and a label centred side by side and an underline image across
 * the full width at the bottom. setModel takes the title and the normal and selected icons from a
 * TabItem and starts the tab unselected. setStatus then swaps the icon, the text style and the
 * underline's visibility between the two states. setModel must come before setStatus, because
 * setStatus reads its icons from the model.
 */
package com.valnolor.cashcredit.view.page.navi.order.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

import unnamed.TabItem;

public class FinaTabItem extends ViewGroup {

    private ImageView icon;
    private TextView label;
    private ImageView underline;

    private TabItem model;
    private boolean selected = false;

    /**
     * Extra space added both above and below the content height in onMeasure.
     */
    private int padding = App.getInstance().dpToPx(15.0F);
    /**
     * Horizontal gap between the icon and the label.
     */
    private int spacing = App.getInstance().dpToPx(3.0F);

    public FinaTabItem(Context context) {
        super(context);
        icon = new ImageView(context);
        label = new TextView(context);
        label.setTextAppearance(context, R.style.font_gray_9_16);
        underline = new ImageView(context);
        underline.setScaleType(ImageView.ScaleType.FIT_XY);
        underline.setImageResource(R.mipmap.theme_underline);
        addView(icon);
        addView(label);
        addView(underline);
    }

    public void setModel(TabItem tabItem) {
        this.model = tabItem;
        icon.setImageResource(tabItem.normalIcon);
        label.setText(tabItem.title);
        underline.setVisibility(View.GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(icon, MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        int h1 = icon.getMeasuredHeight();
        measureChild(label, MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        // The content height is the taller of the icon and the label, each measured at most at the
        // size offered.
        int h2 = h1 < label.getMeasuredHeight() ? label.getMeasuredHeight() : h1;
        // The minimum width plus an EXACTLY spec make the FIT_XY image stretch across the whole
        // tab.
        underline.setMinimumWidth(w);
        measureChild(underline, MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        // The height is content plus underline plus padding on both sides; at 3x density a 20px
        // label and 4px underline give 20 + 4 + 90 = 114px.
        setMeasuredDimension(w, h2 + underline.getMeasuredHeight() + padding * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int w1 = icon.getMeasuredWidth() + spacing + label.getMeasuredWidth();
        // The left start centres icon, gap and label as one row; for w 540, icon 48, spacing 9 and
        // label 60, w1 is 117 and l2 is 211.
        int l2 = (w - w1) / 2;
        // Skips the last child, the underline added last in the constructor; each view is centred
        // in the height above the underline and shifted by i times spacing, which puts the gap
        // before the label.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View view = getChildAt(i);
            int t2 = (h - view.getMeasuredHeight() - underline.getMeasuredHeight()) / 2;
            view.layout(l2 + i * spacing, t2, l2 + i * spacing + view.getMeasuredWidth(),
                    t2 + view.getMeasuredHeight());
            l2 += view.getMeasuredWidth();
        }
        // The underline fills the full width along the bottom edge, under the space set aside for
        // it in onMeasure.
        underline.layout(0, h - underline.getMeasuredHeight(), w, h);
    }

    public void setStatus(boolean selected) {
        this.selected = selected;
        if (selected) {
            icon.setImageResource(model.selectedIcon);
            label.setTextAppearance(getContext(), R.style.fina_tabitem_style);
            underline.setVisibility(View.VISIBLE);
        } else {
            icon.setImageResource(model.normalIcon);
            label.setTextAppearance(getContext(), R.style.font_gray_9_16);
            underline.setVisibility(View.GONE);
        }
    }
}
