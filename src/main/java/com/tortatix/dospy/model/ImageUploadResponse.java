/*
 * Plain holder pairing an upload's response text with a long serverDate value.
 */
package com.tortatix.dospy.model;

public class ImageUploadResponse {
    public String response;
    public long serverDate;
}
