/*
 * Writes a debug log line saying that the given activity id is ready.
 */
package com.norratia.android;

final class ActivityReadyNotifier {

    static void notifyReady(int activityId) {
        Norratia.Logger.log("ActivityReadyNotifier", "Activity " + activityId + " is ready.");
    }
}
