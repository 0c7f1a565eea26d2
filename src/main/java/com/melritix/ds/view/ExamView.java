/*
 * Builds a question page in code inside one vertical LinearLayout and keeps the answer state of
 * that question. initData must run first and may run again to reuse the view: it resets the state,
 * parses the answer into rightOptions, then adds the question, the options, a confirm button for
 * multiple choice and the hidden explanation, in that order. Taps fill chosenOptions; judge()
 * compares them with rightOptions, recolours the options and reports the result with the stored
 * position.
 */
package com.melritix.ds.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melritix.ds.model.ExamEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One question page: the question, its options and, after {@link #showExplain()}, the
 * explanation. A single choice is judged when an option is tapped; a multiple choice (answer code
 * above 4, such as "124") when the confirm button is tapped. Inner views have no ids, because the
 * pager finds this view by the id it sets, which is the page position.
 */
public class ExamView extends ScrollView {
    private static final String[] LETTERS = {"A", "B", "C", "D"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_BORDER = Color.parseColor("#DDDDDD");
    private static final int COLOR_CHOSEN = Color.parseColor("#1E88E5");
    private static final int COLOR_RIGHT = Color.parseColor("#43A047");
    private static final int COLOR_WRONG = Color.parseColor("#E53935");

    /**
     * Holds every view built by initData, as a ScrollView takes only one child.
     */
    private final LinearLayout content;
    private final float density;
    private ExamEntity examEntity;
    private OnExamListener onExamListener;
    private int position;
    /**
     * Decides whether a tap judges at once or only toggles a choice until confirm.
     */
    private boolean multiple;
    /** Option numbers 1-4 that are right. */
    private final List<Integer> rightOptions = new ArrayList<>();
    /** Option numbers 1-4 the user has chosen. */
    private final List<Integer> chosenOptions = new ArrayList<>();
    /**
     * Only trailing options are ever skipped (a true/false question drops C and D, an empty D is
     * dropped), so index i is always option i + 1, which judge() relies on.
     */
    private final List<TextView> optionViews = new ArrayList<>();
    private TextView confirm;
    private TextView explain;
    /**
     * Set by judge(); blocks later taps on options and confirm until initData resets it.
     */
    private boolean judged;

    public ExamView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initData(ExamEntity examEntity, OnExamListener onExamListener, int position) {
        this.examEntity = examEntity;
        this.onExamListener = onExamListener;
        this.position = position;
        // Clearing the lists and views lets the same view take a new question without leftover
        // choices or colours.
        judged = false;
        rightOptions.clear();
        chosenOptions.clear();
        optionViews.clear();
        content.removeAllViews();

        String answer = examEntity.getAnswer() == null ? "" : examEntity.getAnswer().trim();
        int code;
        try {
            // A whole code of 1 to 4 is one right option; otherwise each digit 1-4 is taken once
            // in order, so "124" gives 1, 2, 4, and "A" or "" gives none.
            code = Integer.parseInt(answer);
        } catch (NumberFormatException e) {
            code = -1;
        }
        if (code >= 1 && code <= 4) {
            rightOptions.add(code);
        } else {
            for (int i = 0; i < answer.length(); i++) {
                int digit = answer.charAt(i) - '0';
                if (digit >= 1 && digit <= 4 && !rightOptions.contains(digit)) {
                    rightOptions.add(digit);
                }
            }
        }
        // "3" gives code 3, one right option and a single choice; "13" gives code 13, above 4, so
        // multiple.
        multiple = code > 4 || rightOptions.size() > 1;
        // With no third item the question counts as true/false, and only A and B show even if item
        // 4 has text.
        boolean trueFalse = TextUtils.isEmpty(examEntity.getItem3());

        TextView question = new TextView(getContext());
        String type = multiple ? "【多选题】" : (trueFalse ? "【判断题】" : "【单选题】");
        question.setText(type + (position + 1) + "、" + nonNull(examEntity.getQuestion()));
        question.setTextColor(COLOR_TEXT);
        question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        question.setLineSpacing(dp(4), 1);
        content.addView(question, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String[] items = {examEntity.getItem1(), examEntity.getItem2(),
                trueFalse ? null : examEntity.getItem3(), trueFalse ? null : examEntity.getItem4()};
        for (int i = 0; i < items.length; i++) {
            // A and B are always added, even with empty text; C and D only when they have text.
            if (i >= 2 && TextUtils.isEmpty(items[i])) {
                continue;
            }
            addOption(i + 1, LETTERS[i] + "、" + nonNull(items[i]));
        }

        if (multiple) {
            confirm = new TextView(getContext());
            confirm.setText("确定");
            confirm.setGravity(Gravity.CENTER);
            confirm.setTextColor(Color.WHITE);
            confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            confirm.setPadding(0, dp(10), 0, dp(10));
            confirm.setBackground(box(COLOR_CHOSEN, COLOR_CHOSEN));
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (judged) {
                        return;
                    }
                    // Judging needs at least one chosen option, so an empty choice only shows a
                    // hint.
                    if (chosenOptions.isEmpty()) {
                        Toast.makeText(getContext(), "请先选择答案", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    judge();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(20);
            content.addView(confirm, params);
        } else {
            // Cleared so judge() doesn't disable a button left from an earlier multiple choice
            // question.
            confirm = null;
        }

        explain = new TextView(getContext());
        StringBuilder answerText = new StringBuilder();
        // rightOptions holds only 1-4, so option - 1 always indexes LETTERS; [1, 2, 4] gives
        // "ABD".
        for (int option : rightOptions) {
            answerText.append(LETTERS[option - 1]);
        }
        explain.setText("正确答案：" + answerText + "\n\n试题解析：" + nonNull(examEntity.getExplanation()));
        explain.setTextColor(COLOR_TEXT);
        explain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        explain.setLineSpacing(dp(4), 1);
        explain.setPadding(dp(12), dp(12), dp(12), dp(12));
        explain.setBackgroundColor(Color.parseColor("#F5F5F5"));
        explain.setVisibility(GONE);
        LinearLayout.LayoutParams explainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        explainParams.topMargin = dp(20);
        content.addView(explain, explainParams);
    }

    /**
     * Shows the right answer and the explanation under the options.
     */
    public void showExplain() {
        if (explain == null) {
            return;
        }
        explain.setVisibility(VISIBLE);
        // Posted so the scroll runs after the next layout, once explain, just made visible, has
        // its real bottom.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, explain.getBottom());
            }
        });
    }

    private void addOption(final int number, String text) {
        final TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextColor(COLOR_TEXT);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        option.setPadding(dp(12), dp(12), dp(12), dp(12));
        option.setBackground(box(Color.WHITE, COLOR_BORDER));
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judged) {
                    return;
                }
                if (multiple) {
                    if (chosenOptions.contains(number)) {
                        // Integer.valueOf makes remove drop the value, not the element at index
                        // number.
                        chosenOptions.remove(Integer.valueOf(number));
                        option.setTextColor(COLOR_TEXT);
                        option.setBackground(box(Color.WHITE, COLOR_BORDER));
                    } else {
                        chosenOptions.add(number);
                        option.setTextColor(COLOR_CHOSEN);
                        option.setBackground(box(Color.parseColor("#E3F2FD"), COLOR_CHOSEN));
                    }
                } else {
                    // Single choice: the first tap judges at once, so chosenOptions holds exactly
                    // that option.
                    chosenOptions.add(number);
                    judge();
                }
            }
        });
        optionViews.add(option);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        content.addView(option, params);
    }

    /**
     * Marks right options green and wrongly chosen ones red, locks the options and tells the
     * listener once.
     */
    private void judge() {
        judged = true;
        // Neither list holds duplicates, so equal size plus containsAll means equal sets: chosen
        // [4, 1, 2] against right [1, 2, 4] is right, [1, 2] is not.
        boolean isRight = chosenOptions.size() == rightOptions.size()
                && chosenOptions.containsAll(rightOptions);
        for (int i = 0; i < optionViews.size(); i++) {
            TextView option = optionViews.get(i);
            int number = i + 1;
            // Each right option turns green whether chosen or not, so a missed answer shows too; a
            // wrongly chosen one turns red and the rest keep their look.
            if (rightOptions.contains(number)) {
                option.setTextColor(Color.WHITE);
                option.setBackground(box(COLOR_RIGHT, COLOR_RIGHT));
            } else if (chosenOptions.contains(number)) {
                option.setTextColor(Color.WHITE);
                option.setBackground(box(COLOR_WRONG, COLOR_WRONG));
            }
            option.setClickable(false);
        }
        if (confirm != null) {
            confirm.setEnabled(false);
            confirm.setBackground(box(Color.parseColor("#BDBDBD"), Color.parseColor("#BDBDBD")));
        }
        if (onExamListener != null) {
            onExamListener.examResult(isRight, position);
        }
    }

    private GradientDrawable box(int fill, int border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setStroke(Math.max(1, dp(1)), border);
        drawable.setCornerRadius(dp(6));
        return drawable;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 px.
        return Math.round(value * density);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public interface OnExamListener {
        void examResult(boolean isRight, int position);
    }
}
