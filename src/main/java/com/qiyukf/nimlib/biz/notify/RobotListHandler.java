/*
 * Handles the robot list sync for command 16 only. On a 200 code it parses each robot, saves the
 * batch and advances the stored robot time tag, then always answers with every robot read back
 * from RobotDBHelper.
 */
package com.qiyukf.nimlib.biz.notify;

import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.user.RobotListResponse;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.robot.RobotDBHelper;
import com.qiyukf.nimlib.robot.RobotInfoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人数据同步处理
 */
public final class RobotListHandler extends BaseResponseHandler {

    @Override
    public void handle(BaseResponse response) {
        if (response.getCommandId() == 16) {
            RobotListResponse res = (RobotListResponse) response;
            ArrayList<RobotInfoWrapper> robots = new ArrayList<>();
            if (res.getCode() == 200) {
                // The running maximum starts at the stored tag, so it can only grow: stored 100
                // with robots tagged 90 and 150 stores 150, while robots tagged 90 and 80 keep
                // 100.
                long maxTimestamp = SessionTimeSync.getRobotTimeTag();
                for (Property field : res.getProperties()) {
                    RobotInfoWrapper robotInfo = RobotInfoWrapper.fromProperty(field);
                    robots.add(robotInfo);
                    if (robotInfo.getTimeTag() > maxTimestamp) {
                        maxTimestamp = robotInfo.getTimeTag();
                    }
                }
                if (robots.size() > 0) {
                    RobotDBHelper.saveRobotInfo(robots);
                }
                SessionTimeSync.setRobotTimeTag(maxTimestamp);
            }
            List<?> list = RobotDBHelper.queryAllRobotInfo(true);
            // The result is a copy of the queried list, or null when the query returns null; it is
            // sent even when the code is not 200.
            List<?> result = list == null ? null : new ArrayList<>(list);
            sendResult(response, result);
        }
    }
}
