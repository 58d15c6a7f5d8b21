/*
 * Shows one start-up guide page inside StartActivity, chosen by the index in its arguments, and
 * lets its next button move the activity on.
 */
package com.jk.jkbd.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.ui.activity.StartActivity;

public class StartFragment extends BaseFragment {

    private ImageView img,next;
    private int index;

    public StartFragment() {
    }

    /**
     * The index is kept in the arguments, so a page that the system rebuilds keeps it.
     */
    public StartFragment(int index) {
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        setArguments(arguments);
    }

    @Override
    protected void initView() {
        // Reads the index stored by the one-argument constructor; an index missing from the
        // arguments reads as 0.
        index = getArguments().getInt("index");
        img = findViewById(R.id.img);
        next = findViewById(R.id.next);
    }

    @Override
    protected void initData() {
        // Only 1 and 2 set an image; any other index leaves the image view as the layout made it.
        if (index==1){
            img.setImageResource(R.mipmap.start_page_1);
        }else if (index==2){
            img.setImageResource(R.mipmap.start_page_2);
        }
    }

    @Override
    protected void setListener() {
        // Index 1 asks the activity for page 1, and index 2 leaves the guide for car selection;
        // the cast requires the host to be a StartActivity.
        next.setOnClickListener(v -> {
            if (index==1){
                ((StartActivity)getActivity()).showPage(1);
            }else if (index==2){
                ((StartActivity)getActivity()).gotoSelectCarPage();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_start;
    }
}
