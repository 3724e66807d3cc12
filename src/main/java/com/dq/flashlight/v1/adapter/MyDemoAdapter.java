/*
 * Pager adapter over a fixed fragment list held by reference: the page count is the list size and
 * page n is element n, so list order sets page order.
 */
package com.dq.flashlight.v1.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyDemoAdapter extends FragmentPagerAdapter {

    List<Fragment> mList;
    public MyDemoAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        this.mList=list;
    }

    // 显示新的页面
    @Override
    public Fragment getItem(int location) {
        return mList.get(location);
    }

    @Override
    public int getCount() {

        return mList.size();
    }
}
