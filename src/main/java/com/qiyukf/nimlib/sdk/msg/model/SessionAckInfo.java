package com.qiyukf.nimlib.sdk.msg.model;

/** The IM SDK's read-receipt info for a session, absent from the bundle; NotificationEvent only lists it. */
public class SessionAckInfo {
}
