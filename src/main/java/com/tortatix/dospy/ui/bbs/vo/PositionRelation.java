/*
 * Value key made of a group position and a child position, with equals and hashCode that let it
 * key hash-based collections.
 */
package com.tortatix.dospy.ui.bbs.vo;

public class PositionRelation
{

    private final int SPAN = 1024;
    private int mGroupPosition;
    private int mChildPosition;

    public PositionRelation(int mGroupPosition, int mChildPosition)
    {
        this.mGroupPosition = mGroupPosition;
        this.mChildPosition = mChildPosition;
    }


    @Override
    public int hashCode()
    {
        // Packs both positions into one int; for example, group 2 and child 5 give 2*1024+5 =
        // 2053. A child index of 1024 or more can collide with the next group's hash, and equals
        // still tells the two apart.
        return mGroupPosition * SPAN + mChildPosition;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PositionRelation that = (PositionRelation) o;

        if (mChildPosition != that.mChildPosition)
            return false;
        if (mGroupPosition != that.mGroupPosition)
            return false;

        return true;
    }


    @Override
    public String toString()
    {
        return "PositionRelation{" +
                "mGroupPosition=" + mGroupPosition +
                ", mChildPosition=" + mChildPosition +
                '}';
    }
}
