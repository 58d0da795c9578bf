package app.notify;

import android.app.NotificationChannelGroup;

public final class ChannelGroups {

    /**
     * {@link NotificationChannelGroup} builder.
     * @param id ID of channel group
     * @param name Name of channel group
     * @return Notification channel group
     */
    public static NotificationChannelGroup createChannelGroup(String id, CharSequence name) {
        // Requires API 26; the group has no effect until registered with NotificationManager.
        return new NotificationChannelGroup(id, name);
    }
}
