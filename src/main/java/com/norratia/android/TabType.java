/*
 * The tab kinds, whose order sets the order of the tabs in TabBar.
 */
package com.norratia.android;

public enum TabType {
    SHARE, WATCH, PROFILE
}
