/*
 * Shows the driving schools returned for a city code, lets the user mark one, then either hands a
 * result back or starts payment. initData reads city_id and type from the intent, requests the
 * list and preselects its first school. The item click keeps a single selection. Submit returns
 * result 201 when type is set and calls PayManager.goPayOne otherwise.
 */
package com.jk.jkbd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.CarSchoolBean;
import com.jk.jkbd.manager.PayManager;

import java.util.List;

public class SelectCarSchoolActivity extends BaseActivity {
    private RecyclerView list;
    private String city_id;
    // 预约直接就跳转到选择驾校
    private String type;
    private Adapter adapter;
    /**
     * Null until the list request succeeds with at least one school. Cells exist only after that,
     * so an item click finds it set.
     */
    private List<CarSchoolBean> carSchoolBeans;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_car_school;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.submit).setOnClickListener(v -> {
            // With a type, result 201 is the code SelectCarActivity's onActivityResult closes on.
            if(type != null) {
                setResult(201);
                finish();
            }else{
                PayManager.goPayOne(this);
            }
        });

        // The adapter parameter is the list that was tapped. Clearing every flag first leaves only
        // the tapped school selected, and the redraw then moves the check mark.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (CarSchoolBean model : carSchoolBeans) {
                    model.isSelect = false;
                }
                carSchoolBeans.get(position).isSelect = true;
                adapter.setNewData(carSchoolBeans);
            }
        });

        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        city_id = getIntent().getStringExtra("city_id");
        // Null on the ordinary path; SelectCarActivity passes it only on its result route.
        type = getIntent().getStringExtra("type");
        adapter = new Adapter(R.layout.item_car_school_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A missing city_id falls back to the same default code SelectCarActivity uses.
        Http.get().getSchoolList(city_id == null ? "110000" : city_id,new HttpLibResult<List<CarSchoolBean>>(){

            @Override
            public void success(List<CarSchoolBean> carSchoolBeans) {
                // A null or empty list leaves the field null and the screen blank.
                if (carSchoolBeans == null || carSchoolBeans.size() == 0){
                    return;
                }

                SelectCarSchoolActivity.this.carSchoolBeans = carSchoolBeans;
                // The first school starts checked, so a non-empty list never shows without a
                // selection.
                carSchoolBeans.get(0).isSelect = true;
                adapter.setNewData(carSchoolBeans);
            }

            @Override
            public void over() {

            }
        });
    }

    static class Adapter extends BaseQuickAdapter<CarSchoolBean, BaseViewHolder> {

        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarSchoolBean item) {
            ImageView checkbox = helper.getView(R.id.checkbox);
            ImageView school_img = helper.getView(R.id.school_img);
            TextView school_name = helper.getView(R.id.school_name);
            TextView school_dict = helper.getView(R.id.school_dict);

            // Both branches set the image, since cells are recycled and would otherwise keep an
            // old check state.
            if (item.isSelect){
                checkbox.setImageResource(R.mipmap.select_car_school_on_img);
            }else{
                checkbox.setImageResource(R.mipmap.select_car_school_off_img);
            }

            school_name.setText(item.getName());
            school_dict.setText(item.getAddress());
            // mContext is the adapter's context from BaseQuickAdapter; the school image URL is
            // loaded and cropped to fill the view.
            Glide.with(mContext).load(item.getImage()).centerCrop().into(school_img);
        }
    }
}
