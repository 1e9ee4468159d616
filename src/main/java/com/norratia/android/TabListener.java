/*
 * Callbacks that TabBar sends as the selected tab changes or is tapped again.
 */
package com.norratia.android;

import a.a.a.c.Tab;

public interface TabListener {

    public void onTabReselected(Tab tab);

    public void onTabSelected(Tab tab);

    public void onTabUnselected(Tab tab);
}
