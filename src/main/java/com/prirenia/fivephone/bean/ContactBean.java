package com.prirenia.fivephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 联系人: one contact with all of its numbers. Screens pass it as the "data" extra.
 */
public class ContactBean implements Parcelable {

    public long mContactId;
    public String mContactName = "";
    /** 当前号码: the first number, or the one last chosen for a call */
    public String mContactPhoneNumber = "";
    /** 排序键: the provider's sort key (pinyin on a Chinese device), the name when missing */
    public String mSortKey = "";
    /** 索引字母: "A".."Z", or "#" when the sort key does not start with a Latin letter */
    public String mFirstLetter = "#";
    /** T9: keypad digits of the sort key's letters, and of each word's first letter */
    public String mT9Key = "";
    public String mT9Initials = "";
    public ArrayList<String> phoneNumList = new ArrayList<>();
    public ArrayList<String> localNameList = new ArrayList<>();

    public ContactBean() {
    }

    /**
     * The first of this contact's numbers that contains part, or null.
     */
    public String numberContaining(String part) {
        for (String number : phoneNumList) {
            if (number.contains(part)) {
                return number;
            }
        }
        return null;
    }

    protected ContactBean(Parcel in) {
        mContactId = in.readLong();
        mContactName = in.readString();
        mContactPhoneNumber = in.readString();
        mSortKey = in.readString();
        mFirstLetter = in.readString();
        mT9Key = in.readString();
        mT9Initials = in.readString();
        phoneNumList = in.createStringArrayList();
        localNameList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mContactId);
        dest.writeString(mContactName);
        dest.writeString(mContactPhoneNumber);
        dest.writeString(mSortKey);
        dest.writeString(mFirstLetter);
        dest.writeString(mT9Key);
        dest.writeString(mT9Initials);
        dest.writeStringList(phoneNumList);
        dest.writeStringList(localNameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
