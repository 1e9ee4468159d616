/*
 * Builds the tabs in TabType order, skips the share tab in watch-only mode, and wires each layout
 * button to select its tab. Each Tab's list index is also its pager page. Choosing a different tab
 * tells the listeners which tab is left, repaints the buttons, then tells them which tab is new.
 * Tapping the tab already selected only reports a reselect.
 */
package com.norratia.android;

import android.app.Activity;
import android.view.View;

import a.a.a.c.Tab;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The tabs of the mode, in order, on the tab buttons of the layout (tab_share, tab_watch,
 * tab_profile). The selected tab's button has the active colour.
 */
public class TabBar extends ArrayList<Tab> {

    private final Activity activity;
    private final ArrayList<TabListener> listeners = new ArrayList<TabListener>();
    private int selectedIndex;

    public TabBar(Activity activity, int mode, int selectedIndex) {
        this.activity = activity;
        for (TabType type : TabType.values()) {
            if (type == TabType.SHARE && mode == NorratiaActivity.WATCH_ONLY_MODE) {
                // The button is hidden as well as skipped, so the share button can't be tapped
                // when it has no tab.
                button(type).setVisibility(View.GONE);
                continue;
            }
            // The index is read before add, so tabs are numbered from 0 with no gap: in watch-only
            // mode WATCH is 0 and PROFILE is 1.
            final int index = size();
            add(new Tab(type, index));
            button(type).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // No listener hears about the starting tab here; addTabListener reports it to each
        // listener as it is added.
        this.selectedIndex = selectedIndex;
        paint();
    }

    private View button(TabType type) {
        return this.activity.findViewById(Norratia.getResourceIdByName("id", "tab_" + type.name().toLowerCase(Locale.US)));
    }

    private void paint() {
        for (Tab tab : this) {
            String color = tab.getIndex() == this.selectedIndex ? "norratiaButtonActive" : "norratiaButton";
            button(tab.getType()).setBackgroundResource(Norratia.getResourceIdByName("color", color));
        }
    }

    /**
     * Tells the listener at once which tab is selected, as a tap on it would.
     */
    public void addTabListener(TabListener listener) {
        this.listeners.add(listener);
        listener.onTabSelected(getSelectedTab());
    }

    public Tab getSelectedTab() {
        return get(this.selectedIndex);
    }

    void select(int index) {
        Tab selected = getSelectedTab();
        if (index == this.selectedIndex) {
            for (TabListener listener : this.listeners) {
                listener.onTabReselected(selected);
            }
            return;
        }
        for (TabListener listener : this.listeners) {
            listener.onTabUnselected(selected);
        }
        this.selectedIndex = index;
        paint();
        for (TabListener listener : this.listeners) {
            listener.onTabSelected(get(index));
        }
    }
}
