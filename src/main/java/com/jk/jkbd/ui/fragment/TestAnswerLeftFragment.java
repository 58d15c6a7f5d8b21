/*
 * Hosts a practice session as a ViewPager with one TestAnswerChildFragment per question, all in
 * answer mode. The type argument picks the question source: the passed list for "500" and
 * "shunxu", or a JSON array read from Save for "shoucang" and "wrong". Children report results
 * through onZqAdd, onCtAdd and onNext, which update the right and wrong counters and page on; only
 * "shunxu" also stores the answered total. The collection toggle, the question counter and the
 * question-list dialog all index list by the pager's current item. EventBus messages, received
 * between onStart and onStop, jump to a page or refresh the collection mark.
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

public class TestAnswerLeftFragment extends BaseFragment {
    private ViewPager viewpager;
    private MyFragmentPagerAdapter adapter;
    /**
     * One child per question, in list order; the pager adapter serves pages straight from it.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private TextView tv_before;//上一题
    private TextView tv_next;//下一题
    private TextView tv_all_t, tv_now_t;//所有题目与当前题目
    private TextView tv_ct_num, tv_zq_num;//错误题目数量与正确题目数量
    private LinearLayout ll_collection;//收藏按钮
    private ImageView iv_iscollection;
    private TextView tv_iscollection;
    /**
     * Wrong and right answers counted in this session; their text views feed the question-list
     * dialog.
     */
    private int ct_num = 0, zq_num = 0;
    private LinearLayout ll_all_t;//所有题目按钮
    private String type;//练习类型
    private List<TestAnswerBean> list = new ArrayList<>();
    private ArrayList<String> list_Allcollection=new ArrayList<>();
    /**
     * 0-based page to open first in the "shoucang" and "wrong" modes.
     */
    private int which = 0;
    private String subject_num;
    private String car_type;
    private int had_answer_num = 0;//已回答问题总数
    private boolean saveHadAnswer = false;//whether to save had_answer_num
    /**
     * Handed to each child, which reads it in the "wrong" mode.
     */
    private int true_delete=1;//1 答对的话，从错题表里删除

    /**
     * Used when the framework rebuilds the screen; initView restores the values from the
     * arguments.
     */
    public TestAnswerLeftFragment() {
    }

    /**
     * list is used only for "500" and "shunxu". For "shoucang" and "wrong" it is replaced by the
     * stored list. which is the start page index. The other values are kept in the arguments, so
     * a screen that the system rebuilds keeps them; the list from the server is not, as it can
     * outgrow the saved state.
     */
    public TestAnswerLeftFragment(List<TestAnswerBean> list, String type, String subject_num, String car_type, int which,int true_delete) {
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
    protected void initView() {
        type = getArguments().getString("type");
        subject_num = getArguments().getString("subject_num");
        car_type = getArguments().getString("car_type");
        which = getArguments().getInt("which");
        true_delete = getArguments().getInt("true_delete");
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_before = (TextView) findViewById(R.id.tv_before);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_all_t = (TextView) findViewById(R.id.tv_all_t);
        tv_now_t = (TextView) findViewById(R.id.tv_now_t);
        tv_ct_num = (TextView) findViewById(R.id.tv_ct_num);
        tv_zq_num = (TextView) findViewById(R.id.tv_zq_num);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        iv_iscollection = (ImageView) findViewById(R.id.iv_iscollection);
        tv_iscollection = (TextView) findViewById(R.id.tv_iscollection);
        ll_all_t = (LinearLayout) findViewById(R.id.ll_all_t);
        // The controls stay off until setTestData has built the pages.
        ll_collection.setEnabled(false);
        ll_all_t.setEnabled(false);
        tv_before.setEnabled(false);
        tv_next.setEnabled(false);

    }

    @Override
    protected void initData() {

        // Each branch builds the pages first and then sets the counters and the collection mark
        // for the start page.
        if (type.equals("500")) {
            setTestData(list);
            tv_all_t.setText("/" + list.size());
            tv_now_t.setText("1");
            changeCollectionStatus(0);
        } else if (type.equals("shunxu")) {
            setTestData(list);
            tv_all_t.setText("/" + list.size());
            tv_now_t.setText("1");
            changeCollectionStatus(0);
            // Only sequential practice stores the answered total, through onSaveHadNum.
            saveHadAnswer = true;
        } else if (type.equals("shoucang")) {
            // The stored list is a JSON array string, and each element becomes one TestAnswerBean;
            // an empty string leaves the list empty.
            ArrayList<TestAnswerBean> list = new ArrayList<>();
            if (!Save.instance.getString("all_collction_list", "").equals("")) {
                JSONArray answer = JSONArray.parseArray(Save.instance.getString("all_collction_list", ""));
                for (Object as : answer) {
                    TestAnswerBean data = JSON.toJavaObject(JSONObject.parseObject(as.toString()), TestAnswerBean.class);
                    list.add(data);
                }
            }
            setTestData(list);
            tv_all_t.setText("/" + list.size());
            tv_now_t.setText("" + (which + 1));
            // The field must hold the loaded list before changeCollectionStatus, which reads the
            // field, not this local list.
            this.list = list;
            changeCollectionStatus(which);
            viewpager.setCurrentItem(which);
        } else if (type.equals("wrong")) {
            ArrayList<TestAnswerBean> list = new ArrayList<>();
            if (!Save.instance.getString("all_wrong_list", "").equals("")) {
                JSONArray answer = JSONArray.parseArray(Save.instance.getString("all_wrong_list", ""));
                for (Object as : answer) {
                    TestAnswerBean data = JSON.toJavaObject(JSONObject.parseObject(as.toString()), TestAnswerBean.class);
                    list.add(data);
                }
            }
            setTestData(list);
            tv_all_t.setText("/" + list.size());
            tv_now_t.setText("" + (which + 1));
            this.list = list;
            changeCollectionStatus(which);
            viewpager.setCurrentItem(which);
        }

    }

    /**
     * The list parameter, not the field, drives the pages, so callers may set the field
     * afterwards.
     */
    private void setTestData(List<TestAnswerBean> list) {

        // Both index the list, so they stay off while it is empty.
        ll_collection.setEnabled(!list.isEmpty());
        ll_all_t.setEnabled(!list.isEmpty());
        tv_before.setEnabled(true);
        tv_next.setEnabled(true);
        // Each question becomes an answer-mode child numbered from 1, and carries the practice
        // type and true_delete.
        for (int i = 0; i < list.size(); i++) {
            TestAnswerBean bean = list.get(i);
            TestAnswerChildFragment fragment = new TestAnswerChildFragment(bean,1,(i + 1),type,true_delete);
            fragmentList.add(fragment);
        }

        // The adapter is set only after fragmentList is full, so getCount sees every page.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        tv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewpager.getCurrentItem();
                // On the first page a toast replaces the move.
                if (position == 0) {
                    ToastUtils.show(getContext(), "已经是第一题");
                } else {
                    viewpager.setCurrentItem(position - 1);
                    tv_now_t.setText("" + (viewpager.getCurrentItem() + 1));
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        // Swipes and button moves both pass through onPageSelected, which keeps the mark and the
        // 1-based counter in step.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeCollectionStatus(position);
                tv_now_t.setText("" + (viewpager.getCurrentItem() + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A question counts as collected while Save holds a non-empty value under
                // "answer_" plus its id. The toggle flips that key and updates the collection list
                // through CollectSaveOrDelete.
                TestAnswerBean bean = list.get(viewpager.getCurrentItem());
                Gson gson = new Gson();
                String json = gson.toJson(bean);
                if (!Save.instance.getString("answer_" + list.get(viewpager.getCurrentItem()).getId(), "").equals("")) {//已收藏
                    tv_iscollection.setText("收藏");
                    iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_uncollection));
                    Save.instance.remove("answer_" + bean.getId());
                    CollectSaveOrDelete.saveOrDelete(json,"delete");

                } else {//未收藏
                    tv_iscollection.setText("已收藏");
                    iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_collection));
                    Save.instance.put("answer_" + bean.getId(), json);
                    CollectSaveOrDelete.saveOrDelete(json,"save");
                }
            }
        });

        ll_all_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counters are parsed back from their text views, and the current number is
                // 1-based.
                TestBottomDialog bottomDialog2 = new TestBottomDialog(getContext(), list,
                        Integer.valueOf(tv_ct_num.getText().toString()), Integer.valueOf(tv_zq_num.getText().toString()),
                        Integer.valueOf(tv_now_t.getText().toString()), list.size(),list.get(viewpager.getCurrentItem()));
                bottomDialog2.show();
            }
        });
    }


    private void changeCollectionStatus(int postion) {
        if (isAdded() && postion < list.size()) {
            // postion is a 0-based page index into list. The isAdded check guards calls that
            // arrive through EventBus or initData, the size check an empty stored list.
            if (!Save.instance.getString("answer_" + list.get(postion).getId(), "").equals("")) {//已收藏
                tv_iscollection.setText("已收藏");
                iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_collection));
            } else {//未收藏
                tv_iscollection.setText("收藏");
                iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_uncollection));
            }
        }


    }

    /**
     * "test_num" carries a 0-based page index to jump to; "reset_collection" carries the page
     * whose mark is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean bean) {
        if (bean.getMsg().equals("test_num")) {
            viewpager.setCurrentItem(bean.getValue_int());
        }

        if(bean.getMsg().equals("reset_collection")){
            changeCollectionStatus(bean.getValue_int());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events reach the fragment only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called by the next button and, 300 ms after a correct answer, by a child. The counter is
     * read back from the pager after the move.
     */
    public void onNext() {
        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
        tv_now_t.setText("" + (viewpager.getCurrentItem() + 1));
    }

    /**
     * Called by a child after a wrong answer.
     */
    public void onCtAdd() {//error
        ct_num += 1;
        tv_ct_num.setText("" + ct_num);
        onSaveHadNum();
    }

    /**
     * Called by a child at once on a correct answer.
     */
    public void onZqAdd() {//true
        zq_num += 1;
        tv_zq_num.setText("" + zq_num);
        onSaveHadNum();
    }

    /**
     * 保存已答题总数
     */
    private void onSaveHadNum(){
        // The stored total is the sum of both counters, e.g. 3 wrong and 5 right store 8.
        if(saveHadAnswer){//仅顺序练习保存已答题数
            had_answer_num=ct_num+zq_num;
            Save.instance.put("had_answer_num",had_answer_num);
        }
    }



    /**
     * FragmentPagerAdapter asks getItem only for positions that have no fragment yet, so each page
     * keeps its child and its answered state.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_test_answer_left;
    }
}
