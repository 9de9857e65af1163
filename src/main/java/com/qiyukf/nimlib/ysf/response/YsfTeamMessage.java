/*
 * A SortedSessionSync subclass tagged with ResponseInfo type 4, value "101", adding no members.
 */
package com.qiyukf.nimlib.ysf.response;

import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.biz.d.sessionsync.SortedSessionSync;

@ResponseInfo(type = 4, values = "101")
public class YsfTeamMessage extends SortedSessionSync {
}
