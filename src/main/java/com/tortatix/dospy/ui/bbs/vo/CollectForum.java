package com.tortatix.dospy.ui.bbs.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A collected board, as the collected list returns it and as the local collect table keeps it.
 * Two are equal when their ids are.
 */
@DatabaseTable
public class CollectForum implements Serializable
{
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String color;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String icon;

    public CollectForum()
    {
    }

    public CollectForum(int id, String name, String color, String desc, String icon)
    {
        this.id = id;
        this.name = name;
        this.color = color;
        this.desc = desc;
        this.icon = icon;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CollectForum && ((CollectForum) o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
