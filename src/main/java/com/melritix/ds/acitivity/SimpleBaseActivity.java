/*
 * Common base activity: it supplies empty initData and initView hooks, turns on KitKat
 * translucency, and closes the screen when the action-bar Up button is pressed.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.view.MenuItem;

public class SimpleBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // Up finishes this activity and reports the item as handled; other items go to the parent
        // class.
        if (item.getItemId() == android.R.id.home) {
            flag = true;
            finish();

        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
