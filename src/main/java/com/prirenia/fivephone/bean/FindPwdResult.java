/*
 * Holds a find-password response: a code, a message and a list of users. Each user is a Parcelable
 * pair of pwd and uid strings, so it can pass between Android components.
 */
package com.prirenia.fivephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindPwdResult {

    public int code;
    public String msg;
    public List<UsersBean> users;

    public static class UsersBean implements Parcelable {

        public String pwd;
        public String uid;

        public UsersBean() {
        }

        protected UsersBean(Parcel in) {
            pwd = in.readString();
            uid = in.readString();
        }

        public static final Creator<UsersBean> CREATOR = new Creator<UsersBean>() {
            @Override
            public UsersBean createFromParcel(Parcel in) {
                return new UsersBean(in);
            }

            @Override
            public UsersBean[] newArray(int size) {
                return new UsersBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, pwd then uid, must match the read order in UsersBean(Parcel).
            // Swapping either side exchanges the two fields.
            dest.writeString(pwd);
            dest.writeString(uid);
        }
    }
}
