/*
 * Renders banner pages, one for each child item of the icon data. The banner library inflates each
 * page from getLayoutId, then calls bindData to load the item's image from its URL with Glide and
 * fill the title and content texts from the item's name and content.
 */
package com.jk.jkbd.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdapter extends BaseBannerAdapter<TuBiaoSujiBean.TuBiaoSujiChildBean> {

    /**
     * Set once by the constructor and used only as the scope of the Glide request in bindData.
     */
    public Context mContext;

    public BannerAdapter(Context context){
        mContext = context;
    }

    @Override
    protected void bindData(BaseViewHolder<TuBiaoSujiBean.TuBiaoSujiChildBean> holder, TuBiaoSujiBean.TuBiaoSujiChildBean data, int position, int pageSize) {

        ImageView imageView = (ImageView) holder.findViewById(R.id.banner_image);

        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);

        Glide.with(mContext).load(data.getUrl()).into(imageView);
        tv_title.setText(data.getIcon_name());
        tv_content.setText(data.getContent());
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every page is inflated from this one layout, whatever viewType is passed in.
        return R.layout.item_banner_view;
    }
}
