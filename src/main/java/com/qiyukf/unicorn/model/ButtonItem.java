package com.qiyukf.unicorn.model;

/** The customer-service SDK's button contract, absent from the bundle; the buttons in unicorn/button implement it. */
public interface ButtonItem {
    String getName();

    String getIconUrl();

    boolean isHighLight();
}
