/*
 * Fills video list cells with a cover picture and a title from each VideoBean. The layout and the
 * first list come from the constructor.
 */
package com.jk.jkbd.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.VideoBean;
import com.jk.jkbd.ui.layout.RoundedImageViews10;

import java.util.List;

public class NanDianShiPinAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    public NanDianShiPinAdapter(int layoutResId, @Nullable List<VideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        RoundedImageViews10 iv = helper.getView(R.id.iv);
        TextView tv = helper.getView(R.id.tv);

        // centerCrop scales the picture to fill the rounded view and trims the overflow instead of
        // leaving empty bands.
        Glide.with(mContext).load(item.getPicture()).centerCrop().into(iv);
        tv.setText(item.getTitle());
    }
}
