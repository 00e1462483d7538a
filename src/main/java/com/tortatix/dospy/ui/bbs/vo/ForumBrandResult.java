package com.tortatix.dospy.ui.bbs.vo;

import java.util.List;

/**
 * One group of the forum list: either brands (each with its boards) or boards directly.
 */
public class ForumBrandResult
{
    private String name;
    private List<Brand> brand;
    private List<Forum> subforum;

    public String getName()
    {
        return name;
    }

    public List<Brand> getBrand()
    {
        return brand;
    }

    public List<Forum> getSubforum()
    {
        return subforum;
    }
}
