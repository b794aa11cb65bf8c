// Working replacement (umeng community SDK): a community user.
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CommUser implements Parcelable {
    public enum Gender {
        MALE, FEMALE;

        @Override
        public String toString() {
            return this == MALE ? "male" : "female";
        }
    }

    public String id;
    public String name;
    public String iconUrl = "";
    public String customField;
    public String sourceUid;
    public int status;
    public Gender gender = Gender.MALE;

    public CommUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(id);
        p.writeString(name);
        p.writeString(iconUrl);
        p.writeString(customField);
        p.writeString(sourceUid);
        p.writeInt(status);
        p.writeInt(gender.ordinal());
    }

    public static final Creator<CommUser> CREATOR = new Creator<CommUser>() {
        @Override
        public CommUser createFromParcel(Parcel p) {
            CommUser u = new CommUser();
            u.id = p.readString();
            u.name = p.readString();
            u.iconUrl = p.readString();
            u.customField = p.readString();
            u.sourceUid = p.readString();
            u.status = p.readInt();
            u.gender = Gender.values()[p.readInt()];
            return u;
        }

        @Override
        public CommUser[] newArray(int size) {
            return new CommUser[size];
        }
    };
}
