/*
 * Shows a list of entries, each with a title and an icon resource taken from the nested model. One
 * entry also shows an extra mark image. Callers build MainChildPageModel instances and give them
 * to the base adapter, which calls convert for each row.
 */
package com.jk.jkbd.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;

public class MainChildPageAdapter extends BaseQuickAdapter<MainChildPageAdapter.MainChildPageModel,BaseViewHolder> {


    public MainChildPageAdapter() {
        super(R.layout.item_main_child_page_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainChildPageModel item) {
        TextView title=helper.getView(R.id.title);
        ImageView icon=helper.getView(R.id.icon);
        ImageView mark=helper.getView(R.id.mark);
        // Only one fixed title shows the mark. Any other title hides it with INVISIBLE, which
        // keeps its space so the rows stay aligned.
        if(item.getTitle().equals("真实考场模拟")){
            mark.setVisibility(View.VISIBLE);
        }else {
            mark.setVisibility(View.INVISIBLE);
        }
        icon.setImageResource(item.iconRes);
        title.setText(item.getTitle());
    }

    /**
     * A plain holder whose fields are public and also reachable through getters and setters;
     * iconRes is passed straight to setImageResource.
     */
    public static class MainChildPageModel{
        public String title ;
        public int iconRes ;
      public MainChildPageModel(String title,int iconRes){
          this.title = title;
          this.iconRes = iconRes;
      }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
