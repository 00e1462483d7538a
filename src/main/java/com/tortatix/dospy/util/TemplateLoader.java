/*
 * Keeps asset templates by name in a static map guarded by the class lock, and reads through
 * HtmlBuilder on a miss, so each template is read once.
 */
package com.tortatix.dospy.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取 assets 中的 HTML 片段模板; 读过的模板留在内存里, 下次直接返回
 */
public final class TemplateLoader {
    private static final Map<String, String> templates = new HashMap<String, String>();

    private TemplateLoader() {
    }

    public static synchronized String loadTemplate(String name, Context context) {
        String template = templates.get(name);
        // A null read result is also what a miss looks like, so such a template would be read
        // again on the next call.
        if (template == null) {
            template = HtmlBuilder.readAssetText(context, name);
            templates.put(name, template);
        }
        return template;
    }
}
