/*
 * Supplies the employee-management ViewPager with its pages: position 0 is the requests list, and
 * any other position is the employee list.
 */
package com.elbedex.farmersapp.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elbedex.farmersapp.Fragments.EmployeeFragments;
import com.elbedex.farmersapp.Fragments.EmployeeRequestsFragment;

/**
 * The two pages of employee management: the requests (page 0) and the employees (page 1).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 2, so only positions 0 and 1 are asked for. FragmentPagerAdapter calls
        // getItem only when it holds no fragment for a position.
        if (position == 0)
            return new EmployeeRequestsFragment();
        return new EmployeeFragments();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
