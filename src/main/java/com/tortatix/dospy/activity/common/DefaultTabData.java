/*
 * Serializable tab description that DefaultTabAdapter puts into a Bundle: title, fragment class
 * name, parsing type and a string parameter map.
 */
package com.tortatix.dospy.activity.common;

import com.tortatix.dospy.server.net.Parsing;

import java.util.HashMap;

public class DefaultTabData implements java.io.Serializable{
    public String title;
    public String className;
    public Parsing parsingType;
    public HashMap<String, String> params;
}
