package com.norratia.android;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Keeps, per tab, the fragments opened over its page, the last opened on top.
 */
public class TabFragmentManager implements TabListener {

    private final a.a.a.a.KC_h fragmentManager;
    private final ArrayList<ArrayDeque<a.a.a.a.KC_e>> openFragments = new ArrayList<ArrayDeque<a.a.a.a.KC_e>>();
    private int selectedIndex;

    public TabFragmentManager(a.a.a.a.KC_h fragmentManager, int tabCount) {
        this.fragmentManager = fragmentManager;
        for (int i = 0; i < tabCount; i++) {
            this.openFragments.add(new ArrayDeque<a.a.a.a.KC_e>());
        }
    }

    /**
     * Opens the fragment over tab i's page, in the view with the given container id.
     */
    public void open(int i, int containerId, a.a.a.a.KC_e fragment) {
        this.fragmentManager.a().a(containerId, fragment).a();
        this.openFragments.get(i).push(fragment);
    }

    /**
     * The fragment on top of tab i, or null when nothing is open over its page.
     */
    public a.a.a.a.KC_e getFragment(int i) {
        return this.openFragments.get(i).peek();
    }

    /**
     * Closes the fragment on top of the selected tab. Returns false when there was none.
     */
    public boolean handleBackPressed() {
        a.a.a.a.KC_e fragment = this.openFragments.get(this.selectedIndex).poll();
        if (fragment == null) {
            return false;
        }
        this.fragmentManager.a().b(fragment).a();
        return true;
    }

    @Override
    public void onTabReselected(a.a.a.c.KC_a tab) {
    }

    @Override
    public void onTabSelected(a.a.a.c.KC_a tab) {
        this.selectedIndex = tab.g();
    }

    @Override
    public void onTabUnselected(a.a.a.c.KC_a tab) {
    }
}
