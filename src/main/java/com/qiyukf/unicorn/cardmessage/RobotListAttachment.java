/*
 * Carries the robot list of command 211, read from the "bot" key as ActionButton entries. setBots
 * lets callers replace that list after parsing.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;
import com.qiyukf.unicorn.button.ActionButton;

import java.util.List;

/**
 * 机器人列表
 */
@AttachCommand(id = 211)
public class RobotListAttachment extends BaseAttachment {

    @AttachField(key = "bot")
    private List<ActionButton> bots;

    public final List<ActionButton> getBots() {
        return bots;
    }

    public final void setBots(List<ActionButton> bots) {
        this.bots = bots;
    }
}
