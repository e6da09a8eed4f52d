/*
 * Holds three strings (an image path, a request id and a source) with getters and setters, and
 * passes them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the fields in one fixed order, so both must change together. The no-argument constructor
 * leaves all three null until the setters are called.
 */
package com.payu.india.Model.adsinformation;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsInformationResponseModel implements Parcelable {
    private String imagePath;
    private String requestId;
    private String adsSource;

    public AdsInformationResponseModel() {}

    protected AdsInformationResponseModel(Parcel in) {
        imagePath = in.readString();
        requestId = in.readString();
        adsSource = in.readString();
    }

    /**
     * getImage and setImage read and write the imagePath field; no accessor uses the name
     * imagePath.
     */
    public String getImage() {
        return imagePath;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setImage(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdsSource(String adsSource) {
        this.adsSource = adsSource;
    }

    public String getAdsSource() {
        return adsSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order imagePath, requestId, adsSource must match the reads in the Parcel
        // constructor.
        parcel.writeString(imagePath);
        parcel.writeString(requestId);
        parcel.writeString(adsSource);
    }

    public static final Creator<AdsInformationResponseModel> CREATOR = new Creator<AdsInformationResponseModel>() {
        @Override
        public AdsInformationResponseModel createFromParcel(Parcel in) {
            return new AdsInformationResponseModel(in);
        }

        @Override
        public AdsInformationResponseModel[] newArray(int size) {
            return new AdsInformationResponseModel[size];
        }
    };
}
