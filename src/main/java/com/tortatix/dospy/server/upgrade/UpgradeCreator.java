/*
 * Rebuilds Upgrade objects from a Parcel for Upgrade.CREATOR. It implements the raw Creator type,
 * so the overridden methods return Object and delegate to the typed helpers.
 */
package com.tortatix.dospy.server.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

final class UpgradeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createUpgrade(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUpgradeArray(size);
    }

    /**
     * Reads in the exact order that Upgrade.writeToParcel writes: two ints, five strings, then the
     * time long.
     */
    public Upgrade createUpgrade(Parcel source) {
        Upgrade upgrade = new Upgrade();
        upgrade.setMinVersionCode(source.readInt());
        upgrade.setNewVersionCode(source.readInt());
        upgrade.setNewVersionName(source.readString());
        upgrade.setApkUrl(source.readString());
        upgrade.setApkSize(source.readString());
        upgrade.setDescription(source.readString());
        upgrade.setBadVersion(source.readString());
        upgrade.setTime(source.readLong());
        return upgrade;
    }

    public Upgrade[] newUpgradeArray(int size) {
        return new Upgrade[size];
    }
}
