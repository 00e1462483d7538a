/*
 * Orders DefaultTabViewPager.ItemInfo entries by ascending position, using the difference of the
 * positions.
 */
package com.tortatix.dospy.activity.common;

import java.util.Comparator;

 final class ItemInfoComparator implements Comparator<DefaultTabViewPager.ItemInfo> {
     @Override
     public int compare(DefaultTabViewPager.ItemInfo lhs, DefaultTabViewPager.ItemInfo rhs) {
         return lhs.position - rhs.position;
     }
 }
