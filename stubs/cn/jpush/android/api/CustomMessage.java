/* Stand-in for the push SDK (not resolvable here): a custom (in-app) message. */
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String messageId;
    public String message;
    public String extra;
}
