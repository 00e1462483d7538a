/*
 * Runtime annotation carrying an id. On a class, ViewInjector inflates it as a layout; on a field,
 * ViewInjector finds the view with that id.
 */
package com.tortatix.dospy.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对View成员变量的layoutId标识注解，通过它的layoutId来初始化对应的View。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface LayoutId{
    int layoutId();
}
