/*
 * Turns two JSON strings, one for a human evaluation and one for a robot evaluation, into typed
 * objects once parsing finishes. afterParse handles each string only when it is non-empty. It
 * copies the shared defaultSatisfied value into the parsed JSON and hands the result to fromJson.
 * Each getter returns null when its source string was empty.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;
import com.qiyukf.unicorn.protocol.attach.entry.Evaluation;

import org.json.JSONObject;

/**
 * 评价消息
 * 兼容机器人评价
 */
@AttachCommand(command = 11060)
public class EvaluationAttachment extends BaseAttachment {
    @AttachField(key = "evaluation")
    private String evaluation;
    @AttachField(key = "robotEvaluation")
    private String robotEvaluation;
    @AttachField(key = "defaultSatisfied")
    private String defaultSatisfied;

    /**
     * Built in afterParse rather than bound by a key; stays null until then, or when its source
     * string is empty.
     */
    private com.qiyukf.unicorn.protocol.attach.entry.RobotEvaluation robotEvaluationInfo;
    private Evaluation evaluationInfo;

    @Override
    protected void afterParse(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(evaluation)) {
            evaluationInfo = new Evaluation();
            JSONObject object = JSONHelper.parseObject(evaluation);
            // Unparseable evaluation text falls back to an empty object, so Evaluation still
            // receives defaultSatisfied.
            if (object == null) {
                object = new JSONObject();
            }
            // Adds defaultSatisfied to the evaluation JSON before fromJson, so the value is part
            // of what fromJson reads.
            JSONHelper.put(object, "defaultSatisfied", defaultSatisfied);
            evaluationInfo.fromJson(object);
        }
        if (!TextUtils.isEmpty(robotEvaluation)) {
            robotEvaluationInfo = new com.qiyukf.unicorn.protocol.attach.entry.RobotEvaluation();
            JSONObject object = JSONHelper.parseObject(robotEvaluation);
            JSONHelper.put(object, "defaultSatisfied", defaultSatisfied);
            robotEvaluationInfo.fromJson(object);
        }
    }

    /**
     * 机器人评价
     */
    public final com.qiyukf.unicorn.protocol.attach.entry.RobotEvaluation getRobotEvaluationInfo() {
        return this.robotEvaluationInfo;
    }

    /**
     * 人工评价
     */
    public final Evaluation getEvaluationInfo() {
        return this.evaluationInfo;
    }

}
