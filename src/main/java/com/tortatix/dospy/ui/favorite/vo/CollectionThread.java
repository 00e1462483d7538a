/*
 * Holds a favourite thread whose identity is its tid alone. That lets a selection match rows
 * across reloaded lists.
 */
package com.tortatix.dospy.ui.favorite.vo;

/**
 * A favourite thread. Two are equal when their tids are.
 */
public class CollectionThread
{
    private long tid;
    private int fid;
    private String subject;

    public long getTid()
    {
        return tid;
    }

    public int getFid()
    {
        return fid;
    }

    public String getSubject()
    {
        return subject;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CollectionThread && ((CollectionThread) o).tid == tid;
    }

    @Override
    public int hashCode()
    {
        // The cast keeps only the low 32 bits of tid, so distinct tids can share a hash code, but
        // equals still tells them apart.
        return (int) tid;
    }
}
