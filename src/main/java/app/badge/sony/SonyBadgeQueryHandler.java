/*
 * An AsyncQueryHandler that runs its queries through the ContentResolver passed in and adds no
 * behavior of its own.
 */
package app.badge.sony;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import com.onesignal.shortcutbadger.impl.SonyHomeBadger;

public class SonyBadgeQueryHandler extends AsyncQueryHandler {

    public SonyBadgeQueryHandler(SonyHomeBadger provider, ContentResolver resolver) {
        super(resolver);
    }

}
