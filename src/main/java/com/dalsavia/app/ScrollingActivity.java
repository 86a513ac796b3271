package com.dalsavia.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Holds the request code the adapters use when they start a page for a result; the result comes
 * back to the hosting activity (BottomMainActivity), which logs out on MemberActivity's
 * "action"="logout".
 */
public class ScrollingActivity extends AppCompatActivity {
    public static final int REQUEST_MEMBER = 1001;
}
