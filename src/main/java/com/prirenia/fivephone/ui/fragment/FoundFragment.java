/*
 * Drives a page with three parts: a banner of ads read from locally stored JSON, a grid of menu
 * entries fetched from the server, and a notice line with a blinking icon. initView fills the
 * banner from stored data and starts the first menu request, and pull-to-refresh repeats only the
 * menu request. A successful response replaces the contents of menuList, which the grid adapter
 * shares, and hands the response message to showNotice. Grid taps require login, then open either
 * a web page or an activity named in the item's url. One Handler runs the icon animation and is
 * cleared when the view is destroyed.
 */
package com.prirenia.fivephone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.prirenia.fivephone.R;
import com.prirenia.fivephone.adapter.FoundMenuAdapter;
import com.prirenia.fivephone.bean.AdBean;
import com.prirenia.fivephone.bean.FoundMenu;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.ui.activity.LoginActivity;
import com.prirenia.fivephone.ui.activity.WebViewActivity;
import com.prirenia.fivephone.utils.AppUtils;
import com.prirenia.fivephone.utils.GlideImageLoader;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;
import com.prirenia.fivephone.utils.ToastUtil;
import com.prirenia.fivephone.utils.statusbar.ImmersionBar;
import com.prirenia.fivephone.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 福利页面
 */
public class FoundFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.grid)
    GridView grid;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.marqueeView)
    MarqueeTextView switcher;
    @BindView(R.id.iv_notice)
    ImageView iv_notice;

    /**
     * Only initBanner fills this list, and it clears it first, so repeated calls do not stack
     * entries.
     */
    private List<AdBean> bannerList = new ArrayList<>();
    /**
     * The notice loop shows these three icons in turn.
     */
    final int[] resIds = new int[]{R.drawable.ic_notice1, R.drawable.ic_notice2, R.drawable.ic_notice3};

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.framgent_weal, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), tvTitle);
    }

    private FoundMenuAdapter gridAdapter;
    /**
     * The adapter holds this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<FoundMenu.FuncListBean> menuList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        gridAdapter = new FoundMenuAdapter(mContext, menuList);
        grid.setAdapter(gridAdapter);
        initBanner();
        // This is the first menu load; later loads come only from pull-to-refresh.
        getMenu();
    }

    private void initBanner() {
        bannerList.clear();
        // The stored value is read as a JSON object whose "013" key holds an array of objects with
        // url and img fields.
        String adString = SpUtil.getString(mContext, "ad_data");
        if (!TextUtils.isEmpty(adString)) {
            try {
                JSONObject obj = new JSONObject(adString);
                if (!obj.isNull("013")) {
                    JSONArray array = obj.getJSONArray("013");
                    if (array != null && array.length() > 0) {
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject o = array.getJSONObject(i);
                            AdBean bean = new AdBean();
                            // A missing or null field becomes an empty string instead of failing
                            // the whole parse.
                            bean.url = o.isNull("url") ? "" : o.getString("url");
                            bean.img = o.isNull("img") ? "" : o.getString("img");
                            bannerList.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error ends the loop but keeps the entries already added, so the banner
                // may show only the items before the bad one.
                e.printStackTrace();
            }
        }
        // The banner is hidden when nothing was read, for example when no data is stored or the
        // array is empty.
        if (!bannerList.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the menu reloads; the banner keeps what initView read.
                getMenu();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-out user is sent to login, and the tapped item is not opened afterward.
                if (!AppUtils.isLogin(mContext)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                Intent intent = null;
                // Position indexes menuList directly, which holds because the adapter was built on
                // this same list.
                FoundMenu.FuncListBean item = menuList.get(position);
                try {
                    // Any other type matches no case and does nothing.
                    switch (item.type) {
                        case "webview":
                            intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", item.url);
                            startActivity(intent);
                            break;
                        case "in_app":
                            // Takes the text after the first '=', so the url "page=Foo" gives
                            // "Foo". With no '=', indexOf returns -1 and the whole url becomes the
                            // name.
                            String className = item.url.substring(item.url.indexOf("=") + 1);
                            // The name is looked up in the ui.activity package; an unknown name
                            // throws ClassNotFoundException, which the catch below turns into an
                            // error toast.
                            intent = new Intent(mContext, Class.forName("com.prirenia.fivephone.ui.activity." + className));
                            intent.putExtra("title", item.title);
                            startActivity(intent);
                            break;
                    }
                } catch (ClassNotFoundException e) {
                    ToastUtil.showShort(mContext, getString(R.string.error));
                }
            }
        });
    }

    private void getMenu() {
        HashMap<String, String> map = new HashMap<>();
        // The request posts an empty form body.
        RequestManager.getInstance(mContext).requestAsyn("get_mall_conf", RequestManager.TYPE_POST_FORM, map,
                new RequestManager.ReqCallBack<FoundMenu>() {
                    @Override
                    public void onReqSuccess(FoundMenu result) {
                        // hideLoading runs on both outcomes so the refresh indicator stops; on
                        // failure the menu and notice keep their earlier state.
                        hideLoading();
                        menuList.clear();
                        // Clearing first makes each response replace the grid's items instead of
                        // appending to them.
                        menuList.addAll(result.func_list);
                        gridAdapter.notifyDataSetChanged();
                        showNotice(result.msg);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        hideLoading();
                    }
                });
    }

    private void showNotice(String msg) {
        // A blank message hides both the icon and the text.
        if (!StringUtils.isBlank(msg)) {
            iv_notice.setVisibility(View.VISIBLE);
            switcher.setVisibility(View.VISIBLE);
            // Only one notice animation loop at a time
            mHandler.removeCallbacksAndMessages(null);
            // The first icon swap comes after 1000 ms and then every 500 ms; because the runnable
            // reposts itself, it runs until the handler is cleared.
            mHandler.postDelayed(new Runnable() {
                int i = 0;

                @Override
                public void run() {
                    // The counter i cycles through the icons: values 0, 1 and 2 show the three
                    // icons, and 3 wraps back to the first.
                    iv_notice.setImageResource(resIds[(i++) % resIds.length]);
                    mHandler.postDelayed(this, 500);
                }
            }, 1000);
            switcher.setText(msg);
        } else {
            iv_notice.setVisibility(View.GONE);
            switcher.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler();

    /** Stops the notice loop with the views it changes; a rebuilt view fetches the menu and starts it again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also ends the pull-to-refresh animation, whichever request outcome called this.
        refresh.finishRefresh();
    }
}
