/*
 * Contract for components that reapply their colours through updateThemeUI.
 */
package com.tortatix.dospy.activity.common;

public interface ThemeAware {
    void updateThemeUI();
}
