/*
 * City picker screen. It loads a grouped city list from the city.json asset and shows each group
 * with a nested list of its cities. A side letter bar jumps to the group whose first letter was
 * touched. Tapping a city saves its name and code, notifies listeners through DataChangeManager
 * with SELECT_CITY, and closes the screen, which returns result code 200 with the picked city_id
 * and city_name. The search field only toggles the clear button, and hides the search list when
 * emptied.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.bean.SearchHotCity;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.layout.saerch.SideLetterBar;
import com.jk.jkbd.utils.LogUtils;
import com.jk.jkbd.utils.ReadAssetsFileUtil;
import com.jk.jkbd.utils.Save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySearchActivity extends BaseActivity {

    private SideLetterBar sideLetterBar;
    private SearchAdapter searchAdapter;
    private RecyclerView searchList;
    private EditText search_edit;
    private ImageView clear_edit;
    private ImageView back_btn;
    private TextView tv_letter_overlay;
    private RecyclerView cityMainList;
    private List<City.InfoBean> searchTemp = new ArrayList<>();
    private CityMainAdapter cityMainAdapter;
    private List<SearchHotCity> hots;
    /**
     * finish() returns these as result extras. They stay empty strings until a city is tapped.
     */
    private String city_id = "";
    private String city_name = "";


    @Override
    protected int getLayout() {
        return R.layout.activity__city_search;
    }

    @Override
    protected void initView() {

        sideLetterBar = findViewById(R.id.sideLetterBar);
        searchList = findViewById(R.id.searchList);
        search_edit = findViewById(R.id.search_edit);
        clear_edit = findViewById(R.id.clear_edit);
        back_btn = findViewById(R.id.back_btn);
        tv_letter_overlay = findViewById(R.id.tv_letter_overlay);
        cityMainList = findViewById(R.id.cityMainList);
    }

    @Override
    protected void initData() {


        TextView location = findViewById(R.id.location);

        searchAdapter = new SearchAdapter();
        searchList.setAdapter(searchAdapter);
        searchList.setLayoutManager(new LinearLayoutManager(this));

        cityMainAdapter = new CityMainAdapter();
        cityMainList.setAdapter(cityMainAdapter);
        cityMainList.setLayoutManager(new LinearLayoutManager(this));


        // The asset must parse to a non-null City, since its info list is passed straight to the
        // main adapter. That setNewData call also builds the letter index that setPoint uses.
        String value = ReadAssetsFileUtil.getJson(CitySearchActivity.this, "city.json");
        Gson gson = new Gson();
        City city = gson.fromJson(value, City.class);

        cityMainAdapter.setNewData(city.getInfo());
    }


    /**
     * Uses the adapters created in initData, so it has to run after initData has built them.
     */
    @Override
    protected void setListener() {

        sideLetterBar.setOverlay(tv_letter_overlay);
        // The letter bar reports the touched letter, and setPoint scrolls the main list to the
        // group for that letter.
        sideLetterBar.setOnLetterChangedListener(string -> {
            cityMainAdapter.setPoint(string);
        });

        // Going back also goes through finish(), so the caller gets result 200 with empty city_id
        // and city_name.
        back_btn.setOnClickListener(view -> {
            finish();
        });

        clear_edit.setOnClickListener(view -> {
            search_edit.setText("");
        });

        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Whitespace-only text counts as empty and hides both the clear button and the
                // search list. Any other text only shows the clear button.
                if (!charSequence.toString().trim().equals("")) {
                    clear_edit.setVisibility(View.VISIBLE);
                    List<City.InfoBean.CityListBean> list = new ArrayList<>();
                } else {
                    clear_edit.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void finish() {
        // Every exit, by back button or by tapping a city, returns code 200 with the two fields as
        // they stand at that moment.
        setResult(200, new Intent().putExtra("city_id", city_id).putExtra("city_name", city_name));
        super.finish();
    }


    /**
     * Flat list of single city names for search results. It is static because it needs nothing
     * from the activity.
     */
    private static class SearchAdapter extends BaseQuickAdapter<City.InfoBean.CityListBean, BaseViewHolder> {

        public SearchAdapter() {
            super(R.layout.item___city_search_child);
        }

        @Override
        protected void convert(BaseViewHolder helper, City.InfoBean.CityListBean item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item.getName());
        }
    }

    /**
     * Main list adapter with one row per group, each row holding its own child list. It is an
     * inner class because row clicks write the activity's city fields and setPoint scrolls the
     * activity's cityMainList.
     */
    private class CityMainAdapter extends BaseQuickAdapter<City.InfoBean, BaseViewHolder> {

        /**
         * Maps a group's first_letter to that group's index in the main list. setNewData fills it.
         */
        private Map<String, Integer> map = new HashMap<>();

        public CityMainAdapter() {
            super(R.layout.item___city_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, City.InfoBean item) {
            TextView title = helper.getView(R.id.title);
            RecyclerView childList = helper.getView(R.id.child_city);

            title.setText(item.getFirst_letter() + "  " + item.getName());
            // Each bound row gets a fresh child adapter and layout manager, so a recycled row
            // never shows the cities of the group it held before.
            CityChildAdapter cityChildAdapter = new CityChildAdapter();
            childList.setAdapter(cityChildAdapter);
            childList.setLayoutManager(new LinearLayoutManager(mContext));

            cityChildAdapter.setNewData(item.getCity_list());
            cityChildAdapter.setOnItemClickListener((adapter, view, position) -> {
                City.InfoBean.CityListBean cityinfo = (City.InfoBean.CityListBean) adapter.getData().get(position);
                //给城市存起来
                Save.instance.put("city", cityinfo.getName());
                Save.instance.put("city_code", cityinfo.getCode());
                // These fields are set before finish() is called, because finish() reads them into
                // the result intent.
                city_id = cityinfo.getCode();
                city_name = cityinfo.getName();
                //广播
                DataChangeManager.get().change(Constant.SELECT_CITY, cityinfo);
                //关闭页面
                CitySearchActivity.this.finish();
            });
        }

        @Override
        public void setNewData(@Nullable List<City.InfoBean> data) {
            super.setNewData(data);
            if (data != null) {
                if (data.size() > 0)
                    for (int i = 0; i < data.size(); i++) {
                        // When letters repeat, the later index wins. If the groups at positions 3
                        // and 4 both start with "H", H maps to 4, and tapping H scrolls to the
                        // second of them.
                        map.put(data.get(i).getFirst_letter(), i);
                    }
            }
        }

        public void setPoint(String string) {

            // A letter with no group gives null, and nothing scrolls. Otherwise
            // scrollToPositionWithOffset with offset 0 puts the group's row at the very top of the
            // list, not just somewhere on screen.
            Integer position = map.get(string);
            LogUtils.e(position);
            if (null != position) {
                cityMainList.scrollToPosition(position);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) cityMainList.getLayoutManager();
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

        }

        /**
         * Renders one city name per row inside a group. Clicks are wired in
         * CityMainAdapter.convert, not here.
         */
        private class CityChildAdapter extends BaseQuickAdapter<City.InfoBean.CityListBean, BaseViewHolder> {

            public CityChildAdapter() {
                super(R.layout.item___city_search_child);
            }

            @Override
            protected void convert(BaseViewHolder helper, City.InfoBean.CityListBean item) {
                TextView name = helper.getView(R.id.name);
                name.setText(item.getName());
            }
        }
    }

    /**
     * Gson model of city.json: a list of groups, each with a name, a first_letter and a city_list
     * of entries holding name, code and spell. Gson matches JSON keys to these field names, so
     * renaming a field stops that key from being read.
     */
    public static class City {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {

            private String name;
            private String first_letter;
            private List<CityListBean> city_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFirst_letter() {
                return first_letter;
            }

            public void setFirst_letter(String first_letter) {
                this.first_letter = first_letter;
            }

            public List<CityListBean> getCity_list() {
                return city_list;
            }

            public void setCity_list(List<CityListBean> city_list) {
                this.city_list = city_list;
            }

            /**
             * The screen reads only name and code. spell is parsed but not shown.
             */
            public static class CityListBean {

                private String name;
                private String code;
                private String spell;


                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getSpell() {
                    return spell;
                }

                public void setSpell(String spell) {
                    this.spell = spell;
                }
            }
        }
    }
}
