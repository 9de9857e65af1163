/* Stand-in for the push SDK (not resolvable here): a notification shown by the SDK. */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public int notificationId;
    public String notificationContent;
    public String notificationExtras;
}
