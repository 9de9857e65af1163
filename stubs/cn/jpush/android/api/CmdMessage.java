/* Stand-in for the push SDK (not resolvable here): a command event, e.g. cmd 10000 with a vendor token. */
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public Bundle extra;
}
