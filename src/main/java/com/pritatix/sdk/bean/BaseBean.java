package com.pritatix.sdk.bean;

/** Server answer {status, message, data, type}; data holds the encrypted payload, decrypted in place by the caller. */
public class BaseBean {

    private String status;
    private String message;
    private String data;
    private String type;
    private String originalResponse;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getType() { return type; }
    public String getOriginalResponse() { return originalResponse; }
    public void setOriginalResponse(String originalResponse) { this.originalResponse = originalResponse; }
}
