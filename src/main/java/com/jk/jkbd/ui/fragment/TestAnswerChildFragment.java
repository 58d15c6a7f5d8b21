/*
 * Shows one question of a practice session and grades the answer. setTestData builds the question
 * text with a type icon, an optional image and the option list. The inner adapter redraws each
 * option from its isSelect flag, from selectItems and from bean.isAnswer. Questions of type "1" or
 * "2" are graded on the first tap; others collect taps in selectItems until the submit button
 * grades them. A correct answer counts up and pages on in the parent TestAnswerLeftFragment and
 * may leave the wrong book; a wrong one counts an error in the parent and is stored through
 * CollectSaveOrDelete, for single-choice questions only outside the "wrong" mode.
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
import com.jk.jkbd.ui.layout.customview.ImageSpanCentre;
import com.jk.jkbd.utils.CollectSaveOrDelete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAnswerChildFragment extends BaseFragment{
    private RecyclerView rv;
    private TestAnswerOptionsAdapter2 adapter;

    private TextView duoxuan_btn;


    private TextView tv_content;
    private ImageView iv_img;


    private TextView tv_true_answer;//正确答案
    private TextView tv_explain;//解析

    /**
     * Filled from the answer list in setTestData.
     */
    private List<String> trueAnswer = new ArrayList<>();
    private List<String> myAnswer = new ArrayList<>();
    /**
     * Option number to option for the current multi-choice selection; in show-answer mode it holds
     * the correct options, so the adapter's result branch can find them.
     */
    public Map<String, TestAnswerBean.OptionsBean> selectItems = new HashMap<>();
    private TestAnswerBean bean;
    private int type = 0;//1 答题模式；2 直接显示正确答案
    /**
     * 1-based question number shown before the text.
     */
    private int num=0;
    private CardView cardview_type_show;
    /**
     * Practice type passed down by the parent; "wrong" changes how wrong and right answers touch
     * the wrong book.
     */
    private String str_type="";
    /**
     * 1 means a correct answer in the "wrong" mode removes the question from the wrong book.
     */
    private int true_delete=0;
    /**
     * The framework rebuilds a fragment through a public no-argument constructor; initView then
     * restores every value from the arguments.
     */
    public TestAnswerChildFragment(){
    }

    /**
     * The values are kept in the arguments as well, the question as JSON, so a page that the
     * system rebuilds has them.
     */
    public TestAnswerChildFragment(TestAnswerBean bean,int type,int num,String str_type,int true_delete){
        this.bean = bean;
        Bundle arguments = new Bundle();
        // The question object itself is not put in the Bundle, only its JSON form.
        arguments.putString("bean", JsonManager.KapModelToJson(bean));
        arguments.putInt("type", type);
        arguments.putInt("num", num);
        arguments.putString("str_type", str_type);
        arguments.putInt("true_delete", true_delete);
        setArguments(arguments);
    }
    @Override
    protected void initView() {
        // A rebuilt page has no question object, so it takes the copy from the arguments.
        if(bean==null){
            bean = JsonManager.KapJsonToModel(getArguments().getString("bean"), TestAnswerBean.class);
        }
        // Read from the arguments every time, so both constructors lead to the same state.
        type = getArguments().getInt("type");
        num = getArguments().getInt("num");
        str_type = getArguments().getString("str_type");
        true_delete = getArguments().getInt("true_delete");
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_true_answer = (TextView) findViewById(R.id.tv_true_answer);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        cardview_type_show=(CardView) findViewById(R.id.cardview_type_show);

        // Answer mode hides the answer-and-explanation card until a wrong answer or isIsshowQ
        // shows it; any other type leaves the layout's own visibility.
        if(type==1){
            cardview_type_show.setVisibility(View.GONE);
        }else if(type==2){
            cardview_type_show.setVisibility(View.VISIBLE);
        }

        adapter = new TestAnswerOptionsAdapter2(R.layout.item_testanswer_option);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);

        // The multi-choice submit button stays hidden until at least two options are picked in
        // setListener.
        duoxuan_btn=(TextView)findViewById(R.id.tv_duoxuan_btn);
        duoxuan_btn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        setTestData();


    }

    private void setTestData(){

        // Needs initView to have run, since it reads bean and the views it filled.
        String question=bean.getQuestion();
        // The question text is prefixed with its 1-based number, and the trailing space is the
        // character the type icon replaces, e.g. num 3 and question "ABC" give "3. ABC " (len 7).
        SpannableString span = new SpannableString(num+". "+question+" ");
        // The icon span covers only the last character, from len-1 to len, which is the trailing
        // space.
        int len = span.length();

        // Type "1" and any unknown type use the img_type_pd1 icon; "2" and "3" get their own.
        Drawable d1 = ContextCompat.getDrawable(getContext(),R.mipmap.img_type_pd1);
        if(bean.getQuestion_type().equals("1")){
            d1 = ContextCompat.getDrawable(getContext(),R.mipmap.img_type_pd1);
        }else if(bean.getQuestion_type().equals("2")){
            d1 = ContextCompat.getDrawable(getContext(),R.mipmap.img_type_dx2);
        }else if(bean.getQuestion_type().equals("3")){
            d1 = ContextCompat.getDrawable(getContext(),R.mipmap.img_type_dx3);
        }
        // 设置图片大小
        d1.setBounds(0,0,d1.getIntrinsicWidth(),d1.getIntrinsicHeight());
        // 里面可控制图片大小和位置
        ImageSpanCentre span1 = new ImageSpanCentre(d1,DynamicDrawableSpan.ALIGN_CENTER);
        // 建立span标签
        span.setSpan(span1, len-1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_content.setText(span);

        // An empty image string hides the picture; anything else is loaded into it by Glide.
        if(bean.getImages().equals("")){
            iv_img.setVisibility(View.GONE);
        }else{
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(bean.getImages())//Glide图片加载
                    .into(iv_img);
        }


        // Show-answer mode marks exactly the options whose number is in the answer list, and puts
        // them in selectItems, so the adapter draws them as chosen and correct.
        if(type==2){//直接选中正确答案
            for(TestAnswerBean.OptionsBean bean1:bean.getOptions()){
                if(bean.getAnswer().contains(bean1.getNumber())){
                    bean1.isSelect=true;
                    selectItems.put(bean1.getNumber(),bean1);
                }else{
                    bean1.isSelect=false;
                }
            }
        }
        adapter.setNewData(bean.getOptions());

        trueAnswer.clear();
        trueAnswer.addAll(bean.getAnswer());

        // Forces the card open even in answer mode.
        if (bean.isIsshowQ()){//直接显示答案解析栏
            cardview_type_show.setVisibility(View.VISIBLE);
        }
        // The list's toString is "[A, C]" for answers A and C; cutting the last and then the first
        // character leaves "A, C". An empty list gives "[]" and so an empty text.
        String s=bean.getAnswer().toString();
        String ss=s.substring(0,s.length()-1);
        String sss=ss.substring(1);
        tv_true_answer.setText(sss);//正确答案

        tv_explain.setText(bean.getExplain());


    }

    /**
     * Types "1" and "2" are graded as single choice; every other type, including "3", is graded as
     * multiple choice.
     */
    private boolean getSingleType(){
        boolean isSingleType=true;
        if(bean.getQuestion_type().equals("1")||bean.getQuestion_type().equals("2")){//单选题判断
            isSingleType=true;
        }else{//多选题
            isSingleType=false;
        }
        return isSingleType;
    }



    /**
     * 滚动到下一题--延时，给一个过渡下；
     */
    private void onNext(){
        // Paging on waits 300 ms so the marked option is seen first, while the right counter goes
        // up at once; the parent must be a TestAnswerLeftFragment.
        new Handler().postDelayed(() ->
                ((TestAnswerLeftFragment) getParentFragment()).onNext(), 300);

        ((TestAnswerLeftFragment) getParentFragment()).onZqAdd();
    }

    /**
     * 删除这题-错题本
     */
    private void onDeleteWrong(){
        // Only the wrong-book mode, with true_delete set to 1, deletes the question.
        if(str_type.equals("wrong")&&true_delete==1){
            CollectSaveOrDelete.onDeleteWrong(bean);
        }
    }



    @Override
    protected void setListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TestAnswerOptionsAdapter2 adapter1 = (TestAnswerOptionsAdapter2) adapter;
            TestAnswerBean.OptionsBean options = adapter1.getData().get(position);
            // Taps do nothing once the question is answered or in show-answer mode.
            if(!bean.isAnswer&&type!=2){
                if(getSingleType()){
                    // A single-choice question is graded on the first tap by comparing the tapped
                    // option with the first answer entry.
                    this.bean.getOptions().get(position).isSelect = true;
                    if(options.getNumber().equals(this.bean.getAnswer().get(0))){
                        //正确了
                        onNext();
                        onDeleteWrong();
                        bean.dialogTrue=true;

                    }else{

                        // In the wrong-book mode the question is already stored, so it is not
                        // saved again.
                        if(!str_type.equals("wrong")){
                            CollectSaveOrDelete.onSaveWrong(bean);
                        }
                        //错误了
                        if(type==1){
                            ((TestAnswerLeftFragment) getParentFragment()).onCtAdd();
                        }else{
                            ((TestAnswerRightFragment) getParentFragment()).onCtAdd();
                        }
                        bean.dialogTrue=false;
                        // A wrong single answer opens the explanation card.
                        cardview_type_show.setVisibility(View.VISIBLE);

                    }

                    // Locks the question, so later taps fall through the check above.
                    bean.isAnswer=true;
                }else{

                    // Multi-choice taps toggle the option and keep selectItems in step with the
                    // isSelect flags.
                    if(options.isSelect){
                        this.bean.getOptions().get(position).isSelect = false;
                        selectItems.remove(options.getNumber());
                    }else{
                        this.bean.getOptions().get(position).isSelect = true;
                        selectItems.put(options.getNumber(),options);
                    }


                    // Two picks are the least a multi-choice answer can have, so the submit button
                    // shows only from then.
                    if(selectItems.size()>=2){
                        duoxuan_btn.setVisibility(View.VISIBLE);
                    }else{
                        duoxuan_btn.setVisibility(View.GONE);
                    }




                }

                // Rebinds every row so convert draws the new marks.
                adapter1.setNewData(bean.getOptions());
            }

        });

        duoxuan_btn.setOnClickListener(v -> {


            // Show-answer mode, or a question already answered, takes no submit.
            if(type==2||bean.isAnswer){
                return;
            }

            //判断多选题是否正确
            boolean isTrue=true;

            // Every correct option must be among the picks, and the sizes must match so no extra
            // pick is allowed. For example, answer A and C with picks A, B and C passes the loop
            // but fails because 3 is not 2.
            for(String ss:bean.getAnswer()){
                TestAnswerBean.OptionsBean bean2=selectItems.get(ss);
                if(bean2==null){
                    isTrue=false;
                    break;
                }
            }
            //多选了错误选项也算答错
            if(selectItems.size()!=bean.getAnswer().size()){
                isTrue=false;
            }

            if(isTrue){
                onNext();
                bean.dialogTrue=true;
                onDeleteWrong();
            }else{

                cardview_type_show.setVisibility(View.VISIBLE);
                bean.dialogTrue=false;
                if(type==1){
                    ((TestAnswerLeftFragment) getParentFragment()).onCtAdd();
                }else{
                    ((TestAnswerRightFragment) getParentFragment()).onCtAdd();
                }
                // Unlike a single-choice error, a multi-choice error is saved in every mode.
                CollectSaveOrDelete.onSaveWrong(bean);
            }

            // Locking before the rebind makes the adapter switch to its result drawing.
            bean.isAnswer=true;
            adapter.setNewData(bean.getOptions());


        });
    }

    /**
     * Draws one row per option from the question's state held by the outer fragment, not from the
     * item alone.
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
            // Rows are reused, so the icon and label visibility are reset before each bind.
            iv_status.setVisibility(View.GONE);
            tv_option.setVisibility(View.VISIBLE);
            tv_content.setText(item.getAnswer());
            tv_option.setText(item.getNumber());

            if(getSingleType()){//单选题

                if(item.isSelect){//已选
                    iv_status.setVisibility(View.VISIBLE);
                    // A chosen single-choice option gets the true mark and blue text if it matches
                    // the first answer entry, otherwise the false mark and red text.
                    if(item.getNumber().equals(bean.getAnswer().get(0))){
                        iv_status.setBackgroundResource(R.mipmap.img_answer_true);
                        tv_content.setTextColor(Color.parseColor("#2FA9F8"));
                    }else{
                        iv_status.setBackgroundResource(R.mipmap.img_answer_false);
                        tv_content.setTextColor(Color.parseColor("#FF4D2E"));
                    }
                }else{
                    iv_status.setVisibility(View.GONE);
                }

            }else{//多选题
                // Before submission, only the underline and colour of the label show what is
                // picked.
                if(!bean.isAnswer&&type!=2){//尚未作答
                    if(item.isSelect){
                        setdownline(tv_option);
                    }else{
                        removedownline(tv_option);
                    }
                }else{
                    // After submission, or in show-answer mode, a chosen option counts as right
                    // only if it is both in selectItems and in the answer list.
                    TestAnswerBean.OptionsBean bean3=selectItems.get(item.getNumber());
                    if(item.isSelect){
                        //展示对错
                        if(type==2){
                            removedownline(tv_option);
                        }else{
                            setdownline(tv_option);
                        }

                        if(bean3!=null&&bean.getAnswer().contains(item.getNumber())){
                            iv_status.setBackgroundResource(R.mipmap.img_answer_true);
                            tv_content.setTextColor(Color.parseColor("#2FA9F8"));
                        }else{
                            iv_status.setBackgroundResource(R.mipmap.img_answer_false);
                            tv_content.setTextColor(Color.parseColor("#FF4D2E"));
                        }
                        iv_status.setVisibility(View.VISIBLE);
                    }else{
                        // An unpicked correct option is shown green without an icon, so the missed
                        // answers stand out.
                        removedownline(tv_option);
                        if(bean.getAnswer().contains(item.getNumber())){
                            tv_option.setTextColor(Color.parseColor("#119C35"));
                            tv_content.setTextColor(Color.parseColor("#119C35"));
                            iv_status.setVisibility(View.GONE);
                        }else{
                            iv_status.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }


        public void setNewData(List<TestAnswerBean.OptionsBean> data, TestAnswerBean b) {
            super.setNewData(data);
        }
    }
    /**
     * 下划线TextView
     */
    public void setdownline(TextView textview){
        // Sets the paint flags to the underline flag alone and turns the label green.
        textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textview.setTextColor(Color.parseColor("#119C35"));
    }
        public void removedownline(TextView textview){
        // Clears all paint flags, which removes the underline, and turns the label grey.
        textview.getPaint().setFlags(0);
        textview.setTextColor(Color.parseColor("#777777"));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_test_answer_child;
    }
}
