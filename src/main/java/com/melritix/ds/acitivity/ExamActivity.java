/*
 * Runs a practice exam over one question bank, chosen by examType, from a source chosen by
 * examCollection. In "error" mode it loads questions marked wrong from the local database and
 * shows a remove button. Otherwise it parses the whole bank from a JSON string in shared
 * preferences, shuffled for "random" and resumed at the saved position for "exam". initData fills
 * examEntities and examPositon, initView builds the pager from them, onPageSelected keeps the
 * counter and saved position current, and ExamResult advances after a right answer or stores a
 * wrong one in the database.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.ds.MainApplication;
import com.melritix.ds.R;
import com.melritix.ds.adapter.ExamViewPager;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.model.ExamEntity;
import com.melritix.ds.view.ExamChooseDialog;
import com.melritix.ds.view.ExamView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_exam)
public class ExamActivity extends SimpleBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The three recognised examCollection values; any other value loads the full bank in stored
     * order from position 0.
     */
    private final String EXAM = "exam";
    private final String RANDOM = "random";
    private final String ERROR = "error";
    private ExamViewPager examViewPager;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.question_position)
    private TextView question_position;
    @ViewInject(R.id.remove_error)
    private TextView remove_error;
    private List<ExamEntity> examEntities;
    private int examPositon;
    /**
     * 1 selects type 1 and the EXAM1 keys; any other value selects type 4 and the EXAM4 keys.
     */
    private int examType;
    private String examCollection;
    private DbManager dbManager;
    private ExamChooseDialog examChooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initData() {
        showDialog();
        dbManager = x.getDb(((MainApplication) x.app()).daoConfig);
        // examType defaults to 1 when the extra is absent.
        examType = getIntent().getIntExtra("examType", 1);
        examCollection = getIntent().getStringExtra("examCollection");
        if (ERROR.equals(examCollection)) {
            remove_error.setVisibility(View.VISIBLE);
            try {
                if (examType == 1) {
                    // Wrong-answer rows are those with isWrong true, written by ExamResult.
                    examEntities = dbManager.selector(ExamEntity.class)
                            .where("type", "=", 1).and("isWrong", "=", true).findAll();
                } else {
                    examEntities = dbManager.selector(ExamEntity.class)
                            .where("type", "=", 4).and("isWrong", "=", true).findAll();
                }
                // An empty or null result only shows a toast; initView then builds the pager on an
                // empty list.
                if (examEntities == null || examEntities.size() == 0) {
                    showToast(viewPager, "没有错题");
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            remove_error.setVisibility(View.GONE);
            String json;
            if (examType == 1) {
                json = sharePreMange.getString(SharePreKey.EXAM1_C1);
            } else {
                json = sharePreMange.getString(SharePreKey.EXAM4_C1);
            }
            // The question bank is stored as a JSON array string in shared preferences.
            examEntities = JSON.parseArray(json, ExamEntity.class);

            if (RANDOM.equals(examCollection) && examEntities != null) {
                Collections.shuffle(examEntities);
            }
            // Only exam mode restores a saved position; the other modes start at examPositon's
            // default of 0.
            if (EXAM.equals(examCollection)) {
                if (examType == 1) {
                    examPositon = sharePreMange.getInt(SharePreKey.EXAM1_C1_POSITION);
                } else {
                    examPositon = sharePreMange.getInt(SharePreKey.EXAM4_C1_POSITION);
                }
            }
        }
        hideDialog();


    }

    @Override
    protected void initView() {
        // A null list becomes an empty one, so the counter and dialog below can call size().
        if (examEntities == null) {
            examEntities = new ArrayList<>();
        }
        // ExamResult receives each answer from the pager's question views.
        examViewPager = new ExamViewPager(examEntities, this, new ExamResult());
        viewPager.setAdapter(examViewPager);
        viewPager.setOnPageChangeListener(this);
        setCurrentExamPosition();
    }

    @Event(R.id.show_explain)
    private void show_explain(View view) {
        // Looks up the page view whose id equals the current page index.
        ExamView examView = (ExamView) viewPager.findViewById(viewPager.getCurrentItem());
        examView.showExplain();
    }

    @Event(R.id.remove_error)
    private void remove_error(View view) {
        if (examEntities.isEmpty()) {
            return;
        }
        ExamEntity examEntity = examEntities.get(viewPager.getCurrentItem());
        try {
            // The database row is matched by examid; the list entry is removed and the pager
            // rebuilt only if that row exists.
            ExamEntity findEntity = dbManager.selector(ExamEntity.class)
                    .where("examid", "=", examEntity.getExamid())
                    .findFirst();
            if (findEntity != null) {
                dbManager.delete(findEntity);
                examEntities.remove(examEntity);

                // A new adapter is built so the pager reflects the shorter list, then the saved
                // position is reapplied.
                examViewPager = new ExamViewPager(examEntities, this, new ExamResult());
                viewPager.setAdapter(examViewPager);
                setCurrentExamPosition();

            }

        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    @Event(R.id.question_position)
    private void question_position(View veiw) {
        // The dialog gets the whole list and the current position; picking an item jumps the pager
        // there and closes the dialog.
        examChooseDialog = ExamChooseDialog.show(this, examEntities, examPositon, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                examChooseDialog.dismiss();
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        examPositon = position;
        // The counter is 1-based, e.g. position 0 of 50 shows "1/50".
        question_position.setText(position + 1 + "/" + examEntities.size());

        // Only exam mode saves the position, under the key for the current bank.
        if (EXAM.equals(examCollection)) {
            if (examType == 1) {
                sharePreMange.putInt(SharePreKey.EXAM1_C1_POSITION, position);
            } else {
                sharePreMange.putInt(SharePreKey.EXAM4_C1_POSITION, position);
            }
        }

    }

    private void setCurrentExamPosition() {
        // The pager opens at the saved position; past the end it stops on the last question.
        viewPager.setCurrentItem(examPositon);
        // E.g. examPositon 49 with 50 questions shows "50/50"; after one removal leaves 49, 50 is
        // clamped to "49/49"; an empty list shows "0/0".
        int position = examPositon + 1;

        if (position > examEntities.size()) {
            position = examEntities.size();
        }
        question_position.setText(position + "/" + examEntities.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ExamResult implements ExamView.OnExamListener {

        @Override
        public void examResult(boolean isRight, final int position) {
            if (isRight) {
                // A right answer moves to the next question after 1000 ms; on the last question
                // ViewPager keeps the index in range.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position + 1);
                    }
                }, 1000);
            } else {
                ExamEntity examEntity = examEntities.get(position);
                // A wrong answer is flagged in memory and saved only when no row with that examid
                // exists, so a stored question is neither duplicated nor updated.
                examEntity.setIsWrong(true);
                try {
                    ExamEntity findEntity = dbManager.selector(ExamEntity.class)
                            .where("examid", "=", examEntity.getExamid())
                            .findFirst();
                    if (findEntity == null) {
                        dbManager.save(examEntity);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
