package com.tortatix.dospy.model;

import java.io.Serializable;

/**
 * 视频中转服务器的解析结果: parsed 为 1 时解析成功, videoType 为 ku6 / youku / 其他,
 * 对应的播放地址分别在 url / iframe / mobile, 解析失败时 html 为原网页地址
 */
public class VideoTransferBean implements Serializable {
    private int parsed;
    private String videoType;
    private String url;
    private String iframe;
    private String mobile;
    private String html;

    public int getParsed() {
        return parsed;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getUrl() {
        return url;
    }

    public String getIframe() {
        return iframe;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHtml() {
        return html;
    }
}
