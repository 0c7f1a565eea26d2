/*
 * A row of the xUtils table "exam" in the ds.db database that MainApplication configures. Each
 * field maps to the column named in its @Column annotation. The table holds both bank questions
 * and wrongly answered ones, told apart by isWrong and type.
 */
package com.melritix.ds.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A question of the subject one (type 1) or subject four (type 4) bank. answer 1-4 names the one right
 * item; a larger answer lists the right items' digits, such as "124". Wrongly answered questions are
 * kept in this table with isWrong set.
 */
@Table(name = "exam")
public class ExamEntity {
    /**
     * The autoGen key is assigned by the database when the row is saved. examid is a separate
     * column, so the same question can appear in more than one row.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "examid")
    private int examid;
    /**
     * The value 1 or 4 picks the bank, so one table serves both subject one and subject four.
     */
    @Column(name = "type")
    private int type;
    /**
     * This is stored as a boolean column and defaults to false, so a new row counts as not wrong
     * unless it is set.
     */
    @Column(name = "isWrong")
    private boolean isWrong;
    @Column(name = "question")
    private String question;
    /**
     * The item columns are numbered 1 to 4 to match the digits of answer.
     */
    @Column(name = "item1")
    private String item1;
    @Column(name = "item2")
    private String item2;
    @Column(name = "item3")
    private String item3;
    @Column(name = "item4")
    private String item4;
    /**
     * The answer is a String, so a multi-item answer keeps its digit order. For example, "124"
     * marks items 1, 2 and 4 as right and item 3 as wrong.
     */
    @Column(name = "answer")
    private String answer;
    @Column(name = "explanation")
    private String explanation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExamid() {
        return examid;
    }

    public void setExamid(int examid) {
        this.examid = examid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The getter is named getIsWrong rather than isIsWrong; code reading the flag must call it by
     * this name.
     */
    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
