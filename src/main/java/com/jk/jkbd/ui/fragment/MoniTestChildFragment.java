/*
 * Shows one mock-exam question, grades the learner's answer and reports the result to the hosting
 * MoniTestOnlineActivity. The question arrives through the constructor and is also kept as JSON in
 * the arguments. initView builds the option list, and initData fills in the question text,
 * picture, answer and explanation. Types "1" and "2" are graded on the first tap; any other type
 * lets options be toggled into selectItems and is graded by the submit button. Either way
 * bean.isAnswer is set, which blocks more input, the activity counts a right or wrong answer and
 * moves to the next question after 300 ms, and wrong answers are also saved through
 * CollectSaveOrDelete.
 */
package com.jk.jkbd.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.http.gson.JsonManager;
import com.jk.jkbd.ui.activity.MoniTestOnlineActivity;
import com.jk.jkbd.ui.layout.customview.ImageSpanCentre;
import com.jk.jkbd.utils.CollectSaveOrDelete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟考试答题
 */
public class MoniTestChildFragment extends BaseFragment {

    private RecyclerView rv;
    private TestAnswerOptionsAdapter2 adapter;
    private TextView tv_content;
    private ImageView iv_img;
    private TextView tv_true_answer;
    private TextView tv_explain;
    private CardView cardview_type_show;
    private TextView duoxuan_btn;
    /**
     * Filled from the question's answer list in setTestData.
     */
    private List<String> trueAnswer = new ArrayList<>();
    private List<String> myAnswer = new ArrayList<>();
    /**
     * Maps each option number the learner has ticked on a multi-answer question to its option. The
     * adapter reads it to mark graded options, so it must stay in step with each option's isSelect
     * flag.
     */
    public Map<String, TestAnswerBean.OptionsBean> selectItems = new HashMap<>();

    /**
     * The question shown by this page. Its isAnswer and dialogTrue flags, and its options'
     * isSelect flags, change here as the learner answers.
     */
    private TestAnswerBean bean;
    private int type;


    /**
     * Used when the system rebuilds the page; initView then works only from the arguments stored
     * earlier.
     */
    public MoniTestChildFragment() {
    }

    /**
     * The values are kept in the arguments as well, the question as JSON, so a page that the
     * system rebuilds has them.
     */
    public MoniTestChildFragment(TestAnswerBean bean, int type) {
        this.bean = bean;
        Bundle arguments = new Bundle();
        arguments.putString("bean", JsonManager.KapModelToJson(bean));
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected void initView() {
        // A rebuilt page has no question object, so it takes the copy from the arguments.
        if (bean == null) {
            bean = JsonManager.KapJsonToModel(getArguments().getString("bean"), TestAnswerBean.class);
        }
        type = getArguments().getInt("type");
        rv = findViewById(R.id.rv);
        tv_content = findViewById(R.id.tv_content);
        iv_img = findViewById(R.id.iv_img);
        tv_true_answer = findViewById(R.id.tv_true_answer);
        tv_explain = findViewById(R.id.tv_explain);
        cardview_type_show = findViewById(R.id.cardview_type_show);
        duoxuan_btn = findViewById(R.id.tv_duoxuan_btn);

        // The card and the submit button start hidden; the submit button appears only once a
        // multi-answer question has two or more ticks.
        cardview_type_show.setVisibility(View.GONE);
        adapter = new TestAnswerOptionsAdapter2(R.layout.item_testanswer_option);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        duoxuan_btn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        setTestData(bean);
    }

    /**
     * Reads the question type, images and answer without null checks, so the question must carry
     * all three.
     */
    private void setTestData(TestAnswerBean bean) {

        String question = bean.getQuestion();
        // A space is appended so the type icon can take its place at the end of the text. For
        // "Which?" the string is 7 characters long, and start 6 to end 7 covers only the space.
        SpannableString spannableString = new SpannableString(question + " ");
        int start = spannableString.length() - 1;
        int end = spannableString.length() - 0;
        // Types other than "1", "2" and "3" keep this default icon.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_type_pd1);

        if (bean.getQuestion_type().equals("1")) {
            drawable =ContextCompat.getDrawable(getContext(), R.mipmap.img_type_pd1);
        } else if (bean.getQuestion_type().equals("2")) {
            drawable =ContextCompat.getDrawable(getContext(), R.mipmap.img_type_dx2);
        } else if (bean.getQuestion_type().equals("3")) {
            drawable =ContextCompat.getDrawable(getContext(), R.mipmap.img_type_dx3);
        }

        // The span draws the drawable within its bounds, so they are set first, to the drawable's
        // natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpanCentre imageSpan = new ImageSpanCentre(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);

        // Only an exact empty string hides the picture; any other value is passed to Glide as the
        // image source.
        if (bean.getImages().equals("")) {
            iv_img.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(bean.getImages()).into(iv_img);
        }

        // The adapter holds the question's own option objects, so isSelect flags set in the click
        // handler show after the next setNewData.
        adapter.setNewData(bean.getOptions());
        trueAnswer.addAll(bean.getAnswer());

        // Shows the answer list's text form without its brackets. For a standard list holding A
        // and C, "[A, C]" loses its last and then its first character, leaving "A, C".
        String answers = bean.getAnswer().toString();
        String withoutClose = answers.substring(0, answers.length() - 1);
        tv_true_answer.setText(withoutClose.substring(1));
        tv_explain.setText(bean.getExplain());
    }


    /**
     * Types "1" and "2" are graded on a single tap against the first answer key; every other type
     * uses multi-select and the submit button.
     */
    private boolean isSingleQuestionType() {
        return bean.getQuestion_type().equals("1") || bean.getQuestion_type().equals("2");
    }

    /**
     * Setting the flags replaces all other paint flags with the underline flag alone.
     */
    public void setdownline(TextView tv) {
//下划线
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setTextColor(Color.parseColor("#119C35"));
    }

    /**
     * Setting the flags to 0 also drops any other paint flag set on the view.
     */
    public void removedownline(TextView tv) {
//去掉下划线
        tv.getPaint().setFlags(0);
        tv.setTextColor(Color.parseColor("#777777"));
    }

    /**
     * Counts a right answer in the activity at once and moves it on after 300 ms, so the marked
     * option shows briefly; the activity reference is taken before the delay.
     */
    private void jumpNextAnswer() {
        MoniTestOnlineActivity act = (MoniTestOnlineActivity) getActivity();
        new Handler().postDelayed(() -> {
            act.onNext();
        }, 300);
        act.onZqAdd();
    }

    @Override
    protected void setListener() {
        // Taps are ignored once the question is answered. A single-answer tap marks the option and
        // grades it; a multi-answer tap only toggles the option.
        adapter.setOnItemClickListener((adapter, view, position) -> {

            TestAnswerBean.OptionsBean optionsBean = this.adapter.getData().get(position);

            if (bean.isAnswer) return;


            if (isSingleQuestionType()) {
                bean.getOptions().get(position).isSelect = true;

                // Only the first answer key is compared: for answer [B], tapping option B counts
                // as right.
                if (optionsBean.getNumber().equals(bean.getAnswer().get(0))) {
                    jumpNextAnswer();
                    bean.dialogTrue = true;
                } else {

                    // A wrong answer is saved, counted with onCtAdd, and still moves on after the
                    // same 300 ms delay.
                    CollectSaveOrDelete.onSaveWrong(bean);

                    MoniTestOnlineActivity act = (MoniTestOnlineActivity) getActivity();
                    act.onCtAdd();
                    bean.dialogTrue = false;
                    new Handler().postDelayed(() -> {
                        act.onNext();
                    }, 300);

                    cardview_type_show.setVisibility(View.GONE);
                }
                // Set after grading, so any later tap returns at the isAnswer check.
                bean.isAnswer = true;
            } else {
                // Tapping a ticked option unticks it; the map and the option's isSelect flag
                // change together.
                if (optionsBean.isSelect) {
                    bean.getOptions().get(position).isSelect = false;
                    this.selectItems.remove(optionsBean.getNumber());
                } else {
                    bean.getOptions().get(position).isSelect = true;
                    this.selectItems.put(optionsBean.getNumber(), optionsBean);
                }
                // Submitting needs at least two ticks; dropping back to one tick hides the button
                // again.
                if (this.selectItems.size() >= 2) {
                    duoxuan_btn.setVisibility(View.VISIBLE);
                } else {
                    duoxuan_btn.setVisibility(View.GONE);
                }
            }
            // Resetting the list redraws every option with its new flags.
            this.adapter.setNewData(bean.getOptions());
        });

        duoxuan_btn.setOnClickListener(v -> {

            // An answered question takes no second submit.
            if (bean.isAnswer) return;

            // The answer counts as correct only if every key in the answer list is among the
            // selected options, and nothing else is selected.
            boolean isTrue = true;
            // For answer [A, C], ticks {A, C} pass both checks. Ticks {A} fail the loop at C.
            // Ticks {A, B, C} pass the loop but fail the size check, 3 against 2.
            for (String trueKey : bean.getAnswer()) {
                TestAnswerBean.OptionsBean opp = this.selectItems.get(trueKey);
                if (opp == null) {
                    isTrue = false;
                    break;
                }
            }
            if (this.selectItems.size() != bean.getAnswer().size()) {
                isTrue = false;
            }

            // Right and wrong answers take the same steps as on the single-answer path.
            if (isTrue) {
                jumpNextAnswer();
                bean.dialogTrue = true;
            } else {
                cardview_type_show.setVisibility(View.GONE);
                bean.dialogTrue = false;
                MoniTestOnlineActivity act = (MoniTestOnlineActivity) getActivity();
                act.onCtAdd();
                new Handler().postDelayed(() -> {
                    act.onNext();
                }, 300);

                CollectSaveOrDelete.onSaveWrong(bean);
            }
            bean.isAnswer = true;
            // Redraws so the adapter shows the graded marks, now that isAnswer is true.
            adapter.setNewData(bean.getOptions());
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_test_answer_child;
    }

    /**
     * Draws each option from its isSelect flag, the question's answer list and, after a
     * multi-answer submit, selectItems. It reads the enclosing page's bean, so it serves only the
     * question this page shows.
     */
    public class TestAnswerOptionsAdapter2 extends BaseQuickAdapter<TestAnswerBean.OptionsBean, BaseViewHolder> {

        public TestAnswerOptionsAdapter2(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TestAnswerBean.OptionsBean item) {
            TextView tv_option = helper.getView(R.id.tv_option);
            TextView tv_content = helper.getView(R.id.tv_content);
            ImageView iv_status = helper.getView(R.id.iv_status);

            // Each bind starts with the status icon hidden, so a recycled row drops the icon from
            // an earlier bind.
            iv_status.setVisibility(View.GONE);
            tv_option.setVisibility(View.VISIBLE);

            tv_content.setText(item.getAnswer());
            tv_option.setText(item.getNumber());

            if (isSingleQuestionType()) {
                if (item.isSelect) {
                    iv_status.setVisibility(View.VISIBLE);
                    // A ticked option is marked right in blue or wrong in red by comparing it with
                    // the first answer key.
                    if (item.getNumber().equals(bean.getAnswer().get(0))) {
                        iv_status.setBackgroundResource(R.mipmap.img_answer_true);
                        tv_content.setTextColor(Color.parseColor("#2FA9F8"));
                    } else {
                        iv_status.setBackgroundResource(R.mipmap.img_answer_false);
                        tv_content.setTextColor(Color.parseColor("#FF4D2E"));
                    }
                } else {
                    iv_status.setVisibility(View.GONE);
                }
            } else {
                // After submit, a ticked option is marked right only when it is both in
                // selectItems and in the answer list. An unticked option that belongs to the
                // answer turns green to show what was missed.
                if (bean.isAnswer) {
                    TestAnswerBean.OptionsBean sbo = MoniTestChildFragment.this.selectItems.get(item.getNumber());
                    if (item.isSelect) {
                        MoniTestChildFragment.this.setdownline(tv_option);
                        if (sbo != null && bean.getAnswer().contains(item.getNumber())) {
                            iv_status.setBackgroundResource(R.mipmap.img_answer_true);
                            tv_content.setTextColor(Color.parseColor("#2FA9F8"));
                        } else {
                            iv_status.setBackgroundResource(R.mipmap.img_answer_false);
                            tv_content.setTextColor(Color.parseColor("#FF4D2E"));
                        }
                        iv_status.setVisibility(View.VISIBLE);
                    } else {

                        MoniTestChildFragment.this.removedownline(tv_option);
                        if (bean.getAnswer().contains(item.getNumber())) {
                            tv_option.setTextColor(Color.parseColor("#119C35"));
                            tv_content.setTextColor(Color.parseColor("#119C35"));
                            iv_status.setVisibility(View.GONE);
                        } else {
                            iv_status.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Before submit, only the underline shows which options are ticked.
                    if (item.isSelect) {
                        MoniTestChildFragment.this.setdownline(tv_option);
                    } else {
                        MoniTestChildFragment.this.removedownline(tv_option);
                    }
                }
            }


        }

        public void setNewData(List<TestAnswerBean.OptionsBean> data, TestAnswerBean bean) {
            super.setNewData(data);
        }
    }

}
