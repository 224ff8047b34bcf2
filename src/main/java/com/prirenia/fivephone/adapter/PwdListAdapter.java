/*
 * Lists recovered passwords: each FindPwdResult.UsersBean row shows its pwd field after
 * Encrypt.decry_RC4 turns it back into text with a fixed key string.
 */
package com.prirenia.fivephone.adapter;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.bean.FindPwdResult;
import com.prirenia.fivephone.utils.Encrypt;
import com.prirenia.fivephone.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.fivephone.widget.baseAdapter.BaseViewHolder;

public class PwdListAdapter extends BaseQuickAdapter<FindPwdResult.UsersBean, BaseViewHolder> {
    public PwdListAdapter() {
        super(R.layout.item_pwd_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindPwdResult.UsersBean item, int position) {
        // The key must match the one used to encrypt pwd, or the row shows unreadable text.
        helper.setText(R.id.tv_pwd, Encrypt.decry_RC4(item.pwd, "RC4_KEY_PLACEHOLDER"));
    }
}
