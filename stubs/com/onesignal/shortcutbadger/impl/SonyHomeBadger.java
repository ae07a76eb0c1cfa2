/* Stand-in for OneSignal's SonyHomeBadger (com.onesignal:OneSignal, not served): the type that
   app.badge.sony.SonyBadgeQueryHandler takes; nothing uses it further. */
package com.onesignal.shortcutbadger.impl;

public class SonyHomeBadger {
}
