/*
 * Runs a timed online mock exam: it loads one question list for the subject and type passed in the
 * Intent, shows one MoniTestChildFragment per question in a ViewPager, and keeps the wrong and
 * right counts that the child pages report through onCtAdd and onZqAdd. A 45-minute CountDownTimer
 * drives the title, and hand-in by button or by timeout goes through isPass's dialog chain. The
 * loaded list, the pager's current item and the Save entries keyed "answer_" plus question id are
 * shared by the collect button, the question-directory dialog and the EventBus handler, which
 * together keep the collect icon in step with the shown page.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.EventMessageBean;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.dialog.TestBottomDialog;
import com.jk.jkbd.ui.dialog.TestEarlyTimeDialog;
import com.jk.jkbd.ui.dialog.TestOutDialog;
import com.jk.jkbd.ui.dialog.TestResultDialog;
import com.jk.jkbd.ui.fragment.MoniTestChildFragment;
import com.jk.jkbd.utils.CollectSaveOrDelete;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.Time;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoniTestOnlineActivity extends BaseActivity {

    private ImageView btn_back;
    private TextView title;

    private ViewPager viewpager;

    private MyFragmentPagerAdapter adapter;
    private List<BaseFragment> fragmentList = new ArrayList<>();

    /**
     * Stays empty until the request succeeds; the click handlers index it by the pager's current
     * item, so they must not run before then.
     */
    private List<TestAnswerBean> list = new ArrayList<>();
    private String subject_num;
    private String type;

    private TextView tv_all_t;
    private TextView tv_ct_num,tv_zq_num;
    /**
     * Cancelled on hand-in and in onDestroy, so onFinish cannot open a second result flow or fire
     * after the screen is gone.
     */
    private CountDownTimer mTimmer;

    //收藏
    private LinearLayout ll_collection;
    private ImageView iv_iscollection;
    private TextView tv_iscollection;

    private LinearLayout ll_all_t;//目录选题
    private TextView tv_now_t;//当前题号
    private TextView tv_jiaojuan;

    //计算分数
    private int ct_num = 0;
    private int zq_num = 0;

    private ArrayList<String > list_Allcollection = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_moni_test_online;
    }

    @Override
    protected void initView() {

        subject_num = getIntent().getStringExtra("subject_num");
        type = getIntent().getStringExtra("type");

        title = (TextView) findViewById(R.id.title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_all_t = (TextView) findViewById(R.id.tv_all_t);
        tv_ct_num = (TextView) findViewById(R.id.tv_ct_num);
        tv_zq_num = (TextView) findViewById(R.id.tv_zq_num);

        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        iv_iscollection = (ImageView) findViewById(R.id.iv_iscollection);
        tv_iscollection = (TextView) findViewById(R.id.tv_iscollection);

        ll_all_t = (LinearLayout) findViewById(R.id.ll_all_t);
        tv_now_t = (TextView) findViewById(R.id.tv_now_t);
        tv_jiaojuan = (TextView) findViewById(R.id.tv_jiaojuan);

        //定时器
        mTimmer = new CountDownTimer(2700000, 1000) {
            //第二个参数就是我们的计时的间隔时间 每隔一秒所要做的事也就是ontick（）；
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is passed in whole seconds, e.g. 2,699,500 ms becomes 2699.
                String timer = Time.timeConversion((int) (millisUntilFinished / 1000));
                title.setText("倒计时: " + timer);
            }

            //计时完毕时触发
            @Override
            public void onFinish() {
                // Timeout uses the same dialog path as a manual hand-in.
                isPass();
            }
        }.start();// 开始计时

        // Both buttons stay disabled until setTestData runs, because their handlers call list.get
        // on an empty list before that.
        ll_collection.setEnabled(false);
        ll_all_t.setEnabled(false);

    }

    @Override
    protected void initData() {

        Http.get().getSubjectQuestion(subject_num, type, new HttpLibResult<List<TestAnswerBean>>() {
            @Override
            public void success(List<TestAnswerBean> list) {
                setTestData(list);
                // Total shown as "/N" next to the current number, which starts at 1.
                tv_all_t.setText("/"+list.size());
                tv_now_t.setText("1");

                MoniTestOnlineActivity.this.list = list;
                // onPageSelected does not run for the first page, so its collect state is set here.
                if (list.size() > 0) {
                    changeCollectionStatus(0);
                }
            }

            @Override
            public void over() {

            }
        });
    }


    private void setTestData(List<TestAnswerBean> list) {
        ll_collection.setEnabled(true);
        ll_all_t.setEnabled(true);
        for (int i = 0; i < list.size(); i++) {
            TestAnswerBean bean = list.get(i);
            // One fragment is built per question, in list order, so page index equals list index
            // for every lookup in this class.
            MoniTestChildFragment moniTestChildFragment = new MoniTestChildFragment(bean,1);
            fragmentList.add(moniTestChildFragment);

        }
        // The adapter is created only after fragmentList is filled; getCount reads that list's
        // size.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new TestOutDialog(MoniTestOnlineActivity.this, new BaseDialog.Call() {
                    @Override
                    public void call(Object data) {
                        if (data.equals("close")) {
                            finish();
                        }
                    }
                }).show();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Refreshes the collect icon and text for the page now shown.
               changeCollectionStatus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The question number is refreshed on every scroll-state change, reading the
                // pager's current item rather than the selected position.
                tv_now_t.setText(""+(viewpager.getCurrentItem()+1));
            }
        });

        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is stored as Gson JSON under "answer_" plus its id; an empty stored
                // string means not collected, so each click toggles between the two states.
                TestAnswerBean bean = list.get(viewpager.getCurrentItem());
                Gson gson = new Gson();
                String collection = gson.toJson(bean);

                String s = Save.instance.getString("answer_" + list.get(viewpager.getCurrentItem()).getId(), "");
                if (!s.equals("")){
                    tv_iscollection.setText("收藏");
                    iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_uncollection));

                    Save.instance.remove("answer_" + bean.getId());
                    // Both the Save entry and CollectSaveOrDelete are updated, so the two records
                    // stay in step.
                    CollectSaveOrDelete.saveOrDelete(collection, "delete");
                }else {
                    tv_iscollection.setText("已收藏");
                    iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_collection));

                    Save.instance.put("answer_" + bean.getId(), collection);
                    CollectSaveOrDelete.saveOrDelete(collection, "save");

                }
            }
        });

        ll_all_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts and current number are read back from the view texts, so those views
                // must hold digits only, or Integer.valueOf throws.
                new TestBottomDialog(MoniTestOnlineActivity.this,list, Integer.valueOf(tv_ct_num.getText().toString()),
                        Integer.valueOf(tv_zq_num.getText().toString()),
                        Integer.valueOf(tv_now_t.getText().toString()),
                        list.size(),
                        list.get(viewpager.getCurrentItem())
                ).show();
            }
        });

        tv_jiaojuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPass();
            }
        });
    }

    /**
     * Hands out the prebuilt fragments; it never creates new ones.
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

    /**
     * ViewPager clamps an index past the last page, so on the final question the number stays the
     * same.
     */
    public void onNext(){
        viewpager.setCurrentItem(viewpager.getCurrentItem()+1);
        tv_now_t.setText(""+(viewpager.getCurrentItem()+1));
    }

    private int last_score;

    public void onCtAdd(){
        ct_num = ct_num+1;
        tv_ct_num.setText(ct_num+"");
        onSaveLastScore();
    }

    public void onZqAdd(){
        zq_num = zq_num+1;
        tv_zq_num.setText(zq_num+"");
        onSaveLastScore();
    }

    /**
     * Score rule: with more than 70 questions each correct answer is worth 1 point, otherwise 2;
     * e.g. 50 questions with 45 correct gives last_score 90. It is saved after every answer, not
     * only at hand-in.
     */
    private void onSaveLastScore() {


        if (list.size()>70){
            last_score = zq_num;
        }else {
            last_score = zq_num*2;
        }
        Save.instance.put("last_score", last_score);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimmer.cancel();
        // Tells listeners the last score changed; the value 0 is sent regardless of the score
        // saved.
        DataChangeManager.get().change(Constant.UPDATE_LAST_SCORE, 0);
    }

    /**
     * Stops the timer on hand-in ("result"), so a manual hand-in is not followed by the timer's own
     * submit; declining keeps the clock running. Dialog chain: "result" opens the result dialog.
     * There, "flase_list" opens WrongAndCollectionActivity and "close" ends the exam. These strings
     * must match what the dialogs send.
     */
    private void isPass() {
        // The dialog gets the total and both counts; only its "result" reply is acted on here.
        new TestEarlyTimeDialog(this,list.size(), ct_num, zq_num,new BaseDialog.Call() {
            @Override
            public void call(Object data) {
                if (data.equals("result")) {
                    //定时器
                    if (mTimmer != null) {
                        mTimmer.cancel();
                    }
                    new TestResultDialog(MoniTestOnlineActivity.this,list.size(), ct_num, zq_num, new BaseDialog.Call() {
                        @Override
                        public void call(Object data) {
                            if (data.equals("flase_list")){
                                startActivity(new Intent(MoniTestOnlineActivity.this,WrongAndCollectionActivity.class));
                            }
                            if (data.equals("close")) {
                                finish();
                            }
                        }
                    }).show();
                }
            }
        }).show();
    }

    /**
     * Reads the same "answer_" plus id key that the collect click writes.
     */
    private void changeCollectionStatus(int position) {
        //获取收藏内容
        String stored = Save.instance.getString("answer_" + list.get(position).getId(), "");
        if (!stored.equals("")) {
            tv_iscollection.setText("已收藏");
            iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_collection));
        } else {
            tv_iscollection.setText("收藏");
            iv_iscollection.setBackground(getResources().getDrawable(R.mipmap.img_uncollection));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean eventMessageBean) {
        // "test_num" jumps to a page index; "reset_collection" refreshes the collect state for the
        // given index.
        if (eventMessageBean.getMsg().equals("test_num")) {
            viewpager.setCurrentItem(eventMessageBean.getValue_int());
        }
        if (eventMessageBean.getMsg().equals("reset_collection")) {
            changeCollectionStatus(eventMessageBean.getValue_int());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the activity is started, so events posted while it is stopped are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows the leave dialog instead of finishing; super.onKeyDown is skipped, so
            // leaving only happens on its "close" reply.
            new TestOutDialog(this, new BaseDialog.Call() {
                @Override
                public void call(Object data) {
                    if (data.equals("close")) {
                        finish();
                    }
                }
            }).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
