/*
 * Holds an image upload reply: response text and a server timestamp.
 */
package com.tortatix.dospy.ui.common.vo;

public class ImageUploadResponse {

    public String response;

    public long serverDate;
}
