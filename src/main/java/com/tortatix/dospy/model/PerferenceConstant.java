package com.tortatix.dospy.model;

/**
 * 偏好设置相关类的标记接口
 */
public interface PerferenceConstant {
}
