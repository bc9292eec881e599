/*
 * Kinds of push notification that NotificationsManager maps incoming category strings onto.
 */
package com.brimelio.homeinsurance.managers.notifications;

public enum NotificationCategory {
    Default,
    Incident,
    DeadDevice,
    MotionEvent,
    Other,
    GEO_FENCE,
    SMART_CAM,
    LEAKBOT
}
