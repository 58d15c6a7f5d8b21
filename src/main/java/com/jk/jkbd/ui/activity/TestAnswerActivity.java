/*
 * Question screen with two tabs over the same questions: 答题 for answering and 背题 for reviewing.
 * The question set comes from the intent's type extra. "500" and "shunxu" fetch questions from the
 * server, build both fragments in the success callback, and only then attach the adapter.
 * "shoucang" and "wrong" build the fragments at once with no request. The 答题 and 背题 text views act
 * as the tab bar through setTab. On destroy, an UPDATE_HAD_ANSWER_NUM change is sent through
 * DataChangeManager.
 */
package com.jk.jkbd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.http.gson.JsonManager;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.fragment.TestAnswerLeftFragment;
import com.jk.jkbd.ui.fragment.TestAnswerRightFragment;
import com.jk.jkbd.ui.layout.customview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TestAnswerActivity extends BaseActivity {
    /**
     * Must hold exactly two fragments before the adapter is attached, because getCount reports the
     * two titles and getItem indexes this list.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private NoScrollViewPager viewpager;
    private ImageView btn_back;
    private TextView tv_left, tv_right;
    /**
     * Overwritten in initView by the intent extra, so the empty default is not what initData sees.
     */
    private String type = "";
    private String car_type;
    private String subject_num;
    private List<TestAnswerBean> list = new ArrayList<>();
    /**
     * Separate copy of the fetched questions for the 背题 tab; the 答题 tab keeps list.
     */
    private List<TestAnswerBean> list1 = new ArrayList<>();
    private int which;//第几题
    private int true_delete;//答对是否删除

    @Override
    protected int getLayout() {
        return R.layout.activity_test_answer;
    }

    @Override
    protected void initView() {
        viewpager = findViewById(R.id.viewpager);
        btn_back = findViewById(R.id.btn_back);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        tv_left.setText("答题");
        tv_right.setText("背题");

        type = getIntent().getStringExtra("type");
        // Defaults to 0 when the caller sends no which extra.
        which = getIntent().getIntExtra("which", 0);
        // Defaults to 2 when the caller sends no true_delete extra.
        true_delete = getIntent().getIntExtra("true_delete", 2);

        subject_num = getIntent().getStringExtra("subject_num");
        car_type = getIntent().getStringExtra("car_type");

    }

    @Override
    protected void initData() {
        if (type.equals("500")) {
            Http.get().byQuestionCore(subject_num, car_type, new HttpLibResult<List<TestAnswerBean>>() {
                @Override
                public void success(List<TestAnswerBean> beans) {
                    // Pages are built only while this screen is neither finishing nor destroyed.
                    if (!isFinishing() && !isDestroyed()) {
                        list = beans;
                        // 背题 marks the right options on its questions, so it gets its own copy;
                        // sharing the objects would show the answers on the 答题 tab.
                        list1 = JsonManager.KapJsonToModels(JsonManager.KapModelsToJson(beans), TestAnswerBean.class);
                        fragmentList.add(new TestAnswerLeftFragment(list, type, subject_num, car_type, which, true_delete));
                        fragmentList.add(new TestAnswerRightFragment(list1, type, subject_num, car_type, which, true_delete));
                        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                        viewpager.setAdapter(adapter);
                        // Tab 1 maps to pager index 0, so the screen opens on 答题.
                        setTab(1);
                    }
                }

                @Override
                public void over() {

                }
            });
        } else if (type.equals("shunxu")) {
            Http.get().getQuestionList(subject_num, car_type, new HttpLibResult<List<TestAnswerBean>>() {
                @Override
                public void success(List<TestAnswerBean> beans) {
                    if (!isFinishing() && !isDestroyed()) {
                        list = beans;
                        list1 = JsonManager.KapJsonToModels(JsonManager.KapModelsToJson(beans), TestAnswerBean.class);
                        fragmentList.add(new TestAnswerLeftFragment(list, type, subject_num, car_type, which, true_delete));
                        fragmentList.add(new TestAnswerRightFragment(list1, type, subject_num, car_type, which, true_delete));
                        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                        viewpager.setAdapter(adapter);
                        setTab(1);
                    }
                }

                @Override
                public void over() {

                }
            });
        } else if (type.equals("shoucang") || type.equals("wrong")) {
            // No request is made in this branch; both tabs get the same list object, still empty
            // at this point.
            fragmentList.add(new TestAnswerLeftFragment(list, type, subject_num, car_type, which, true_delete));
            fragmentList.add(new TestAnswerRightFragment(list, type, subject_num, car_type, which, true_delete));
            adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
            viewpager.setAdapter(adapter);
            setTab(1);
        }

    }

    @Override
    protected void setListener() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(2);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //自定义适配器
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles = {"答题", "背题"};

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array (2), not from fragmentList, so both must
            // stay the same length.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * The parameter shadows the field which. Value 1 highlights the left tab and shows page 0; any
     * other value highlights the right tab and shows page 1.
     */
    private void setTab(int which) {
        if (which == 1) {
            tv_left.setBackground(getResources().getDrawable(R.drawable.circle_blue_30));
            tv_right.setBackground(getResources().getDrawable(R.drawable.circle_touming_30));
            tv_left.setTextColor(getResources().getColor(R.color.white));
            tv_right.setTextColor(getResources().getColor(R.color.black));
            viewpager.setCurrentItem(0);
        } else {
            tv_right.setBackground(getResources().getDrawable(R.drawable.circle_blue_30));
            tv_left.setBackground(getResources().getDrawable(R.drawable.circle_touming_30));
            tv_left.setTextColor(getResources().getColor(R.color.black));
            tv_right.setTextColor(getResources().getColor(R.color.white));
            viewpager.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends value 0 under the UPDATE_HAD_ANSWER_NUM key each time this screen is destroyed,
        // whichever branch built it.
        DataChangeManager.get().change(Constant.UPDATE_HAD_ANSWER_NUM, 0);
    }
}
