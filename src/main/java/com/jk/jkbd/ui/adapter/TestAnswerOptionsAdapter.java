/*
 * Renders the answer options of a test question. Each option shows either its number or a right or
 * wrong status icon, and its text is coloured by the outcome. How a row looks depends on a mode
 * string and an answered flag, both stored by the three-argument setNewData, so that method must
 * be called before any row is bound. Modes "1" and "2" always show the outcome of checked options.
 * Mode "3" shows it only once isAnswer is true and otherwise only outlines the checked options.
 * Any other mode leaves rows in their reset state.
 */
package com.jk.jkbd.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TestAnswerBean;

import java.util.List;

public class TestAnswerOptionsAdapter extends BaseQuickAdapter<TestAnswerBean.OptionsBean, BaseViewHolder> {

    /**
     * The mode string, set only by setNewData and read on every bind.
     */
    private String is;
    private boolean isAnswer;
    public TestAnswerOptionsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestAnswerBean.OptionsBean item) {

        TextView tv_option = helper.getView(R.id.tv_option);
        TextView tv_content = helper.getView(R.id.tv_content);
        ImageView iv_status = helper.getView(R.id.iv_status);


        // Each bind starts with the number shown and the icon hidden, so a reused row does not
        // keep the icon of an earlier option.
        iv_status.setVisibility(View.GONE);
        tv_option.setVisibility(View.VISIBLE);
        tv_content.setText(item.getAnswer());

        if (is.equals("1") || is.equals("2")) {
            // A checked, correct option shows the true icon, a checked, wrong option shows the
            // false icon, and an unchecked option shows its number; each case has its own text
            // colour.
            if (item.isIscheck() && item.isIssuccess()) {
                // 对
                iv_status.setVisibility(View.VISIBLE);
                tv_option.setVisibility(View.GONE);

                iv_status.setBackgroundResource(R.mipmap.img_answer_true);
                tv_content.setTextColor(Color.parseColor("#2FA9F8"));

            } else if (item.isIscheck() && !item.isIssuccess()) {
                // 错
                iv_status.setVisibility(View.VISIBLE);
                tv_option.setVisibility(View.GONE);
                iv_status.setBackgroundResource(R.mipmap.img_answer_false);
                tv_content.setTextColor(Color.parseColor("#FF4D2E"));

            } else if (!item.isIscheck()) {
                tv_option.setText(item.getNumber());
                tv_option.setVisibility(View.VISIBLE);
                iv_status.setVisibility(View.GONE);
                tv_content.setTextColor(Color.parseColor("#555555"));
            }
        } else if (is.equals("3")){

            // Gives the same three outcomes as modes "1" and "2", but only once isAnswer is true.
            if (isAnswer ) {
                if (item.isIscheck() && item.isIssuccess()) {
                    // 对
                    iv_status.setVisibility(View.VISIBLE);
                    tv_option.setVisibility(View.GONE);

                    iv_status.setBackgroundResource(R.mipmap.img_answer_true);
                    tv_content.setTextColor(Color.parseColor("#2FA9F8"));

                } else if (item.isIscheck() && !item.isIssuccess()) {
                    // 错
                    iv_status.setVisibility(View.VISIBLE);
                    tv_option.setVisibility(View.GONE);
                    iv_status.setBackgroundResource(R.mipmap.img_answer_false);
                    tv_content.setTextColor(Color.parseColor("#FF4D2E"));

                } else if (!item.isIscheck()) {
                    tv_option.setText(item.getNumber());
                    tv_option.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.GONE);
                    tv_content.setTextColor(Color.parseColor("#555555"));
                }
            }else {
                // 未作答
                if (item.isIscheck()) {
                    // Before an answer is given, a checked option is marked only by an outlined
                    // background behind its number.
                    iv_status.setVisibility(View.GONE);
                    tv_option.setVisibility(View.VISIBLE);
                    tv_option.setText(item.getNumber());
                    tv_option.setBackgroundResource(R.drawable.circle_gray_30_circle_line);
                }else if (!item.isIscheck()){
                    iv_status.setVisibility(View.GONE);
                    tv_option.setVisibility(View.VISIBLE);
                    tv_option.setText(item.getNumber());
                    // Resource id 0 removes the outline that a reused row may still carry from a
                    // checked option.
                    tv_option.setBackgroundResource(0);


                }
            }

        }

    }

    /**
     * Stores the mode and the answered flag before passing the list to the base adapter, so the
     * rows it redraws read the new values.
     */
    public void setNewData(@Nullable List<TestAnswerBean.OptionsBean> data , String is , boolean isAnswer ) {
        this.is = is;
        this.isAnswer = isAnswer;
        super.setNewData(data);
    }
}
