/*
 * Groups the call log entries of one number. The constructor keeps the name, the raw and filtered
 * number, the type and a formatted date. addRecord then appends one Record per call. All records
 * share the cday field, so a day label is set only on the first record of each new day, and the
 * order of addRecord calls matters.
 */
package com.prirenia.fivephone.bean;

import android.text.TextUtils;

import com.prirenia.fivephone.utils.DateUtil;
import com.prirenia.fivephone.utils.PhoneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallLogData implements Serializable{
    private static final long serialVersionUID = 1L;

    private String mName;
    private String mPhone;
    private String mFilterPHone;
    private String mDate;
    private long mDateTime;
    private int mType;
    private List<Record> mRecordList = new ArrayList<>();

    /**
     * Record is a non-static inner class, so serializing a Record also serializes its enclosing
     * CallLogData.
     */
    public class Record implements Serializable{
        private static final long serialVersionUID = 1L;

        public int id;
        public int type;
        public String day = "";
        public String time = "";
        public long duration;

        /**
         * dfCallLogd gives the day text at index 0 and the time at index 1. Example: adding calls
         * at 09:00 and 15:00 on one day and then one on the next day gives the day labels first
         * day, empty, next day.
         */
        public void setDate(long date){
            String[] callLogds = DateUtil.dfCallLogd(date);
            time = callLogds[1];
            if(!TextUtils.equals(cday, callLogds[0])){
                day = callLogds[0];
            }
            cday = callLogds[0];
        }
    }

    public String cday = "";

    public int mId;

    public CallLogData(int id, String name, String phone, long date, int type, String filterPhone){
        mId = id;
        mName = name;
        mPhone =phone;
        mDateTime = date;
        setDate(date);
        mType = type;
        mFilterPHone = filterPhone;
    }

    public String getName(){
        return mName;
    }

    public void setName(String name){
        mName = name;
    }

    public String getPhone(){
        return mPhone;
    }

    public String getFilterPhone(){
        return mFilterPHone;
    }

    public String getDisplayPhone(){
        return PhoneUtil.phoneSubsection(mFilterPHone);
    }

    public int getType(){
        return mType;
    }

    private void setDate(long date){
        this.mDateTime = date;
        this.mDate = DateUtil.dfCallLog(date);
    }

    public String getDate(){
        return mDate;
    }

    public long getDateTime(){
        return mDateTime;
    }

    public void addRecord(int id, int type, long date, long duration){
        try {
            Record record = new Record();
            record.id = id;
            record.type = type;
            record.setDate(date);
            record.duration = duration;
            mRecordList.add(record);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    public List<Record> getRecordList(){
        return mRecordList;
    }

    public int getRecordCount(){
        return mRecordList.size();
    }
}
