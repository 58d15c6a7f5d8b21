/*
 * Renders pay option cards. Each PayInfoBean gives a title, a price and a content line, and its
 * isSelect flag picks one of two colour sets and one of two card backgrounds. The content line is
 * spread over three text views so that its middle part can be struck through.
 */
package com.jk.jkbd.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.PayPage;

public class PayAdapter extends BaseQuickAdapter<PayPage.PayInfoBean, BaseViewHolder> {


    public PayAdapter() {
        super(R.layout.pay_card_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayPage.PayInfoBean item) {
        LinearLayout root_layout = helper.getView(R.id.root_layout);
        TextView money_left = helper.getView(R.id.money_left);
        TextView money_center = helper.getView(R.id.money);
        TextView title = helper.getView(R.id.title);

        TextView last_money_1 = helper.getView(R.id.last_money_1);
        TextView last_money_2 = helper.getView(R.id.last_money_2);
        TextView last_money_3 = helper.getView(R.id.last_money_3);

        title.setText(item.getTip1());
        money_center.setText(item.getPrice());
        // Both branches set all six text colours and the background, so a reused card never keeps
        // the look of the item it showed before.
        if (item.isSelect){
            title.setTextColor(Color.parseColor("#741508"));
            money_left.setTextColor(Color.parseColor("#741508"));
            money_center.setTextColor(Color.parseColor("#741508"));
            last_money_1.setTextColor(Color.parseColor("#741508"));
            last_money_2.setTextColor(Color.parseColor("#741508"));
            last_money_3.setTextColor(Color.parseColor("#741508"));

            root_layout.setBackgroundResource(R.mipmap.select_pay_item);
        }else {
            title.setTextColor(Color.parseColor("#FFBB89"));
            money_left.setTextColor(Color.parseColor("#FFBB89"));
            money_center.setTextColor(Color.parseColor("#FFBB89"));
            last_money_1.setTextColor(Color.parseColor("#FFBB89"));
            last_money_2.setTextColor(Color.parseColor("#FFBB89"));
            last_money_3.setTextColor(Color.parseColor("#FFBB89"));

            root_layout.setBackgroundResource(R.mipmap.select_pay_item_2);
        }

        // The content is split on the "ss" marker into three parts, and the middle part is struck
        // through. For example, "was ss¥99ss now" gives "was ", "¥99" and " now". Content without
        // two separate markers is shown whole and plain.
        if (item.getContent().contains("ss") && item.getContent().lastIndexOf("ss") >= item.getContent().indexOf("ss") + 2) {
            // The second test in the condition rejects overlapping markers. For "sss", indexOf
            // gives 0 and lastIndexOf gives 1, which is below 0 + 2, so the text goes to the plain
            // branch and no inverted substring range is built.
            last_money_1.setText(item.getContent().substring(0,item.getContent().indexOf("ss")));
            // The middle part runs from just past the first marker (index + 2, the marker length)
            // to the start of the last one. For "a ss¥9ss b" that is indexes 4 to 6, which gives
            // "¥9".
            last_money_2.setText(item.getContent().substring(item.getContent().indexOf("ss") +2,item.getContent().lastIndexOf("ss")));
            last_money_3.setText(item.getContent().substring(item.getContent().lastIndexOf("ss")+2));
            last_money_2.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces all paint flags, so anti-aliasing is set again in the same call as
            // the strike-through.
            last_money_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else {
            last_money_1.setText("");
            last_money_2.setText(item.getContent());
            // Resets the flags to anti-aliasing alone, which clears any strike-through left on a
            // reused view.
            last_money_2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            last_money_3.setText("");
        }
    }
}
