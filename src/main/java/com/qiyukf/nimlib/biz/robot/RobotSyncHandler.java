/*
 * Applies a robot sync batch. Every entry is parsed and saved to the database. Entries with a bot
 * id are reported as added, and the rest are reported by account as removed. The largest timetag
 * seen is stored as the robot sync point, and then one change notification is sent.
 */
package com.qiyukf.nimlib.biz.robot;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.sync.RobotSyncResponse;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.robot.RobotDBHelper;
import com.qiyukf.nimlib.robot.RobotInfoWrapper;
import com.qiyukf.nimlib.sdk.robot.model.NimRobotInfo;
import com.qiyukf.nimlib.sdk.robot.model.RobotChangedNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人信息处理器
 */
public final class RobotSyncHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        RobotSyncResponse robotSyncResponse = (RobotSyncResponse) response;
        List<PacketField> propertyList = robotSyncResponse.getPropertyList();

        List<RobotInfoWrapper> robotList = new ArrayList<>(propertyList.size());
        List<NimRobotInfo> addList = new ArrayList<>(propertyList.size());
        List<String> removeList = new ArrayList<>(propertyList.size());
        long timetag = 0;
        for (PacketField p : propertyList) {
            RobotInfoWrapper robotInfo = RobotInfoWrapper.fromProperty(p);
            // Keeps the running maximum: timetags 30, 50, 40 leave 50. With an empty list the
            // value stays 0, and 0 is saved below.
            timetag = robotInfo.getTimetag() > timetag ? robotInfo.getTimetag() : timetag;
            robotList.add(robotInfo);
            // An empty bot id marks a removal, yet removed robots are still written to the
            // database along with the added ones.
            if (!TextUtils.isEmpty(robotInfo.getBotId())) {
                addList.add(robotInfo);
            } else {
                removeList.add(robotInfo.getAccount());
            }
        }

        if (robotList.size() > 0) {
            RobotDBHelper.saveRobotInfo(robotList);
        }

        SessionTimeSync.saveRobotTimetag(timetag);

        // Sent even when both lists are empty.
        NotifyDispatcher.notifyRobotChanged(new RobotChangedNotify(addList, removeList));
    }

}
