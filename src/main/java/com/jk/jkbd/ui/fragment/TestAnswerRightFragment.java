/*
 * Shows a list of exam questions one page per question in a ViewPager, with previous/next buttons,
 * a position label, a collect toggle and a button that opens an overview dialog. Arguments are
 * read in initView, and initData then picks the question list by type: either the list passed to
 * the constructor, or one rebuilt from a JSON array saved under a fixed key. setTestData turns
 * that list into child pages and installs the adapter. From then on, the page-change listener, the
 * buttons and EventBus messages all read the current pager position and index into the same list
 * field.
 */
package com.jk.jkbd.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.http.bean.EventMessageBean;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.ui.dialog.TestBottomDialog;
import com.jk.jkbd.utils.CollectSaveOrDelete;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestAnswerRightFragment extends BaseFragment {
    private ViewPager viewpager;
    private TextView tv_before, tv_next, tv_all_t, tv_now_t, tv_ct_num, tv_zq_num, tv_iscollection;
    private LinearLayout ll_collection;
    private ImageView iv_iscollection;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private LinearLayout ll_all_t;
    private String subject_num;
    private String car_type;
    private String type;
    private List<TestAnswerBean> list = new ArrayList<>();
    private int ct_num = 0;
    private int zq_num = 0;
    private int which;//看第几道
    private int true_delete;//错题删除开关
    private ArrayList<String> list_Allcollection = new ArrayList<>();

    public TestAnswerRightFragment() {
    }

    /**
     * All but the list are kept in the arguments, so a screen that the system rebuilds keeps them;
     * the list from the server is not, as it can outgrow the saved state.
     */
    public TestAnswerRightFragment(List<TestAnswerBean> list, String type, String subject_num, String car_type, int which, int true_delete) {
        // Only this constructor fills the list; a fragment made through the no-argument
        // constructor keeps the empty list from the field initializer.
        this.list = list;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("subject_num", subject_num);
        arguments.putString("car_type", car_type);
        arguments.putInt("which", which);
        arguments.putInt("true_delete", true_delete);
        setArguments(arguments);
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_test_answer_left;
    }

    @Override
    protected void initView() {
        // getArguments() is non-null only when the argument constructor was used.
        type = getArguments().getString("type");
        subject_num = getArguments().getString("subject_num");
        car_type = getArguments().getString("car_type");
        which = getArguments().getInt("which");
        true_delete = getArguments().getInt("true_delete");
        viewpager = findViewById(R.id.viewpager);
        tv_before = findViewById(R.id.tv_before);
        tv_next = findViewById(R.id.tv_next);
        tv_all_t = findViewById(R.id.tv_all_t);
        tv_now_t = findViewById(R.id.tv_now_t);
        tv_ct_num = findViewById(R.id.tv_ct_num);
        tv_zq_num = findViewById(R.id.tv_zq_num);
        ll_collection = findViewById(R.id.ll_collection);
        iv_iscollection = findViewById(R.id.iv_iscollection);
        tv_iscollection = findViewById(R.id.tv_iscollection);
        ll_all_t = findViewById(R.id.ll_all_t);
        // The four controls start disabled and are enabled only in setTestData, so for a type that
        // initData does not handle they stay off.
        ll_collection.setEnabled(false);
        ll_all_t.setEnabled(false);
        tv_before.setEnabled(false);
        tv_next.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Any type other than these four strings builds no pages and leaves the labels untouched.
        if (type.equals("500")) {
            setTestData(list);
            tv_all_t.setText("/" + list.size());
            tv_now_t.setText("1");
            // Setting the adapter selects page 0 without firing onPageSelected, so the first
            // page's collect state is set here.
            changeCollectionStatus(0);
        } else if (type.equals("shunxu")) {
            setTestData(list);
            tv_all_t.setText("/" + list.size());
            tv_now_t.setText("1");
            changeCollectionStatus(0);
        } else if (type.equals("shoucang")) {
            ArrayList<TestAnswerBean> list_collection = new ArrayList<>();
            if (!Save.instance.getString("all_collction_list", "").equals("")) {
                // The saved value is parsed as a JSON array; each element is turned back into JSON
                // text and mapped onto TestAnswerBean.
                JSONArray body = JSONArray.parseArray(Save.instance.getString("all_collction_list", ""));
                for (Object jsb : body) {
                    JSONObject job = JSONObject.parseObject(jsb.toString());
                    TestAnswerBean testAnswerBean = JSON.toJavaObject(job, TestAnswerBean.class);
                    list_collection.add(testAnswerBean);
                }
            }
            setTestData(list_collection);
            tv_all_t.setText("/" + list_collection.size());
            tv_now_t.setText(which + 1 + "");
            // The field is replaced so that the click handlers and changeCollectionStatus index
            // the same list the pages were built from.
            this.list = list_collection;
            // This is called directly because setCurrentItem(which) fires no page change when
            // which is 0. With which = 3, the label reads "4" and the pager opens page 3.
            changeCollectionStatus(which);
            viewpager.setCurrentItem(which);
        } else if (type.equals("wrong")) {
            ArrayList<TestAnswerBean> list_wrong = new ArrayList<>();
            if (!Save.instance.getString("all_wrong_list", "").equals("")) {
                JSONArray bodyw = JSONArray.parseArray(Save.instance.getString("all_wrong_list", ""));
                for (Object jsb : bodyw) {
                    JSONObject job = JSONObject.parseObject(jsb.toString());
                    TestAnswerBean testAnswerBean = JSON.toJavaObject(job, TestAnswerBean.class);
                    list_wrong.add(testAnswerBean);
                }
            }
            setTestData(list_wrong);
            tv_all_t.setText("/" + list_wrong.size());
            tv_now_t.setText(which + 1 + "");
            this.list = list_wrong;
            changeCollectionStatus(which);
            viewpager.setCurrentItem(which);
        }
    }

    private void setTestData(List<TestAnswerBean> list) {
        // Both index the list, so they stay off while it is empty.
        ll_collection.setEnabled(!list.isEmpty());
        ll_all_t.setEnabled(!list.isEmpty());
        tv_before.setEnabled(true);
        tv_next.setEnabled(true);
        for (int i = 0; i < list.size(); i++) {
            // Each child gets its question and i + 1, so the third question receives 3; the type
            // and the delete flag are passed through unchanged.
            fragmentList.add(new TestAnswerChildFragment(list.get(i), 2, i + 1, type, true_delete));
        }
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        tv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first page a toast is shown instead of moving.
                if (viewpager.getCurrentItem() == 0) {
                    ToastUtils.show(getContext(), "已经是第一题");
                } else {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                    tv_now_t.setText((viewpager.getCurrentItem() + 1) + "");
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();//模拟点击下一题
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every pager move goes through here, including those from the buttons, from
                // onNext and from the "test_num" event, so the collect icon follows the page.
                changeCollectionStatus(position);
                tv_now_t.setText((viewpager.getCurrentItem() + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty stored string under "answer_" plus the question id marks the
                // question as collected. The toggle removes or writes that key, then passes the
                // same Gson JSON to CollectSaveOrDelete with "delete" or "save".
                TestAnswerBean answerBean = list.get(viewpager.getCurrentItem());
                Gson gson = new Gson();
                String data = gson.toJson(answerBean);
                if (!Save.instance.getString("answer_" + list.get(viewpager.getCurrentItem()).getId(), "").equals("")) {
                    tv_iscollection.setText("收藏");
                    iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_uncollection));
                    Save.instance.remove("answer_" + answerBean.getId());
                    CollectSaveOrDelete.saveOrDelete(data, "delete");
                } else {
                    tv_iscollection.setText("已收藏");
                    iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_collection));
                    Save.instance.put("answer_" + answerBean.getId(), data);
                    CollectSaveOrDelete.saveOrDelete(data, "save");
                }
            }
        });

        ll_all_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counts are read back from the label texts rather than from the int fields,
                // together with the 1-based current number, the list size and the current
                // question.
                new TestBottomDialog(getContext(), list, Integer.valueOf(tv_ct_num.getText().toString()),
                        Integer.valueOf(tv_zq_num.getText().toString()), Integer.valueOf(tv_now_t.getText().toString()),
                        list.size(), list.get(viewpager.getCurrentItem())).show();
            }
        });

    }

    private void changeCollectionStatus(int position) {
        // getResources() throws once the fragment is detached. An event can arrive outside that
        // window, and the stored list can be empty, so this returns early.
        if (!isAdded() || position >= list.size()) {
            return;
        }
        if (!Save.instance.getString("answer_" + list.get(position).getId(), "").equals("")) {
            tv_iscollection.setText("已收藏");
            iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_collection));
        } else {
            tv_iscollection.setText("收藏");
            iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_uncollection));
        }
    }

    // Called on the main thread when an EventMessageBean is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean eventBusBean) {
        // "test_num" moves the pager to the given 0-based index. "reset_collection" only redraws
        // the collect icon for the index it carries.
        if (eventBusBean.getMsg().equals("test_num")) {
            viewpager.setCurrentItem(eventBusBean.getValue_int());
        }
        if (eventBusBean.getMsg().equals("reset_collection")) {
            changeCollectionStatus(eventBusBean.getValue_int());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    public void onNext() {
        // ViewPager clamps the index, so on the last page this stays put and the label keeps the
        // last number.
        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
        tv_now_t.setText((viewpager.getCurrentItem() + 1) + "");
    }

    public void onCtAdd() {
        // Both counters start at 0 and live only in this instance; they are not saved.
        ct_num += 1;
        tv_ct_num.setText(ct_num + "");
    }

    public void onZqAdd() {
        zq_num += 1;
        tv_zq_num.setText(zq_num + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pages come from the prebuilt fragmentList rather than being created in getItem.
     * FragmentPagerAdapter asks for an item only when the FragmentManager does not already hold
     * that page.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //根据位置返回Fragment
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


}
