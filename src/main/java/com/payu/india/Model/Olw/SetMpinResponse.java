/*
 * Carries nine response values (eight strings and a nullable Integer messageCode) with plain
 * getters and setters, and moves them across Android components as a Parcelable. writeToParcel and
 * the Parcel constructor walk the fields in one fixed order, so they must stay in step.
 * messageCode is written with a presence byte so that null survives the round trip. The only
 * constructor reads from a Parcel, so code outside the package or its subclasses gets instances
 * through CREATOR.
 */
package com.payu.india.Model.Olw;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SetMpinResponse implements Parcelable{
    private String responseDateTime;
    private String clientTxnId;
    private String mpinExpiryTime;
    private Integer messageCode;
    private String tokenExpiryTime;
    private String responseMessage;
    private String deviceId;
    private String responseCode;
    private String token;

    protected SetMpinResponse(Parcel in) {
        responseDateTime = in.readString();
        clientTxnId = in.readString();
        mpinExpiryTime = in.readString();
        // A marker byte of 0 means messageCode was null when written; any other value means an int
        // follows. For example, code 5 is written as byte 1 then int 5, and reads back as 5.
        if (in.readByte() == 0) {
            messageCode = null;
        } else {
            messageCode = in.readInt();
        }
        tokenExpiryTime = in.readString();
        responseMessage = in.readString();
        deviceId = in.readString();
        responseCode = in.readString();
        token = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel; newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Creator<SetMpinResponse> CREATOR = new Creator<SetMpinResponse>() {
        @Override
        public SetMpinResponse createFromParcel(Parcel in) {
            return new SetMpinResponse(in);
        }

        @Override
        public SetMpinResponse[] newArray(int size) {
            return new SetMpinResponse[size];
        }
    };

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    public String getClientTxnId() {
        return clientTxnId;
    }

    public void setClientTxnId(String clientTxnId) {
        this.clientTxnId = clientTxnId;
    }

    public String getMpinExpiryTime() {
        return mpinExpiryTime;
    }

    public void setMpinExpiryTime(String mpinExpiryTime) {
        this.mpinExpiryTime = mpinExpiryTime;
    }

    public Integer getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(Integer messageCode) {
        this.messageCode = messageCode;
    }

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public void setTokenExpiryTime(String tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Parcel strings have no names, so this order must match the constructor exactly; moving
        // one line would shift every later field into the wrong member.
        parcel.writeString(responseDateTime);
        parcel.writeString(clientTxnId);
        parcel.writeString(mpinExpiryTime);
        // Parcel has no nullable int, so a presence byte comes first; getMessageCode then returns
        // null rather than 0 for an absent code.
        if (messageCode == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(messageCode);
        }
        parcel.writeString(tokenExpiryTime);
        parcel.writeString(responseMessage);
        parcel.writeString(deviceId);
        parcel.writeString(responseCode);
        parcel.writeString(token);
    }
}
