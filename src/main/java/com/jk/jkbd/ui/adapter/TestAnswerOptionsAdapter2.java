/*
 * Lists answer options, showing only each option's number and text. The status icon stays hidden,
 * and checked, correct or wrong options get no marking.
 */
package com.jk.jkbd.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TestAnswerBean;

import java.util.List;

public class TestAnswerOptionsAdapter2 extends BaseQuickAdapter<TestAnswerBean.OptionsBean, BaseViewHolder> {

    private String is;
    private boolean isAnswer;
    public TestAnswerOptionsAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestAnswerBean.OptionsBean item) {
        TextView tv_option = helper.getView(R.id.tv_option);
        TextView tv_content = helper.getView(R.id.tv_content);
        ImageView iv_status = helper.getView(R.id.iv_status);
        // Hides the icon and shows the number on every bind, so a reused row never shows a status
        // icon.
        iv_status.setVisibility(View.GONE);
        tv_option.setVisibility(View.VISIBLE);
        tv_content.setText(item.getAnswer());
        tv_option.setText(item.getNumber());

    }

    public void setNewData(@Nullable List<TestAnswerBean.OptionsBean> data, TestAnswerBean testAnswerBean) {
        super.setNewData(data);
    }
}
