/*
 * Places a call through the server and shows a waiting screen while it runs. initView reads
 * callNum and name from the Intent and records the start time. On API 23 and up it first asks for
 * WRITE_CALL_LOG, and then call starts the ripple animations and posts a "dial" form request.
 * Whatever the reply, finishPage closes the screen five seconds later. The static MyHandler
 * staggers the three wave animations and the four blinking status dots by message code. onDestroy
 * may write the call into the system call log.
 */
package com.prirenia.fivephone.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.UserInfo;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.SwitchAnimationUtil;
import com.prirenia.fivephone.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class DialWaitActivity extends BaseActivity {
    /**
     * Base step in milliseconds. Each wave cycle lasts three steps (1500 ms), and waves 2 and 3
     * start one and two steps after wave 1.
     */
    private static final int ANIMATION_EACH_OFFSET = 500;
    // 权限申请
    private static final int WRITE_CALLLOG = 1000;
    @BindView(R.id.wave1)
    ImageView wave1;
    @BindView(R.id.wave2)
    ImageView wave2;
    @BindView(R.id.wave3)
    ImageView wave3;
    @BindView(R.id.iv_usericon)
    ImageView mIvIcon;
    @BindView(R.id.tv_call_phone)
    TextView tvState;
    @BindView(R.id.tv_call_name)
    TextView tvCallName;
    @BindView(R.id.tv_call_state)
    TextView tvStatus;
    private AnimationSet aniSet, aniSet2, aniSet3;
    private MyHandler mHandler = new MyHandler(this);
    private long callTime;
    private String callName;
    private String callNum;

    @Override
    public void initView() {
        super.initView();
        callNum = getIntent().getStringExtra("callNum");
        callName = getIntent().getStringExtra("name");
        // The start time is taken when the view is built, not when the server answers; onDestroy
        // logs this value as the call time.
        callTime = System.currentTimeMillis();
        tvState.setText(String.format(getString(R.string.call_outing1),callNum));
        initPermission();
    }

    private void initPermission() {
        // Below API 23 permissions are granted at install, so the call goes out at once.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission(WRITE_CALLLOG);
        }else{
            call(callNum);
        }
    }

    public void checkPermission(int RequestCode) {
        // If the permission is already held, the call goes out immediately; otherwise call waits
        // for permissionListener.
        if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_CALL_LOG)) {
            AndPermission.with(this).requestCode(WRITE_CALLLOG).permission(
                    Manifest.permission.WRITE_CALL_LOG)
                    .callback(permissionListener).start();
        } else {
            call(callNum);
        }
    }

    /**
     * Both outcomes place the call; a denial only adds a toast, and the later call-log write in
     * onDestroy is wrapped in a catch.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            call(callNum);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            call(callNum);
            Toast.makeText(mContext, "获取通讯录权限失败", Toast.LENGTH_SHORT).show();
        }
    };


    private void initAnimation() {
        // Each wave gets its own set so the three can run with different start times.
        aniSet = getNewAnimationSet(ANIMATION_EACH_OFFSET);
        aniSet2 = getNewAnimationSet(ANIMATION_EACH_OFFSET);
        aniSet3 = getNewAnimationSet(ANIMATION_EACH_OFFSET);
        wave1.startAnimation(aniSet);
        // Code 546 starts wave2 after 500 ms and 819 starts wave3 after 1000 ms. These codes stay
        // clear of 0 to 3, which MyHandler treats as dot indexes.
        mHandler.sendEmptyMessageDelayed(546, ANIMATION_EACH_OFFSET);
        mHandler.sendEmptyMessageDelayed(819, ANIMATION_EACH_OFFSET * 2);
        // The icon and the first wave scale in over 2000 ms, and the two texts fade in over 2500
        // ms.
        setAnim(2000, SwitchAnimationUtil.AnimationType.SCALE, mIvIcon);
        setAnim(2000, SwitchAnimationUtil.AnimationType.SCALE, wave1);
        setAnim(2500, SwitchAnimationUtil.AnimationType.ALPHA, tvState);
        setAnim(2500, SwitchAnimationUtil.AnimationType.ALPHA, tvCallName);
    }

    private void call(String phoneNumber) {
        initAnimation();
        String url = "dial";
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SpUtil.getString(mContext, "user_id"));
        params.put("fast", "0");
        params.put("callee", phoneNumber);
        params.put("display", "1");
        // pwd is the value saved under user_account_pwd, which ChangePwdActivity writes as an MD5
        // digest.
        params.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        RequestManager.getInstance(this).requestAsyn(url, RequestManager.TYPE_POST_FORM, params, new RequestManager.ReqCallBack<UserInfo>() {
            @Override
            public void onReqSuccess(UserInfo result) {
                // Code 0 swaps to the recall view, and any other code toasts the server message.
                // In both cases, and on a failed request, the screen closes five seconds later.
                if (result.code == 0) {
                    showReCallView();
                } else {
                    ToastUtil.showShort(mContext, result.msg);
                }
                finishPage();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                finishPage();
            }
        });
    }

    private void finishPage() {
        // The 5 * 1000 ms delay keeps the result on screen before finish runs.
        new Handler().postDelayed(() -> finish(), 5 * 1000);
    }

    /**
     * Both the off view and the recall view's hang-up only finish the activity; no request is sent
     * from here.
     */
    @OnClick({R.id.off, R.id.tv_recall_hangup})
    public void click(View v) {
        finish();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_dial_wait;
    }

    /**
     * Builds one ripple: it scales from 1x to 1.8x around the view centre while fading from alpha
     * 1.0 to 0.1, repeating forever. With delay 500, one cycle lasts 1500 ms.
     */
    public static AnimationSet getNewAnimationSet(int delay) {
        AnimationSet aniSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 1.8f, 1f, 1.8f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(3 * delay);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.1f);
        alpha.setRepeatCount(Animation.INFINITE);
        // The alpha animation has no duration of its own; setting it on the set applies the same
        // 1500 ms to both children.
        aniSet.setDuration(3 * delay);
        aniSet.addAnimation(scaleAnimation);
        aniSet.addAnimation(alpha);
        return aniSet;
    }

    private void showReCallView() {
        // The dialing view animates out and is hidden, then the recall view is shown and animated
        // in.
        View invisibleView = findViewById(R.id.decallview);
        invisibleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translucent_exit));
        invisibleView.setVisibility(View.GONE);
        View visibleView = findViewById(R.id.recallview);
        visibleView.setVisibility(View.VISIBLE);
        visibleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translucent_enter));
        initProg();
    }

    private void initProg() {
        // The four dots blink between alpha 0.1 and 1.0 every 400 ms, reversing each time. They
        // start 100 ms apart: dot 0 at 200 ms and dot 3 at 500 ms.
        int[] ids = new int[]{R.id.tv_call_state1, R.id.tv_call_state2, R.id.tv_call_state3, R.id.tv_call_state4};
        vRadius = new View[ids.length];
        alphaAnims = new AlphaAnimation[ids.length];
        for (int i = 0; i < ids.length; i++) {
            vRadius[i] = findViewById(ids[i]);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnims[i] = alphaAnimation;
            // The message code is the dot index, which MyHandler's last branch uses to pick from
            // vRadius and alphaAnims.
            mHandler.sendEmptyMessageDelayed(i, 200 + i * 100);
        }
    }

    /**
     * These arrays stay null until initProg runs, which happens only after a successful dial
     * reply.
     */
    private View[] vRadius;
    private AlphaAnimation[] alphaAnims;

    /**
     * Static, holding the activity through a WeakReference, so pending delayed messages do not
     * keep a closed activity alive. Messages that arrive after the activity is collected are
     * dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<DialWaitActivity> mReference;

        private MyHandler(DialWaitActivity activity) {
            mReference = new WeakReference<DialWaitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialWaitActivity activity = mReference.get();
            if (activity != null) {
                if (msg.what == 546) {
                    activity.wave2.startAnimation(activity.aniSet2);
                } else if (msg.what == 819) {
                    activity.wave3.startAnimation(activity.aniSet3);
                } else if (msg.what == 101) {
                    activity.finish();
                } else {
                    // Any code other than 546, 819 and 101 is used as an index into vRadius, so
                    // only 0 to 3 are valid here.
                    activity.vRadius[msg.what].startAnimation(activity.alphaAnims[msg.what]);
                }
            }

        }
    }

    /**
     * Each view gets its own SwitchAnimationUtil with the same duration and type.
     */
    public void setAnim(int duration, SwitchAnimationUtil.AnimationType type, View... views) {
        for (int i = 0; i < views.length; i++) {
            SwitchAnimationUtil switchAnimationUtil = new SwitchAnimationUtil();
            switchAnimationUtil.setDuration(duration);
            switchAnimationUtil.startAnimation(views[i], type);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is logged only when the call_record_visible flag is set. Any exception from the
        // insert is printed and ignored, so closing the screen does not crash.
        if (SpUtil.getBoolean(mContext,"call_record_visible")) {
            try {
                CallLogManager.getInstance(mContext).insert(callNum, callName, callTime, CallLog.Calls.INCOMING_TYPE + "", CallLog.Calls.OUTGOING_TYPE + "");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
