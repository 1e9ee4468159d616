package com.norratia.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import a.a.a.c.Tab;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Keeps, per tab, the fragments opened over its page, the last opened on top.
 */
public class TabFragmentManager implements TabListener {

    private final FragmentManager fragmentManager;
    /**
     * One stack per tab, indexed by tab index. push and peek both work on the head, so the last
     * opened is on top.
     */
    private final ArrayList<ArrayDeque<Fragment>> openFragments = new ArrayList<ArrayDeque<Fragment>>();
    private int selectedIndex;

    public TabFragmentManager(FragmentManager fragmentManager, int tabCount) {
        this.fragmentManager = fragmentManager;
        // tabCount must match the tab bar. A larger tab index makes get(i) throw.
        for (int i = 0; i < tabCount; i++) {
            this.openFragments.add(new ArrayDeque<Fragment>());
        }
    }

    /**
     * Opens the fragment over tab i's page, in the view with the given container id.
     */
    public void open(int i, int containerId, Fragment fragment) {
        // commit is asynchronous, so the fragment is on the stack before it is attached.
        this.fragmentManager.beginTransaction().add(containerId, fragment).commit();
        this.openFragments.get(i).push(fragment);
    }

    /**
     * The fragment on top of tab i, or null when nothing is open over its page.
     */
    public Fragment getFragment(int i) {
        return this.openFragments.get(i).peek();
    }

    /**
     * Closes the fragment on top of the selected tab. Returns false when there was none.
     */
    public boolean handleBackPressed() {
        // poll gives null on an empty stack instead of throwing, which is the false case.
        Fragment fragment = this.openFragments.get(this.selectedIndex).poll();
        if (fragment == null) {
            return false;
        }
        this.fragmentManager.beginTransaction().remove(fragment).commit();
        return true;
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Only the selection is tracked. A left tab's fragments stay open and are there again when
        // it is selected.
        this.selectedIndex = tab.getIndex();
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }
}
