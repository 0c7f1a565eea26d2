package com.melritix.ds.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melritix.ds.adapter.ExamChooseAdapter;
import com.melritix.ds.model.ExamEntity;

import java.util.List;

/**
 * Dialog listing all questions, opened at the current one; a tap on a row goes to the listener,
 * which is expected to dismiss the dialog.
 */
public class ExamChooseDialog extends AlertDialog {

    private ExamChooseDialog(Context context) {
        super(context);
    }

    public static ExamChooseDialog show(Context context, List<ExamEntity> examEntities, int position,
                                        AdapterView.OnItemClickListener onItemClickListener) {
        ExamChooseDialog dialog = new ExamChooseDialog(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ExamChooseAdapter(examEntities, context));
        listView.setOnItemClickListener(onItemClickListener);
        if (position >= 0 && position < examEntities.size()) {
            listView.setSelection(position);
        }
        dialog.setTitle("选择题目");
        dialog.setView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
