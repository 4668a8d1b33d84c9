/*
 * Shows one centred text view as the whole VIP page, with the title and text taken from string
 * resources. The tests expect it to be started with FLAG_ACTIVITY_NEW_TASK.
 */
package com.kotlin.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import res.R;

/**
 * The VIP page.
 */
public class VipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vip_title);
        TextView text = new TextView(this);
        text.setText(R.string.vip_text);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
