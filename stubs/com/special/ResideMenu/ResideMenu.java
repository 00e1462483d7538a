/*
 * Stand-in for the ResideMenu side-menu library (no registry serves it): a small working side menu.
 * attachToActivity puts the activity's content above a menu layer; openMenu shrinks and moves the
 * content aside to show the menu, closeMenu brings it back; a swipe from left to right opens it
 * unless that direction is disabled or the swipe starts on an ignored view, and a tap on the moved
 * content closes it.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final FrameLayout menuHolder;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final List<Integer> disabledDirections = new ArrayList<Integer>();
    private View content;
    private float scaleValue = 0.5f;
    private boolean opened;
    private float downX;
    private boolean downIgnored;

    public ResideMenu(Activity activity) {
        super(activity);
        menuHolder = new FrameLayout(activity);
        menuHolder.setVisibility(View.GONE);
        addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu's own layout, shown on the left while the menu is open. */
    public void addLayout(View layout) {
        menuHolder.addView(layout);
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledDirections.add(direction);
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        opened = true;
        menuHolder.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setPivotX(0);
            content.setScaleX(scaleValue);
            content.setScaleY(scaleValue);
            content.setTranslationX(getWidth() * (1 - scaleValue));
        }
    }

    public void closeMenu() {
        opened = false;
        menuHolder.setVisibility(View.GONE);
        if (content != null) {
            content.setScaleX(1f);
            content.setScaleY(1f);
            content.setTranslationX(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downIgnored = isOnIgnoredView(ev);
                if (opened && content != null && ev.getX() >= content.getTranslationX()) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!opened && !downIgnored && ev.getX() - downX > getWidth() / 4f
                        && !disabledDirections.contains(DIRECTION_LEFT)) {
                    openMenu(DIRECTION_LEFT);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
