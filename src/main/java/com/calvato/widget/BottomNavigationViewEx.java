package com.calvato.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * BottomNavigationView that can be tied to a ViewPager (a selected item turns the pager, a turned
 * pager selects the item), selected by index, and shown without shifting or label resizing.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    private ViewPager viewPager;
    private OnNavigationItemSelectedListener userListener;
    // Set while a selected item turns the pager, so the pager's page change does not select again.
    private boolean turningPager;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without animation the selected label keeps the size of the others.
     */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            for (View item : itemViews()) {
                TextView small = item.findViewById(android.support.design.R.id.smallLabel);
                TextView large = item.findViewById(android.support.design.R.id.largeLabel);
                large.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
            }
        }
    }

    /**
     * Shifting mode shows only the selected item's label; otherwise every label shows.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Label size in sp, for selected and unselected labels alike.
     */
    public void setTextSize(float sp) {
        for (View item : itemViews()) {
            ((TextView) item.findViewById(android.support.design.R.id.smallLabel)).setTextSize(sp);
            ((TextView) item.findViewById(android.support.design.R.id.largeLabel)).setTextSize(sp);
        }
    }

    public int getCurrentItem() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!turningPager && position != getCurrentItem() && position < getMenu().size()) {
                    setCurrentItem(position);
                }
            }
        });
        super.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (userListener != null && !userListener.onNavigationItemSelected(item)) {
                    return false;
                }
                Menu menu = getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i) == item && viewPager.getCurrentItem() != i) {
                        turningPager = true;
                        viewPager.setCurrentItem(i, false);
                        turningPager = false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Once tied to a pager, the listener is called before the pager turns.
     */
    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        userListener = listener;
        if (viewPager == null) {
            super.setOnNavigationItemSelectedListener(listener);
        }
    }

    private View[] itemViews() {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        View[] items = new View[menuView.getChildCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = menuView.getChildAt(i);
        }
        return items;
    }
}
