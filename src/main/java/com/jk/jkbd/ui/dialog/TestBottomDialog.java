/*
 * Bottom sheet for an answer session that shows the ct, zq, current and total counts, a six-column
 * grid over the given answer list, and a favorite toggle for the current question bean. The
 * favorite state is kept in Save under "answer_" plus the bean id, where any non-empty value means
 * favorited, and each toggle is also sent to CollectSaveOrDelete. Results go out through EventBus:
 * a grid tap posts "test_num" with the tapped position, and a toggle posts "reset_collection".
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.http.bean.EventMessageBean;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.ui.adapter.TestBottomAdapter;
import com.jk.jkbd.utils.CollectSaveOrDelete;
import com.jk.jkbd.utils.Save;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestBottomDialog extends BaseDialog {
    private TestBottomAdapter adapter;
    private List<TestAnswerBean> list = new ArrayList<>();
    private ArrayList<String> list_Allcollection = new ArrayList<>();
    private LinearLayout ll_all_t, ll_collection;
    private RecyclerView rv;
    private TextView tv_ct_num, tv_zq_num, tv_now_t, tv_all_t, tv_iscollection;
    private ImageView iv_iscollection;
    private int ct_num, zq_num, now_t, all_t;
    private TestAnswerBean bean;


    /**
     * The Integer arguments are unboxed into int fields, so passing null for any of them throws
     * here; list is kept as given, replacing the empty default.
     */
    public TestBottomDialog(Context context, List<TestAnswerBean> list, Integer ct_num, Integer zq_num, Integer now_t, int all_t, TestAnswerBean bean) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__down__center);
        this.list = list;
        this.ct_num = ct_num;
        this.zq_num = zq_num;
        this.now_t = now_t;
        this.all_t = all_t;
        this.bean = bean;
    }

    @Override
    protected void initView() {
        ll_all_t = findViewById(R.id.ll_all_t);
        rv = findViewById(R.id.rv);
        tv_ct_num = findViewById(R.id.tv_ct_num);
        tv_zq_num = findViewById(R.id.tv_zq_num);
        tv_now_t = findViewById(R.id.tv_now_t);
        tv_all_t = findViewById(R.id.tv_all_t);
        ll_collection = findViewById(R.id.ll_collection);

        tv_iscollection = findViewById(R.id.tv_iscollection);
        iv_iscollection = findViewById(R.id.iv_iscollection);


        tv_ct_num.setText(ct_num + "");
        tv_zq_num.setText(zq_num + "");
        tv_now_t.setText(now_t + "");
        // Shown after the current number, e.g. all_t 100 reads "/100".
        tv_all_t.setText("/" + all_t);

        adapter = new TestBottomAdapter(R.layout.item_test_bottom);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        // The label and icon start from the stored state, so reopening the sheet reflects an
        // earlier toggle.
        if (!Save.instance.getString("answer_" + bean.getId(), "").equals("")) {
            tv_iscollection.setText("已收藏");
            iv_iscollection.setBackgroundResource(R.mipmap.img_collection);
        } else {
            tv_iscollection.setText("收藏");
            iv_iscollection.setBackgroundResource(R.mipmap.img_uncollection);
        }


    }

    @Override
    protected void initData() {
        adapter.setNewData(list);
    }

    @Override
    protected void setListener() {
        ll_all_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sheet closes before the event is posted; position is the adapter's
                // zero-based index.
                dismiss();

                EventBus.getDefault().post(new EventMessageBean("test_num", position));
            }
        });


        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is serialized before the branch because both the save and the delete
                // requests send the same JSON.
                String json = new Gson().toJson(bean);

                // The same non-empty test as in initView sets the direction: a stored entry is
                // removed, otherwise the JSON is stored, and the label and icon flip to match.
                if (!Save.instance.getString("answer_" + bean.getId(), "").equals("")) {
                    tv_iscollection.setText("收藏");
                    iv_iscollection.setBackgroundResource(R.mipmap.img_uncollection);
                    Save.instance.remove("answer_" + bean.getId());


                    CollectSaveOrDelete.saveOrDelete(json, "delete");

                } else {
                    tv_iscollection.setText("已收藏");
                    iv_iscollection.setBackgroundResource(R.mipmap.img_collection);
                    Save.instance.put("answer_" + bean.getId(), json);

                    CollectSaveOrDelete.saveOrDelete(json, "save");

                }
                // now_t is reduced by one, e.g. question 5 is sent as 4, which matches the
                // zero-based index sent with test_num.
                EventBus.getDefault().post(new EventMessageBean("reset_collection", now_t - 1));
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_test_bottom;
    }
}
