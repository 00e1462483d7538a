/*
 * Single-method contract for components that can reload their data on demand.
 */
package com.tortatix.dospy.core.refresh;

/**
 * 标准的数据刷新接口
 */
public interface Refreshable {

    void refreshData();
}
