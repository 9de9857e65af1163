package com.pellarix.check.utils;

import java.util.Map;

/** One row of the environment store: an alias and its content map (kept as JSON). */
public class EnvDataModel {

    private String alias;
    private Map<String, Object> content;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }
}
