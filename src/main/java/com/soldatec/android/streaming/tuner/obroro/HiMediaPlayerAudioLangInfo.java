package com.soldatec.android.streaming.tuner.obroro;

import android.os.Parcel;
import android.os.Parcelable;

import com.obroro.dvbstack.data.DvbDataBase;

/**
 * Parcelable audio track description. The read order must match the write order: language, format,
 * sampleRate, channels.
 */
class HiMediaPlayerAudioLangInfo implements DvbDataBase {
    public String language;
    public int format;
    public int sampleRate;
    public int channels;
    public static final Parcelable.Creator<HiMediaPlayerAudioLangInfo> CREATOR = new Parcelable.Creator<HiMediaPlayerAudioLangInfo>() {
        @Override
        public HiMediaPlayerAudioLangInfo createFromParcel(Parcel in) {
            HiMediaPlayerAudioLangInfo hi = new HiMediaPlayerAudioLangInfo();
            hi.readFromParcel(in);
            return hi;
        }

        @Override
        public HiMediaPlayerAudioLangInfo[] newArray(int size) {
            return new HiMediaPlayerAudioLangInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeInt(format);
        dest.writeInt(sampleRate);
        dest.writeInt(channels);
        return;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Fields are read in exactly the order writeToParcel wrote them.
        language = in.readString();
        format = in.readInt();
        sampleRate = in.readInt();
        channels = in.readInt();
    }

    @Override
    public String toString() {
        return "HiMediaPlayerAudioLangInfo{" +
                " language='" + language + '\'' +
                ", format=" + format +
                ", sample rate=" + sampleRate +
                ", channels=" + channels +
                "}";
    }
}
