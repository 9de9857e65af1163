package com.pritatix.sdk.plug;

/**
 * 分享参数；type：text/photo/video/netPhoto 等
 */
public class ShareBean {

    private String type;
    private String title;
    private String description;
    private String photoUri;
    private String videoUri;
    private String base64String;
    private String fileExtension;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getBase64String() {
        return base64String;
    }

    public String getFileExtension() {
        return fileExtension;
    }
}
