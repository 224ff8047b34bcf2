/*
 * Builds a local phone-location database from a zipped raw resource and caches area names for
 * call-log and contact numbers in an in-memory map. getInstance must run first: it sets the shared
 * context and creates both DAOs once. init then works on a background thread. It either finds the
 * prefix table full and goes straight to caching, or unpacks the resource to external storage,
 * parses it into the prefix and area tables, and then caches. The loaded and isCacheCallLog flags
 * gate the public lookups, which return empty strings until the flags are set.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.j256.ormlite.support.DatabaseConnection;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.AreaData;
import com.prirenia.fivephone.bean.CallLogData;
import com.prirenia.fivephone.bean.ContactBean;
import com.prirenia.fivephone.bean.LocatData;
import com.prirenia.fivephone.db.AreaDao;
import com.prirenia.fivephone.db.LocatDao;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LocatHelper {
    /**
     * Set only when the tables were found full in init or readPhonearea finished every insert and
     * commit; cacheCallLog, cacheContact and queryCodeForMobile do nothing until it is true.
     */
    public boolean loaded = false;
    /**
     * Becomes true only after a non-empty call log has been processed; getArea returns "" until
     * then.
     */
    public boolean isCacheCallLog = false;
    public boolean isCacheContact = false;
    /**
     * Static and overwritten by every getInstance call; the DAOs keep the context from the first
     * call, while resource access and the managers use the latest one.
     */
    private static Context context;
    private LocatDao mLocalDao;
    private AreaDao mAreaDao;
    private static final String TAG = "LocatHelper";
    /**
     * Keys are either a 7-digit mobile prefix or an area code without its leading zero, as
     * produced by PhoneUtil; values are area names, and empty names are never stored.
     */
    public HashMap<String, String> areaMap = new HashMap<>();
    private static LocatHelper instance;

    /**
     * The holder class is initialized on first access, so the single instance is created lazily by
     * the JVM.
     */
    private static class InstanceHolder{
        public static volatile LocatHelper INSTANCE = new LocatHelper();
    }

    private LocatHelper() { }

    /**
     * Synchronized so two first callers cannot both run initDao; later calls only replace the
     * static context.
     */
    public static synchronized LocatHelper getInstance(Context c) {
        context = c;
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
            instance.initDao();
        }
        return instance;
    }
    protected void initDao(){
        mLocalDao = new LocatDao(context);
        mAreaDao = new AreaDao(context);
    }

    /**
     * Each call starts a new thread; any exception is printed and leaves loaded false.
     */
    public void init(){
        new Thread(() -> {
            try {
                long count = mLocalDao.count();
                LogUtil.i(TAG, "初始化获取号码归属地： local count= "+count);
                // An empty table is filled directly, with nothing to clear.
                if(count == 0){
                    zipDecompressing();
                }else if(count < 319740){
                    mAreaDao.clear();
                    mLocalDao.clear();
                    zipDecompressing();
                }else {
                    loaded = true;
                    cache();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }).start();
    }

    private void zipDecompressing() {
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            // A leftover extracted file is reused only when it has exactly this expected byte
            // length; any other length is deleted and extracted again.
            File data = new File(Environment.getExternalStorageDirectory() + "/callbg.pg");
            if (data.exists()) {
                if (data.length() == 3858700L) {
                    readPhonearea();
                    return;
                }
                data.delete();
            }

            LogUtil.d(TAG, "解压文件");
            // The raw resource is read as a zip archive, and each entry is written under the
            // external storage root using the entry's own name.
            inputStream = context.getResources().openRawResource(R.raw.callbg);
            zipInputStream = new ZipInputStream(inputStream);

            BufferedInputStream bis = new BufferedInputStream(zipInputStream);
            File file;
            String location = Environment.getExternalStorageDirectory() + File.separator;

            ZipEntry zipEntry;

            //读取下一个zip文件
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // A directory entry ends extraction, so entries after it are not written.
                if (zipEntry.isDirectory()) { // 遇到文件夹即停止解压
                    break;
                }
                file = new File(location + zipEntry.getName());
                if (!file.exists()) {
                    (new File(file.getParent())).mkdirs();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream)) {
                    int ch;
                    // Copies byte by byte until the current entry ends, because ZipInputStream
                    // reports end of stream at each entry boundary.
                    while ((ch = bis.read()) != -1) {
                        bos.write(ch);
                    }
                }
            }//end of while

            bis.close();
            zipInputStream.close();
            inputStream.close();
            // Parsing expects the archive to have produced callbg.pg at the storage root.
            readPhonearea();
        } catch (Exception e) {
            // On failure the streams are closed and readPhonearea is not called, so loaded stays
            // false and caching never starts from this path.
            e.printStackTrace();
            try {
                if (zipInputStream != null) zipInputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the extracted GBK text file line by line, splitting each line on "|". The section
     * counter starts at 0, and marker lines move it to the next table. Phone rows and area rows
     * are each written inside one transaction on their own DAO connection.
     */
    private void readPhonearea() {
        BufferedReader reader = null;
        InputStream fileInputStream = null;
        DatabaseConnection connection = null;
        try {
            LogUtil.d(TAG, "读取到数据库......");
            // 0: 地区名称, 1: 号码段, 2: 区号
            int section = 0;
            String line;
            List<String> areanames = new ArrayList<String>(); // 存取地区名称，索引就是key值。
            fileInputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory() + "/callbg.pg"));
            reader = new BufferedReader(new InputStreamReader(fileInputStream, "GBK"));

            //循环读取表
            while ((line = reader.readLine()) != null) {
                // Auto-commit is turned off so all phone rows are committed together when the next
                // marker or the end of the file arrives.
                if (line.equals("startphone")) {
                    connection = mLocalDao.getDao().startThreadConnection();
                    mLocalDao.getDao().setAutoCommit(connection,false);
                    section = 1;
                    continue;
                }
                if (line.equals("startarea")) {
                    try {
                        // Phone rows must be committed and their connection ended before the area
                        // DAO opens its own transaction.
                        mLocalDao.getDao().commit(connection);
                        mLocalDao.getDao().endThreadConnection(connection);
                        connection = mAreaDao.getDao().startThreadConnection();
                        mAreaDao.getDao().setAutoCommit(connection,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                    section = 2;
                    continue;
                }
                // The pipe is escaped because split takes a regular expression.
                String[] nums = line.split("\\|");

                switch (section) {
                    case 0:
                        // Only the second field is kept; an entry's position in the list is the
                        // index that phone rows refer to.
                        areanames.add(nums[1]);
                        break;
                    case 1:
                        LocatData localDatabaseData = new LocatData();
                        String mobile = nums[0];
                        // All but the last four characters of the first field are a decimal index
                        // into areanames, and the entry there is prefixed to those four
                        // characters. For example, "121234" gives areanames.get(12) + "1234".
                        // queryForMobile looks this value up with a 7-digit prefix.
                        localDatabaseData.mobile = areanames.get(Integer.parseInt(mobile.substring(0, mobile.length() - 4)))
                                + mobile.substring(mobile.length() - 4);
                        // This value is the id of an area row; queryForMobile joins on it.
                        localDatabaseData.areanum = nums[1];
                        localDatabaseData.type = nums[2];
                        mLocalDao.create(localDatabaseData);
                        break;
                    case 2:
                        AreaData areaDatabaseData = new AreaData();
                        // Area rows carry an id, a numeric area code and a name; a non-numeric id
                        // or code throws and aborts the whole parse.
                        areaDatabaseData.id = Integer.parseInt(nums[0]);
                        areaDatabaseData.areanum = Integer.parseInt(nums[1]);
                        areaDatabaseData.areaname = nums[2];
                        mAreaDao.create(areaDatabaseData);
                        break;
                }
            }//end of while

            try {
                mAreaDao.getDao().commit(connection);
                mAreaDao.getDao().endThreadConnection(connection);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

            // Reached only when every insert and both commits succeeded.
            loaded = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                File data = new File(Environment.getExternalStorageDirectory() + "/callbg.pg");
                data.delete();
                Thread.sleep(5000);
                cache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //end of readPhonearea


    /**
     * 缓存通话记录和通讯录归属地
     */
    private void cache() {
        // The call log is cached before contacts; getArea depends only on the call-log flag.
        cacheCallLog();
        cacheContact();
    }

    /**
     * Public, so it can be retried later. The flag is set only when the list is non-empty, so an
     * empty call log is processed again on the next call.
     */
    public void cacheCallLog() {
        if (loaded && !isCacheCallLog) {
            List<CallLogData> list = CallLogManager.getInstance(context).getCallLogData();

            if (list.size() > 0) {
                for (CallLogData data : list) {
                    String number = data.getFilterPhone();
                    setArea(number);
                }
                isCacheCallLog = true;
            }
        }
    }

    /**
     * Same pattern as cacheCallLog, walking every number of every contact.
     */
    public void cacheContact() {
        if (loaded && !isCacheContact) {
            LogUtil.d(TAG, "缓存联系人归属地 loaded:" + loaded + "...isCacheContact: " + isCacheContact);
            List<ContactBean> mSortedList = ContactManager.getInstance(context).getSortedContactList();

            if (mSortedList.size() > 0) {
                for (int i = 0; i < mSortedList.size(); i++) {
                    ContactBean contact = mSortedList.get(i);
                    for (int j = 0; j < contact.phoneNumList.size(); j++) {
                        setArea(contact.phoneNumList.get(j));
                    }
                }
                isCacheContact = true;
            }
            LogUtil.d(TAG, "*****end cache Contact %s" + areaMap.size());
        }
    }

    /**
     * Chooses the key, mobile prefix first and area code second, and skips numbers matching
     * neither. It queries only keys not yet cached; empty results are not stored, so they are
     * queried again next time.
     */
    private synchronized void setArea(String number) {
        String mobile7 = PhoneUtil.isMobile7(number); // 前7位
        if (null == mobile7) {
            mobile7 = PhoneUtil.isAreaNumber(number); // 区号
        }
        if (null == mobile7) {
            return;
        }
        if (!areaMap.containsKey(mobile7)) {
            String area = autoQuery(mobile7);
            if (!TextUtils.isEmpty(area)) {
                areaMap.put(mobile7, area);
            }
        }
    }

    /**
     * isMobile7 returns a 7-digit prefix starting with 1[34578] unchanged, so such keys go to the
     * prefix table; every other key is treated as an area code.
     */
    private String autoQuery(String phoneNumber) {
        if (PhoneUtil.isMobile7(phoneNumber) != null) {
            return queryForMobile(phoneNumber);
        } else {
            return queryForPhone(phoneNumber);
        }
    }

    /**
     * Two lookups: the prefix row by its mobile column, then the area row whose id equals that
     * row's areanum. It returns "" when either is missing or a query throws.
     */
    private synchronized String queryForMobile(String mobile) {
        LocatData mobileResult = null;
        try {
            mobileResult = mLocalDao.getLocal("mobile", mobile);
            if (mobileResult != null) {
                AreaData area = mAreaDao.getArea("id", mobileResult.areanum);
                if (area != null)
                    return area.areaname;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The key comes from isAreaNumber without its leading zero and is matched against the area
     * code column.
     */
    private String queryForPhone(String phone) {
        AreaData localDatabaseData = null;
        try {
            localDatabaseData = mAreaDao.getArea("areanum", phone);
            if (localDatabaseData != null) {
                return localDatabaseData.areaname;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 查询手机号归属地区号
     */
    public synchronized String queryCodeForMobile(String phoneNumber) {
        String code = "";
        if (!loaded) {
            return code;
        }
        LocatData mobileResult = null;
        try {
            // The first seven characters are used as given, without filterNumber; an input shorter
            // than seven characters throws inside the try and yields "".
            mobileResult = mLocalDao.getLocal("mobile", phoneNumber.substring(0, 7));
            if (mobileResult != null) {
                AreaData localDatabaseData = mAreaDao.getArea("id", mobileResult.areanum);
                if (localDatabaseData != null) {
                    // The leading zero is restored, e.g. a stored code of 10 gives "010".
                    code = "0" + localDatabaseData. areanum;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 查询地址
     */
    public synchronized String getArea(String phoneNumber) {
        // Returns "" until the call log has been cached, even if the tables are loaded.
        if (!isCacheCallLog) { return ""; }
        final String mobile7 = PhoneUtil.isMobile7(phoneNumber);
        final String areaNumber = PhoneUtil.isAreaNumber(phoneNumber);
        String area = "";

        // mobile7 may be null; the map never holds a null key, so that test is false and the
        // area-code key is tried next.
        if (areaMap.containsKey(mobile7)) {
            area = areaMap.get(mobile7);
        } else if (areaMap.containsKey(areaNumber)) {
            area = areaMap.get(areaNumber);
        } else {
            // A mobile miss is resolved on a new thread under the instance lock, so it starts only
            // after this synchronized call returns; later calls then hit the map.
            if (null != mobile7) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LocatHelper.this) {
                            String area2 = autoQuery(mobile7);
                            if (!TextUtils.isEmpty(area2)) {
                                areaMap.put(mobile7, area2);
                            }
                        }
                    }
                }).start();
                // A single space tells the caller that a mobile lookup is pending, unlike "" for
                // no result.
                area = " ";
            } else if (null != areaNumber) {
                // An area-code miss is queried on the calling thread and cached only when a name
                // is found.
                area = autoQuery(areaNumber);
                if (!TextUtils.isEmpty(area)) {
                    areaMap.put(areaNumber, area);
                } else {
                    area = "";
                }
            } else {
                area = "";
            }
        }
        return area;
    }
}
