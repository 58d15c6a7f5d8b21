/*
 * Fills each preview grid cell with one icon, loaded by Glide from the child item's URL.
 * TuBiaoSuJiAdapter uses it for its four-column preview.
 */
package com.jk.jkbd.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;

public class TuBiaoSuJiChildAdapter extends BaseQuickAdapter<TuBiaoSujiBean.TuBiaoSujiChildBean, BaseViewHolder> {
    public TuBiaoSuJiChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuBiaoSujiBean.TuBiaoSujiChildBean item) {
        ImageView iv = helper.getView(R.id.iv);
        Glide.with(mContext).load(item.getUrl()).into(iv);
    }
}
