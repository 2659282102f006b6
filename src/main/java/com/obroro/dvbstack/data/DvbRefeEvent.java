/*
 * Plain holder for a referenced event: its ID, name, language, short text, a version number and a
 * time split into hour, minute and second. It is printed by toString and is not parceled.
 */
package com.obroro.dvbstack.data;

public class DvbRefeEvent {
    public int refEventId;
    String eventName;
    String language;
    String shortText;
    public int versionNum;
    public int hour;
    public int minute;
    public int second;

    @Override
    public String toString() {
        return "DvbRefeEvent{" +
                "refEventId=" + refEventId +
                ", eventName='" + eventName + '\'' +
                ", language='" + language + '\'' +
                ", shortText='" + shortText + '\'' +
                ", versionNum=" + versionNum +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
