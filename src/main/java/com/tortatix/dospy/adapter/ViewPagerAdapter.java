package com.tortatix.dospy.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortatix.dospy.ui.post.FragmentEmotionPage;
import com.tortatix.dospy.ui.post.FragmentEmotionTextPage;
import com.tortatix.dospy.ui.post.listener.IEmotionClickListener;

/**
 * Builds pages of fragmentClass on demand. fragmentClass must be a FragmentEmotionPage or a
 * FragmentEmotionTextPage; each page gets the emotion listener.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared by every page, but each page gets its own copy, so putExtra affects only pages
     * created after the call.
     */
    private Bundle extras = new Bundle();
    /**
     * Starts at one page until setCount changes it.
     */
    private int count = 1;
    private Context context;
    private Class<?> fragmentClass;
    private IEmotionClickListener emotionListener;

    public ViewPagerAdapter(Context context, FragmentManager fm, Class<?> fragmentClass,
            IEmotionClickListener emotionListener) {
        super(fm);
        this.context = context;
        this.fragmentClass = fragmentClass;
        this.emotionListener = emotionListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The copy keeps "page" out of the shared extras; for example, position 2 gets a bundle
        // with the extras plus page=2.
        Bundle bundle = new Bundle(extras);
        bundle.putInt("page", position);
        Fragment fragment = Fragment.instantiate(context, fragmentClass.getName(), bundle);
        if (fragment instanceof FragmentEmotionTextPage) {
            ((FragmentEmotionTextPage) fragment).setEmotionListener(emotionListener);
        } else {
            ((FragmentEmotionPage) fragment).setEmotionListener(emotionListener);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * notifyDataSetChanged makes the pager read the new count straight away.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    // Extra data
    public void putExtra(String key, int value) {
        extras.putInt(key, value);
    }

}
