package com.soldatec.android.streaming.tuner.obroro;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.soldatec.android.streaming.activity.video.Obroro.HiMediaPlayer;
import com.obroro.dvbstack.data.DvbDataBase;

/**
 * Parcelable subtitle description. The format travels as an index into HiMediaPlayer.SubFormat,
 * not as a string.
 */
class HiMediaPlayerSubtLangInfo implements DvbDataBase {
    public int index;
    public int extSubtitle;
    public String language;
    public String format;
    public static final Parcelable.Creator<HiMediaPlayerSubtLangInfo> CREATOR = new Parcelable.Creator<HiMediaPlayerSubtLangInfo>() {
        @Override
        public HiMediaPlayerSubtLangInfo createFromParcel(Parcel in) {
            HiMediaPlayerSubtLangInfo hi = new HiMediaPlayerSubtLangInfo();
            hi.readFromParcel(in);
            return hi;
        }

        @Override
        public HiMediaPlayerSubtLangInfo[] newArray(int size) {
            return new HiMediaPlayerSubtLangInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(extSubtitle);
        dest.writeString(language);
        // The first 14 SubFormat entries are scanned, and the last match wins. A null or unknown
        // format is written as -1.
        int formatIndex = (-1);
        // HiMediaPlayer.SubFormat must hold at least 14 entries.
        for (int i = 0; i < 14; i++) {
            if (HiMediaPlayer.SubFormat[i].equals(format)) {
                formatIndex = i;
            }
        }
        dest.writeInt(formatIndex);
        return;
    }

    @Override
    public void readFromParcel(Parcel in) {
        index = in.readInt();
        extSubtitle = in.readInt();
        language = in.readString();
        // Both a null language and "-" become an empty string.
        if(language == null)
        {
            language = "";
        }
        else if(language.equals("-"))
        {
            language = "";
        }
        try {
            // An out-of-range index gives a null format. For example, a format written as -1 reads
            // back as null.
            format = HiMediaPlayer.SubFormat[in.readInt()];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            format = null;
            Log.e("TunerUM","read Parcel ArrayIndexOutOfBounds !");
        }
    }

    @Override
    public String toString() {
        return "HiMediaPlayerSubtLangInfo{" +
                "index=" + index +
                ", extSubtitle=" + extSubtitle +
                ", language='" + language + '\'' +
                ", format=" + format +
                '}';
    }
}
