/*
 * When run, it sets the DefaultTabViewPager's scroll state to 0 and then repopulates its pages, in
 * that order.
 */
package com.tortatix.dospy.activity.common;

 class ViewPagerPopulateRunnable implements Runnable {
     final DefaultTabViewPager viewPager;

     ViewPagerPopulateRunnable(DefaultTabViewPager viewPager) {
         this.viewPager = viewPager;
     }

     @Override
     public void run() {
         viewPager.setScrollState(0);
         viewPager.populate();
     }
 }
