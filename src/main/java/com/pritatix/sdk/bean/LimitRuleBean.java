package com.pritatix.sdk.bean;

import java.util.ArrayList;

/** Rule applied when the event parameter columnKey has one of the columnValue values. */
public class LimitRuleBean {

    private String rule;
    private String columnKey;
    private ArrayList<String> columnValue;

    public String getRule() { return rule; }
    public String getColumnKey() { return columnKey; }
    public ArrayList<String> getColumnValue() { return columnValue; }
}
