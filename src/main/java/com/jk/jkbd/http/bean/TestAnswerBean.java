package com.jk.jkbd.http.bean;

import java.util.List;

/**
 * One question. question_type "1" is true/false, "2" single choice, "3" multiple choice; answer
 * holds the numbers of the right options and images is "" when there is no picture. Saved to the
 * books with Gson and read back with fastjson, so the data fields have setters too.
 */
public class TestAnswerBean {

    private String id;
    private String question;
    private String question_type;
    private String images = "";
    private List<OptionsBean> options;
    private List<String> answer;
    private String explain;
    private boolean isshowQ;

    /**
     * Set once the question has been answered on this page, with dialogTrue telling right from
     * wrong. Transient, like isSelect, so the books store the question unanswered.
     */
    public transient boolean isAnswer;
    public transient boolean dialogTrue;

    public TestAnswerBean() {
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public boolean isIsshowQ() {
        return isshowQ;
    }

    public void setIsshowQ(boolean isshowQ) {
        this.isshowQ = isshowQ;
    }

    /**
     * One option: number is its letter, answer its text.
     */
    public static class OptionsBean {

        private String number;
        private String answer;
        private boolean ischeck;
        private boolean issuccess;

        public transient boolean isSelect;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public boolean isIssuccess() {
            return issuccess;
        }
    }
}
