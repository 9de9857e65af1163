package com.pritatix.sdk.bean;

/** Login result of an authorised login (loginMode "AuthLogin"); same keys as the other logins. */
public class AuthLoginBackBean extends LoginBackBean {
}
