/*
 * Shows a list of purchasable goods under a header with the user id and an ad banner; tapping an
 * item opens a bottom dialog for choosing WeChat or Alipay payment. The goods come first from the
 * cached "meal" JSON in SpUtil and are replaced on pull-to-refresh from ConfigManager; list,
 * oldSelect and the adapter all work on the same goods. Confirming the dialog posts a card_pay
 * form request through RequestManager, and the response fields drive either wxPay, which builds
 * and signs a PayReq, or aliPay, which builds a signed order string and runs PayTask on a worker
 * thread. The Alipay result returns through mHandler as a toast.
 */
package com.prirenia.fivephone.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.BalanceAdapter;
import com.prirenia.fivephone.bean.AdBean;
import com.prirenia.fivephone.bean.GoodsBean;
import com.prirenia.fivephone.bean.PayResult;
import com.prirenia.fivephone.bean.PayResultBean;
import com.prirenia.fivephone.net.ConfigManager;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.ui.activity.LoginActivity;
import com.prirenia.fivephone.utils.AppUtils;
import com.prirenia.fivephone.utils.GlideImageLoader;
import com.prirenia.fivephone.utils.MD5Utils;
import com.prirenia.fivephone.utils.SignUtils;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.fivephone.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealPageFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    private List<AdBean> bannerList = new ArrayList<>();
    private List<GoodsBean> list = new ArrayList<>();
    private BalanceAdapter adapter;
    private Banner banner;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Index in list of the item whose isSelect flag is set, or -1 when none is; refresh resets it
     * because the old indices no longer match the new list.
     */
    private int oldSelect = -1;

    @Override
    protected void initData() {
        super.initData();
        // Clearing first keeps a repeated initData from adding the cached goods twice.
        list.clear();
        String str = SpUtil.getString(mContext, "meal", "");
        List<GoodsBean> list1 = new Gson().fromJson(str, new TypeToken<List<GoodsBean>>() {
        }.getType());
        // The null check covers a parse that yields nothing, such as when no "meal" value is
        // cached, leaving the list empty.
        if(list1!=null){
            list.addAll(list1);
        }
    }
    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.simple_refresh_recy_layout, null);
    }
    @Override
    protected void initView() {
        super.initView();
        adapter = new BalanceAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The header carries the user id and the banner; it must be inflated before initBanner,
        // which uses the banner field set here.
        View view = View.inflate(mContext, R.layout.head_input_center, null);
        TextView editphone = view.findViewById(R.id.edit_phone);
        editphone.setText(SpUtil.getString(mContext, "user_id"));
        banner = view.findViewById(R.id.banner);
        adapter.addHeaderView(view);
        adapter.setNewData(list);
        initBanner();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The success callback swaps in the fetched goods, drops the stale selection and
                // stops the refresh spinner.
                ConfigManager.getInstance(mContext, new ConfigManager.OnSuccessListener() {
                    @Override
                    public void onConfigGetSuccess(List<GoodsBean> goodslist) {
                        list.clear();
                        oldSelect = -1;
                        list.addAll(goodslist);
                        adapter.setNewData(list);
                        mRefreshLayout.finishRefresh();
                    }
                }).getConfig();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the previous item before flagging the new one, so at most one item is
                // selected: tap 2 then 5 and item 2 is cleared, item 5 set, oldSelect becomes 5.
                if(oldSelect != -1){
                    list.get(oldSelect).isSelect = false;
                }
                list.get(position).isSelect = true;
                oldSelect = position;
                // A full notify redraws both the row that lost the flag and the row that gained
                // it.
                adapter.notifyDataSetChanged();
                showSelectPaytype(list.get(position));

            }
        });

    }
    /**
     * Reads the cached ad_data JSON, takes the array under key "014" and builds an AdBean per
     * entry, with a missing url or img stored as an empty string. A parse exception is printed and
     * keeps whatever entries were added before it. The banner is shown only when at least one
     * entry was read; otherwise it is hidden.
     */
    private void initBanner(){
        bannerList.clear();
        String adData = SpUtil.getString(mContext, "ad_data");
        if(!TextUtils.isEmpty(adData)){
            try {
                JSONObject object = new JSONObject(adData);
                if(!object.isNull("014")){
                    JSONArray banner = object.getJSONArray("014");
                    if(banner!=null && banner.length()>0){
                        int length = banner.length();
                        for (int i=0;i<length;i++){
                            JSONObject jsonObject = banner.getJSONObject(i);
                            AdBean adBean = new AdBean();
                            adBean.url = jsonObject.isNull("url") ? "" : jsonObject.getString("url");
                            adBean.img = jsonObject.isNull("img") ? "" : jsonObject.getString("img");
                            bannerList.add(adBean);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(!bannerList.isEmpty()){
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerList)
                    .setImageLoader(new GlideImageLoader())
                    .start();
        }else {
            banner.setVisibility(View.GONE);
        }
    }

    private Dialog mDialog;

    /**
     * Builds a new dialog on each call and keeps it in mDialog so the back button can dismiss it.
     * The two checkbox images act as a radio pair: Alipay starts selected, and tapping a row
     * selects its image and clears the other.
     */
    private void showSelectPaytype(GoodsBean goodsBean){
        mDialog = new Dialog(getContext(), R.style.fullHeightDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_paytype_layout, null);
        ImageView imagWx = view.findViewById(R.id.checkbox1);
        ImageView imagZFB = view.findViewById(R.id.checkbox);
        imagZFB.setSelected(true);
        view.findViewById(R.id.rl_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagWx.setSelected(true);
                imagZFB.setSelected(false);
            }
        });
        view.findViewById(R.id.rl_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagWx.setSelected(false);
                imagZFB.setSelected(true);
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login it opens the login screen and returns, leaving the dialog open.
                if(!AppUtils.isLogin(mContext)){
                    startActivity(new Intent(mContext,LoginActivity.class));
                    return;
                }
                // Turns the selected row into the paytype code sent to the server; thirdPay's
                // callback matches the same two codes to pick the SDK.
                if(imagWx.isSelected()){
                    thirdPay("wechatApp1", goodsBean);
                }else if(imagZFB.isSelected()){
                    thirdPay("alipay_wallet1", goodsBean);
                }else {
                    ToastUtil.showShort(mContext,"请选择支付方式");
                }
            }
        });

        view.findViewById(R.id.imag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // Docks the dialog at the bottom of the screen, full width and as tall as its content.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.show();

    }
    /**
     * Posts the purchase as a form with the stored user id and account password, the paytype code
     * and the goods id. Loading shows until either callback hides it. On code 0 the response
     * supplies the ids and key for the chosen SDK; on any other code its msg is toasted.
     */
    private void thirdPay(final String paytype, final GoodsBean goodsBean) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        map.put("paytype", paytype);//支付方式
        map.put("goods_id", goodsBean.goodsid);//商品标识
        map.put("frd_uid", "");
        RequestManager.getInstance(mContext).requestAsyn("card_pay", RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<PayResultBean>() {
            @Override
            public void onReqSuccess(final PayResultBean payResult) {
                hideLoading();
                if(payResult.code == 0){
                    if(paytype.equals("wechatApp1")){
                        wxPay(payResult.pay_data.appid,payResult.pay_data.mch_id,payResult.pay_data.prepay_id,payResult.privateKey);
                    }else if(paytype.equals("alipay_wallet1")){
                        // The goods price is divided by 100 into a float string, e.g. "1990"
                        // becomes "19.9". The literal "alipay" fills the subject argument, and
                        // acctId and orderid become the partner and out_trade_no.
                        aliPay(payResult.privateKey,payResult.acctId,payResult.sellerId,payResult.orderid,(Float.parseFloat(goodsBean.price)/100f)+"","alipay",payResult.callback);
                    }

                }else {
                    ToastUtil.showShort(mContext,payResult.msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the looper of the thread that builds the fragment, so the worker thread's
     * SDK_PAY_FLAG message is shown as a toast there rather than on the worker.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                        case SDK_PAY_FLAG:{
                        String resultInfo = String.valueOf(msg.obj);
                            ToastUtil.showShort(mContext, resultInfo);
                        break;
                    }
                    default:
                        break;
                    }
                }
        };
    /**
     * Builds the quoted order string, signs it with the key from the server through SignUtils,
     * URL-encodes only the signature and appends the sign and sign_type pairs to form payInfo.
     */
    private void aliPay(String privateKey,String partner,String sellerId,String outTradeNo,String totalFee,String subject,String notifyUrl) {
        // 订单
        String orderInfo = getOrderInfo(partner, sellerId, outTradeNo, "alipay", subject, totalFee,notifyUrl);
        // 对订单做RSA 签名
        String sign = sign(privateKey, orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the unencoded signature is still appended.
            e.printStackTrace();
        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // PayTask.pay blocks until the payment ends, so it runs on its own thread and posts the
        // mapped result text back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                String content = result(mContext,result);

                Message msg = mHandler.obtainMessage(SDK_PAY_FLAG);
                msg.obj = content;
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Passes the content first and the key second, the reverse of this method's parameter order.
     */
    public static String sign(String privateKey,String content) {
        return SignUtils.sign(content, privateKey);
    }

    /**
     * Each value is wrapped in double quotes and pairs are joined with &, e.g.
     * partner="P"&seller_id="S"&out_trade_no="O"…, followed by the fixed fields. The name argument
     * fills subject and body fills body.
     */
    private String getOrderInfo(String partner, String seller, String orderId, String name, String body, String price,String notify) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + name + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Static so the worker thread can call it with a passed Context. Any status other than the two
     * matched codes, including a null one, gives the failure text.
     */
    private static String result(Context context,String result) {

        PayResult payResult = new PayResult(result);

        String resultStatus = payResult.getResultStatus();

        String content = "";
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            content = context.getString(R.string.pay_result_success);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 该笔订单的支付结果可能还在处理中，需要依赖服务端的异步通知。
            content = context.getString(R.string.pay_sure);
        } else {
            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            content = context.getString(R.string.pay_fail);
        }

        return content;
    }
    /**
     * Fills a PayReq from the server's appid, mch_id and prepay_id with a seconds timestamp and a
     * new nonce. The sign is computed last because it covers every other filled field.
     */
    private void wxPay(String appid, String partnerid, String prepayid, String privateKey) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid, true);

        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        // Converts milliseconds to whole seconds, e.g. 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        req.timeStamp = timestamp + "";
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.sign = getWeiXinPaySign(req,privateKey);
        boolean isSend = api.sendReq(req);
        // When sendReq returns false, WXPayEntryActivity is opened with a "WeChat client not
        // installed" message under request code 3000.
        if (!isSend) {
            Intent intent = new Intent(mContext,WXPayEntryActivity.class);
            intent.putExtra("message", "未安装微信客户端");
            getActivity().startActivityForResult(intent,3000);
        }
    }
    /**
     * The nonce is the MD5Utils hash of a random integer from 0 to 9999.
     */
    private String genNonceStr() {
        Random random = new Random();
        return  MD5Utils.encode(String.valueOf(random.nextInt(10000)));
    }
    /**
     * Collects the non-empty request fields under their lowercase parameter names in a TreeMap, so
     * genAppSign sees them in key order. wxPay never sets extData, so that field is skipped here.
     */
    private String getWeiXinPaySign(PayReq req,String privateKey) {
        if (req == null) {
            return null;
        }
        SortedMap<String, String> map = new TreeMap<String, String>();
        if (!TextUtils.isEmpty(req.appId)) {
            map.put("appid", req.appId);
        }
        if (!TextUtils.isEmpty(req.extData)) {
            map.put("extdata", req.extData);
        }
        if (!TextUtils.isEmpty(req.nonceStr)) {
            map.put("noncestr", req.nonceStr);
        }
        if (!TextUtils.isEmpty(req.packageValue)) {
            map.put("package", req.packageValue);
        }
        if (!TextUtils.isEmpty(req.partnerId)) {
            map.put("partnerid", req.partnerId);
        }
        if (!TextUtils.isEmpty(req.prepayId)) {
            map.put("prepayid", req.prepayId);
        }
        if (!TextUtils.isEmpty(req.timeStamp)) {
            map.put("timestamp", req.timeStamp);
        }
        return genAppSign(map, privateKey);
    }
    /**
     * Builds key1=v1&key2=v2&…&key=<privateKey> and hashes it with MD5Utils, e.g. {appid=A,
     * noncestr=N} with key K gives "appid=A&noncestr=N&key=K".
     */
    private String genAppSign(SortedMap<String, String> params,String privateKey) {
        // params is already ordered by key
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entries : params.entrySet()) {
            String key = entries.getKey();
            String value = entries.getValue();
            sb.append(key);
            sb.append('=');
            sb.append(value);
            sb.append('&');
        }
        sb.append("key=");
        sb.append(privateKey);
        String sign = MD5Utils.encode(sb.toString());
        return sign;
    }

}
