package com.pritatix.sdk.bean;

import java.util.ArrayList;

/** Report limit rule of one event; paramsRules refine it by parameter value. */
public class ReportLimitEventBean {

    private String rule;
    private ArrayList<LimitRuleBean> paramsRules;

    public String getRule() { return rule; }
    public ArrayList<LimitRuleBean> getParamsRules() { return paramsRules; }
}
