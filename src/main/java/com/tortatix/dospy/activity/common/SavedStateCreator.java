/*
 * Creator callbacks for DefaultTabViewPager.SavedState. One rebuilds the state from a Parcel with
 * the supplied class loader, and the other allocates a typed array of the requested size.
 */
package com.tortatix.dospy.activity.common;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

 final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<DefaultTabViewPager.SavedState> {
     @Override
     public DefaultTabViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
         return new DefaultTabViewPager.SavedState(in, loader);
     }
     @Override
     public DefaultTabViewPager.SavedState[] newArray(int size) {
         return new DefaultTabViewPager.SavedState[size];
     }
 }
