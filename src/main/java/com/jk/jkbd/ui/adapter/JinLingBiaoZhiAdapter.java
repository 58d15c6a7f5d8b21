/*
 * Fills list cells with an icon loaded by Glide from the child item's URL and a caption from its
 * icon name. The cell layout comes from whoever builds the adapter.
 */
package com.jk.jkbd.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;

public class JinLingBiaoZhiAdapter extends BaseQuickAdapter<TuBiaoSujiBean.TuBiaoSujiChildBean, BaseViewHolder> {
    public JinLingBiaoZhiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuBiaoSujiBean.TuBiaoSujiChildBean item) {
        ImageView iv = helper.getView(R.id.iv);
        TextView tv = helper.getView(R.id.tv);

        // mContext is the context held by the base adapter, not a field of this class.
        Glide.with(mContext).load(item.getUrl()).into(iv);
        tv.setText(item.getIcon_name());
    }
}
