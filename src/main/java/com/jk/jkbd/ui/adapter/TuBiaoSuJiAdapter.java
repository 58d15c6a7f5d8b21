/*
 * Renders icon categories as cards. Each card has a title, the category's total icon count and a
 * four-column preview grid backed by a nested TuBiaoSuJiChildAdapter. Clicks on a card's item_view
 * go to the base adapter's child click listener.
 */
package com.jk.jkbd.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;

import java.util.List;

public class TuBiaoSuJiAdapter extends BaseQuickAdapter<TuBiaoSujiBean, BaseViewHolder> {

    private TuBiaoSuJiChildAdapter adapter;

    public TuBiaoSuJiAdapter(int layoutResId, @Nullable List<TuBiaoSujiBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuBiaoSujiBean item) {
        TextView tv_title  = helper.getView(R.id.tv_title);
        TextView tv_num  = helper.getView(R.id.tv_num);
        RecyclerView recy = helper.getView(R.id.rv);
        LinearLayout itemView = helper.getView(R.id.item_view);
        // Moves item_view to the top of its parent's drawing order.
        itemView.bringToFront();
        helper.addOnClickListener(R.id.item_view);
        tv_title.setText(item.getTitle());
        // The count shows the full list size, while the grid shows at most four icons. A category
        // with 10 icons reads 10 and previews 4.
        tv_num.setText(""+item.getList().size());

        // A new child adapter and layout manager are built on every bind, so each card's grid
        // holds only its own category's icons.
        adapter = new TuBiaoSuJiChildAdapter(R.layout.item_tubiao_suji_child);
        recy.setLayoutManager(new GridLayoutManager(mContext,4));
        recy.setAdapter(adapter);
        // preview shows at most the first four icons
        adapter.setNewData(item.getList().subList(0,Math.min(4, item.getList().size())));
    }
}
