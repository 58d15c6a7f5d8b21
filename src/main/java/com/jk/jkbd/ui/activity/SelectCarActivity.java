/*
 * Lets the user pick one of four vehicle categories from a two-column grid, shows the current
 * city, and then moves on to driving-school selection. initData builds the models, restores the
 * saved choice and records that this screen has been reached, and setListener wires the grid, the
 * city row and the submit button. The chosen name is kept in Save under car_name and car_type. A
 * city delivered through the SELECT_CITY callback is held in cityListBean, and submit passes its
 * code on as city_id.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.utils.Save;

import java.util.ArrayList;

public class SelectCarActivity extends BaseActivity implements DataChangeCallBack {
    private RecyclerView car_list;
    private TextView location, car_type;
    /**
     * Holds the four models built in initData, in grid order. The restore switch and the click
     * handler both index into it, so positions 0 to 3 must keep that order.
     */
    private ArrayList<SelectCarModel> selectCarModels = new ArrayList<>();
    private RelativeLayout select_location;
    private SelectCarAdapter adapter;
    /**
     * The entry whose name submit saves as car_name. It is set by the restore switch and by each
     * item click.
     */
    private SelectCarModel thisSelectCar;
    // 预约直接就跳转到选择驾校
    private String type;
    /**
     * City chosen through the SELECT_CITY callback. It stays null until then, and while it is null
     * submit falls back to the saved city code.
     */
    private CitySearchActivity.City.InfoBean.CityListBean cityListBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_car;
    }

    @Override
    protected void setListener() {
        // Submit takes one of two routes, depending on whether this screen was opened with a type
        // extra. In both routes the chosen car name is saved and UPDATE_CAR_INFO is broadcast
        // afterwards.
        findViewById(R.id.select_car_submit).setOnClickListener(v -> {
            Intent intent = new Intent(SelectCarActivity.this, SelectCarSchoolActivity.class);

            if (type == null) {
                // 选完车型进入驾校选择
                if (cityListBean == null) {
                    // With no city picked on this screen, the school list gets the saved city
                    // code, else the default "110000".
                    intent.putExtra("city_id", Save.instance.getString("city_code", "110000"));
                } else {
                    intent.putExtra("city_id", cityListBean.getCode());
                }
                startActivity(intent);
            }else{
                // With a type, the saved city code is used even if a city was picked here. The
                // school screen is started for a result before this screen finishes itself.
                intent.putExtra("city_id", Save.instance.getString("city_code", "110000"));
                intent.putExtra("type", type);
                startActivityForResult(intent , 200);
                finish();
            }

            // Runs after either branch; finish only schedules the close, so these lines still
            // execute.
            Save.instance.put("car_name", thisSelectCar.name);
            // Notifies DataChangeManager listeners that the car choice changed. This activity's
            // own change method handles only SELECT_CITY, so it ignores this tag.
            DataChangeManager.get().change(Constant.UPDATE_CAR_INFO, "");

        });

        findViewById(R.id.select_location).setOnClickListener(v -> {
            // Request code 200 is shared with the school screen; onActivityResult looks only at
            // the result code.
            startActivityForResult(new Intent(SelectCarActivity.this, CitySearchActivity.class), 200);
        });

        // This uses the adapter field created in initData, so initData must run before
        // setListener. A click clears every flag and marks only the tapped entry, keeping exactly
        // one selected. For example, tapping position 2 selects 客车, saves it under car_type and
        // car_name and shows 当前选择：客车.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            for (SelectCarModel selectCarModel : selectCarModels) {
                selectCarModel.isSelect = false;
            }
            selectCarModels.get(position).isSelect = true;
            thisSelectCar = selectCarModels.get(position);
            // Hands the same list back so all four cells redraw and the old highlight disappears.
            this.adapter.setNewData(selectCarModels);

            Save.instance.put("car_type", selectCarModels.get(position).name);
            car_type.setText("当前选择：" + selectCarModels.get(position).name);
            Save.instance.put("car_name", selectCarModels.get(position).name);
        });
    }

    @Override
    protected void initView() {
        car_list = findViewById(R.id.car_list);
        location = findViewById(R.id.location);
        car_type = findViewById(R.id.car_type);
        select_location = findViewById(R.id.select_location);
    }

    @Override
    protected void initData() {
        // Records that this screen has been reached. StartActivity.jumpMain reads this flag to
        // open HomeActivity instead of this screen on later launches.
        Save.instance.put("select_car_on", true);
        // Registered here and removed in onDestroy, so SELECT_CITY events reach change only while
        // this screen exists.
        DataChangeManager.get().registerChangCallBack(this);
        adapter = new SelectCarAdapter(R.layout.item__select_car);
        car_list.setAdapter(adapter);
        // Two columns, so the four categories lay out as two rows of two.
        car_list.setLayoutManager(new GridLayoutManager(this, 2));

        // The order matters because the restore switch and the click handler use these indexes;
        // the first entry starts selected.
        selectCarModels.add(new SelectCarModel("小车", "C1/C2/C3", R.mipmap.car_icon_2, true));
        selectCarModels.add(new SelectCarModel("货车", "A2/B2", R.mipmap.car_icon_4, false));
        selectCarModels.add(new SelectCarModel("客车", "A1/A3/B1", R.mipmap.car_icon_3, false));
        selectCarModels.add(new SelectCarModel("摩托车", "D/E/F", R.mipmap.car_icon_1, false));

        // These defaults mean a first visit selects 小车 and shows 北京.
        String car_name = Save.instance.getString("car_name", "小车");
        String city = Save.instance.getString("city", "北京");


        // An empty saved name skips both the label and the restore, leaving the first entry
        // marked.
        if (!car_name.equals("")) {
            car_type.setText("当前类型：" + car_name);
            Save.instance.put("car_type", car_name);

            // The saved name picks the matching index. For example, 货车 marks only index 1 and
            // makes it thisSelectCar. A name that matches no case leaves the list as built.
            switch (car_name) {
                case "小车":
                    selectCarModels.get(0).isSelect = true;
                    selectCarModels.get(1).isSelect = false;
                    selectCarModels.get(2).isSelect = false;
                    selectCarModels.get(3).isSelect = false;
                    thisSelectCar = selectCarModels.get(0);
                    break;
                case "货车":
                    selectCarModels.get(0).isSelect = false;
                    selectCarModels.get(1).isSelect = true;
                    selectCarModels.get(2).isSelect = false;
                    selectCarModels.get(3).isSelect = false;
                    thisSelectCar = selectCarModels.get(1);
                    break;
                case "客车":
                    selectCarModels.get(0).isSelect = false;
                    selectCarModels.get(1).isSelect = false;
                    selectCarModels.get(2).isSelect = true;
                    selectCarModels.get(3).isSelect = false;
                    thisSelectCar = selectCarModels.get(2);
                    break;
                case "摩托车":
                    selectCarModels.get(0).isSelect = false;
                    selectCarModels.get(1).isSelect = false;
                    selectCarModels.get(2).isSelect = false;
                    selectCarModels.get(3).isSelect = true;
                    thisSelectCar = selectCarModels.get(3);
                    break;
                default:
                    break;
            }
        }
        // Pushes the restored flags into the grid in one pass.
        adapter.setNewData(selectCarModels);
        if (!city.equals("")) {
            location.setText(city);
        }

        // Null unless the starting intent carries a type extra, which switches submit to the
        // result route.
        type = getIntent().getStringExtra("type");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the result SelectCarSchoolActivity sets when it was opened with a type; any other
        // result code keeps this screen open.
        if (resultCode == 201) {
            finish();
        }
    }

    @Override
    public void change(Constant tag, Object o) {
        switch (tag) {
            case SELECT_CITY:
                // The payload is cast to the city bean. A null payload clears cityListBean, so
                // submit goes back to the saved code, and leaves the label as it was.
                cityListBean = (CitySearchActivity.City.InfoBean.CityListBean) o;
                if(cityListBean == null){
                    return;
                }
                location.setText(cityListBean.getName());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the manager stops calling back into a
        // destroyed activity.
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    /**
     * One grid cell: display name, subtitle text, icon resource and whether it is the highlighted
     * choice. Its fields are public and are changed in place by the click handler and the restore
     * switch.
     */
    static class SelectCarModel {
        public SelectCarModel(String name, String type, int carImageId, boolean isSelect) {
            this.name = name;
            this.type = type;
            this.carImageId = carImageId;
            this.isSelect = isSelect;
        }

        public String name;
        public String type;
        public boolean isSelect;
        public int carImageId;
    }

    static class SelectCarAdapter extends BaseQuickAdapter<SelectCarModel, BaseViewHolder> {

        public SelectCarAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectCarModel item) {
            RelativeLayout root_layout = helper.getView(R.id.root_layout);
            ImageView car = helper.getView(R.id.car);
            ImageView select_img = helper.getView(R.id.select_img);
            TextView name = helper.getView(R.id.name);
            TextView type = helper.getView(R.id.type);

            name.setText(item.name);
            type.setText(item.type);
            car.setBackgroundResource(item.carImageId);
            if (item.isSelect) {
                root_layout.setBackgroundResource(R.mipmap.select_car_item_back);
                name.setTextColor(Color.parseColor("#333333"));
                type.setTextColor(Color.parseColor("#333333"));
                select_img.setVisibility(View.VISIBLE);
            } else {
                root_layout.setBackgroundResource(R.mipmap.select_car_item_back2);
                name.setTextColor(Color.parseColor("#999999"));
                type.setTextColor(Color.parseColor("#999999"));
                select_img.setVisibility(View.GONE);
            }

        }
    }
}
