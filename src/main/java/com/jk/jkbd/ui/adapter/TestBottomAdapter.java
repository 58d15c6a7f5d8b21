/*
 * Draws the numbered grid of questions, and each cell shows its 1-based position. An answered
 * question gets a true or false background, chosen by dialogTrue. An unanswered question gets the
 * normal background.
 */
package com.jk.jkbd.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TestAnswerBean;

public class TestBottomAdapter extends BaseQuickAdapter<TestAnswerBean, BaseViewHolder> {

    public TestBottomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestAnswerBean item) {
        TextView tv_num = helper.getView(R.id.tv_num);
        // The adapter position starts at 0, so the first cell shows 1.
        int number = helper.getAdapterPosition()+1;
        tv_num.setText(""+number);
        // Four-digit numbers get the smaller text size so they fit the cell. Position 999 shows
        // 1000 at size 15, and position 998 shows 999 at size 20.
        if (number >= 1000) {
            tv_num.setTextSize(15);
        }else {
            tv_num.setTextSize(20);
        }
        if (item.isAnswer()) {
            if (item.dialogTrue){
                tv_num.setBackgroundResource(R.mipmap.img_bottom_true);
                tv_num.setTextColor(Color.parseColor("#2FA9F8"));
            }else {
                tv_num.setBackgroundResource(R.mipmap.img_bottom_false);
                tv_num.setTextColor(Color.parseColor("#FF4D2E"));
            }

        }else {
            tv_num.setBackgroundResource(R.mipmap.img_bottom_normel);
            tv_num.setTextColor(Color.parseColor("#555555"));
        }
    }
}
