/*
 * Lists questions as numbered lines. Each question's text is prefixed with its 1-based position
 * and a full stop, so the first row reads "1. " followed by the text.
 */
package com.jk.jkbd.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TestAnswerBean;

public class WrongListAdapter extends BaseQuickAdapter<TestAnswerBean, BaseViewHolder> {

    public WrongListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestAnswerBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText((helper.getAdapterPosition()+1)+". "+item.getQuestion());
    }
}
