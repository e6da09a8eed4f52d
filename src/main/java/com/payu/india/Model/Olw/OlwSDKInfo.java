/*
 * Holds two yes/no flags for a customer, the isMPinSet flag and whether the customer is
 * registered, and lets Android pass them between components as a Parcelable. writeToParcel stores
 * each flag as one byte and the Parcel constructor reads the bytes back in the same order, so both
 * methods must change together.
 */
package com.payu.india.Model.Olw;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class OlwSDKInfo implements Parcelable {

    private boolean isMPinSet;
    private boolean customerRegistered;

    protected OlwSDKInfo(Parcel in) {
        // Any nonzero byte reads as true, and the reads must follow the write order in
        // writeToParcel.
        isMPinSet = in.readByte() != 0;
        customerRegistered = in.readByte() != 0;
    }

    public OlwSDKInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Each flag becomes byte 1 for true or 0 for false, written in the same order the
        // constructor reads them.
        parcel.writeByte((byte) (isMPinSet ? 1 : 0));
        parcel.writeByte((byte) (customerRegistered ? 1 : 0));
    }

    public boolean isMPinSet() {
        return isMPinSet;
    }

    public void setMPinSet(boolean MPinSet) {
        isMPinSet = MPinSet;
    }

    public boolean isCustomerRegistered() {
        return customerRegistered;
    }

    public void setCustomerRegistered(boolean customerRegistered) {
        this.customerRegistered = customerRegistered;
    }

    public static final Parcelable.Creator<OlwSDKInfo> CREATOR = new Parcelable.Creator<OlwSDKInfo>() {
        @Override
        public OlwSDKInfo createFromParcel(Parcel in) {
            return new OlwSDKInfo(in);
        }

        @Override
        public OlwSDKInfo[] newArray(int size) {
            return new OlwSDKInfo[size];
        }
    };
}
