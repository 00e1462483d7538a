/*
 * Plain data holder for a brand: its name, an icon string and the list of forums filed under it,
 * with getters, setters and a debug-style toString. The list is stored and returned as given, so
 * callers share one ArrayList.
 */
package com.tortatix.dospy.ui.bbs.vo;

import java.util.ArrayList;

public class Brand
{
    private String name;
    private String icon;
    private ArrayList<Forum> subforum;

    public Brand()
    {

    }

    public Brand(String name, String icon, ArrayList<Forum> subforum)
    {
        super();
        this.name = name;
        this.icon = icon;
        this.subforum = subforum;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public ArrayList<Forum> getSubforum()
    {
        return subforum;
    }

    public void setSubforum(ArrayList<Forum> subforum)
    {
        this.subforum = subforum;
    }

    @Override
    public String toString()
    {
        // Prints the sub-forum list through ArrayList.toString, which calls each Forum's toString.
        return "Brand{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", subforum=" + subforum +
                '}';
    }
}
