/*
 * A single tab cell with a text button and an icon view, styled as selected or unselected on
 * request. The cell never handles touches itself, so its container decides which tab was hit.
 */
package com.valnolor.cashcredit.view.page.navi.tabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolor.cashcredit.R;

public class TabItemView extends FrameLayout {

    private Button button;
    private TextView tabIcon;


    public TabItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigation_tab_item_layout, this, true);

        button = (Button) findViewById(R.id.tab_item_button);
        tabIcon = (TextView) findViewById(R.id.tab_item_tab_text);
    }

    public void setTab(String text, int resId) {
        button.setText(text);
        // The icon is a background drawable, so a state-list drawable can switch its look through
        // setSelected below.
        tabIcon.setBackgroundResource(resId);
    }

    public void setSelectStatus(boolean selectStatus)
    {
        if(selectStatus)
        {
            // Swaps both the text style and the icon's selected state, so label and icon always
            // change together.
            button.setTextAppearance(getContext(), R.style.font_tab_s);
            tabIcon.setSelected(true);
        }
        else
        {
            button.setTextAppearance(getContext(), R.style.font_tab_n);
            tabIcon.setSelected(false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the parent TabView.
        return false;
    }
}
