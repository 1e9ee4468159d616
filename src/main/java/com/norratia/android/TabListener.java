package com.norratia.android;

public interface TabListener {

    public void onTabReselected(a.a.a.c.KC_a tab);

    public void onTabSelected(a.a.a.c.KC_a tab);

    public void onTabUnselected(a.a.a.c.KC_a tab);
}
