/*
 * Lists the saved questions in a RecyclerView: collected ones when the type argument is 1, wrong
 * ones for any other type, each rebuilt from a JSON array kept in Save. Tapping a row opens
 * TestAnswerActivity on that question, passing a numeric car-type code and the row position as
 * "which". For the wrong list, a switch stores the "true_delete" preference, and its current state
 * is sent with the tap. The fragment registers with DataChangeManager in initView and unregisters
 * in onDetach; while registered, an update notice reloads the list.
 */
package com.jk.jkbd.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.activity.TestAnswerActivity;
import com.jk.jkbd.ui.adapter.WrongListAdapter;
import com.jk.jkbd.ui.layout.customview.OnOffView;
import com.jk.jkbd.utils.Save;

import java.util.ArrayList;

public class WrongNoteFragment extends BaseFragment implements DataChangeCallBack {
    private RecyclerView rv;
    private WrongListAdapter adapter;
    private LinearLayout ll_delete_wrong;
    private int type;
    private ArrayList<String> list_Allcollection = new ArrayList<>();
    private ArrayList<TestAnswerBean> list_collection = new ArrayList<>();
    private ArrayList<TestAnswerBean> list_wrong = new ArrayList<>();
    /**
     * Defaults to 1, the same default used when the preference is read.
     */
    private int true_delete = 1;//做对题是否删除错题
    private OnOffView onOffView;

    public WrongNoteFragment() {
    }

    /**
     * The type is kept in the arguments, so a page that the system rebuilds keeps it.
     */
    public WrongNoteFragment(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_wrong_note;
    }

    @Override
    protected void initView() {
        type = getArguments().getInt("type");
        // Registration happens in initView but is undone only in onDetach.
        DataChangeManager.get().registerChangCallBack(this);

        rv = findViewById(R.id.rv);
        ll_delete_wrong = findViewById(R.id.ll_delete_wrong);
        onOffView = findViewById(R.id.onOffView);
        adapter = new WrongListAdapter(R.layout.item_wrong);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // The switch is initialised only for type 2. A missing preference counts as 1, which calls
        // setDefOff(true).
        if (type == 2) {
            if (Save.instance.getInt("true_delete", 1) == 1) {
                onOffView.setDefOff(true);
            } else {
                onOffView.setDefOff(false);
            }
        }
    }

    @Override
    protected void initData() {
        if (type == 1) {
            // An empty saved string means nothing is stored, and the list stays empty.
            if (!Save.instance.getString("all_collction_list", "").equals("")) {
                JSONArray body = JSONArray.parseArray(Save.instance.getString("all_collction_list", ""));
                for (Object jsb : body) {
                    JSONObject job = JSONObject.parseObject(jsb.toString());
                    TestAnswerBean testAnswerBean = JSON.toJavaObject(job, TestAnswerBean.class);
                    list_collection.add(testAnswerBean);
                }
            }
            // The collection view hides the delete-switch row, and the wrong view shows it.
            adapter.setNewData(list_collection);
            ll_delete_wrong.setVisibility(View.GONE);
        } else {
            if (!Save.instance.getString("all_wrong_list", "").equals("")) {
                JSONArray bodyw = JSONArray.parseArray(Save.instance.getString("all_wrong_list", ""));
                for (Object jsb : bodyw) {
                    JSONObject job = JSONObject.parseObject(jsb.toString());
                    TestAnswerBean testAnswerBean = JSON.toJavaObject(job, TestAnswerBean.class);
                    list_wrong.add(testAnswerBean);
                }
            }
            adapter.setNewData(list_wrong);
            ll_delete_wrong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void change(Constant item, Object data) {
        switch (item) {
            case UPDATE_COLLECTION_OR_WRONG:
                // Both lists are cleared first because initData appends to these same fields;
                // without the clear, every update would duplicate the rows.
                list_collection.clear();
                list_wrong.clear();
                initData();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Map the saved car type name to its numeric code; unknown names pass through unchanged
                String car_type = Save.instance.getString("car_type", "小车");
                switch (car_type) {
                    case "小车":
                        car_type = "1";
                        break;
                    case "货车":
                        car_type = "2";
                        break;
                    case "摩托车":
                        car_type = "3";
                        break;
                    case "客车":
                        car_type = "4";
                        break;
                }
                // Both intents send subject "1" and the tapped position, which TestAnswerActivity
                // receives as the question index.
                if (type == 1) {
                    Intent intent = new Intent(getContext(), TestAnswerActivity.class);
                    intent.putExtra("type", "shoucang");
                    intent.putExtra("subject_num", "1");
                    intent.putExtra("car_type", car_type);
                    intent.putExtra("which", position);
                    startActivity(intent);
                } else {
                    // The flag is read from the switch at tap time and sent only with the
                    // wrong-list intent.
                    if (onOffView.getStatus()) {
                        true_delete = 1;
                    } else {
                        true_delete = 0;
                    }
                    Intent intent = new Intent(getContext(), TestAnswerActivity.class);
                    intent.putExtra("type", "wrong");
                    intent.putExtra("subject_num", "1");
                    intent.putExtra("true_delete", true_delete);
                    intent.putExtra("car_type", car_type);
                    intent.putExtra("which", position);
                    startActivity(intent);
                }

            }
        });
        onOffView.setOnClick(new OnOffView.OnClick() {
            @Override
            public boolean click() {
                return true;
            }
        });
        onOffView.setCheckBoxCall(new OnOffView.CheckBoxCall() {
            @Override
            public void check(boolean status) {
                // A false status stores 1 and a true status stores 0, both in the field and under
                // the "true_delete" preference that initView reads on the next start.
                if (!status) {
                    true_delete = 1;
                    Save.instance.put("true_delete", 1);
                } else {
                    true_delete = 0;
                    Save.instance.put("true_delete", 0);
                }
            }
        });
    }
}
