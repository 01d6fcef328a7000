/*
 * Small working replacement of JPSpringMenu (com.jpeng.jpspringmenu), which no registry reachable
 * here serves: a side menu that springs in over the activity, written from this app's calls.
 */
package com.jpeng.jpspringmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the inflated menu beside the activity's content, so that the activity's findViewById finds
 * its rows. The activity hands every touch to dispatchTouchEvent: a drag from the menu's edge past
 * the drag offset opens it, and every touch then goes on to the views as the activity would send it.
 */
public class SpringMenu {

    private static final int DIRECTION_LEFT = 0;

    private final Activity activity;
    private final View menu_view;
    private final SpringSystem spring_system = SpringSystem.create();
    private final Spring menu_spring;
    private final List<Spring> child_springs = new ArrayList<>();
    private MenuListener listener;
    private SpringConfig child_config = SpringConfig.defaultConfig;
    private boolean fade_enable;
    private float drag_offset = 0.4f;
    private int direction = DIRECTION_LEFT;
    private boolean opening;
    private float down_x = -1;

    public SpringMenu(Activity activity, int layoutRes) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        menu_view = LayoutInflater.from(activity).inflate(layoutRes, decor, false);
        menu_view.setVisibility(View.GONE);
        decor.addView(menu_view);
        menu_spring = spring_system.createSpring();
        menu_spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                show((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                if (!opening) {
                    menu_view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    if (opening) {
                        listener.onMenuOpen();
                    } else {
                        listener.onMenuClose();
                    }
                }
            }
        });
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setFadeEnable(boolean fade_enable) {
        this.fade_enable = fade_enable;
    }

    public void setChildSpringConfig(SpringConfig config) {
        this.child_config = config;
    }

    public void setDragOffset(float drag_offset) {
        this.drag_offset = drag_offset;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu_view.getLayoutParams();
        params.gravity = direction == DIRECTION_LEFT ? Gravity.LEFT : Gravity.RIGHT;
        menu_view.setLayoutParams(params);
    }

    public void openMenu() {
        opening = true;
        menu_view.setVisibility(View.VISIBLE);
        menu_view.bringToFront();
        menu_spring.setEndValue(1);
        springChildren();
    }

    public void closeMenu() {
        opening = false;
        menu_spring.setEndValue(0);
    }

    /** Each row of the menu springs in on its own, with the child spring config. */
    private void springChildren() {
        for (Spring spring : child_springs) {
            spring.destroy();
        }
        child_springs.clear();
        if (!(menu_view instanceof ViewGroup)) {
            return;
        }
        ViewGroup rows = (ViewGroup) menu_view;
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View row = rows.getChildAt(i);
            Spring spring = spring_system.createSpring().setSpringConfig(child_config).setCurrentValue(0);
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    row.setTranslationX(side() * (1 - (float) spring.getCurrentValue()) * row.getWidth());
                }
            });
            child_springs.add(spring);
            spring.setEndValue(1);
        }
    }

    private int side() {
        return direction == DIRECTION_LEFT ? -1 : 1;
    }

    private void show(float progress) {
        menu_view.setTranslationX(side() * (1 - progress) * menu_view.getWidth());
        if (fade_enable) {
            menu_view.setAlpha(Math.max(0, Math.min(1, progress)));
        }
        if (listener != null) {
            listener.onProgressUpdate(progress, opening);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = activity.getWindow().getDecorView().getWidth();
        float x = direction == DIRECTION_LEFT ? event.getX() : width - event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // a drag counts only when it starts at the menu's edge
                down_x = !opening && x < width / 10f ? x : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (down_x >= 0 && x - down_x > width * drag_offset) {
                    down_x = -1;
                    openMenu();
                }
                break;
            default:
                break;
        }
        return activity.getWindow().superDispatchTouchEvent(event) || activity.onTouchEvent(event);
    }
}
