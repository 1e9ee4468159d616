/*
 * Shows a login fragment in a window that lets outside touches pass through and reports them,
 * closing on such a touch or on back. The fragment is added once under a fixed container id and
 * found again by that id after recreation.
 */
package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class WebActivity extends FragmentActivity {

    private LoginFragment loginFragment;

    @Override
    public void onBackPressed() {
        // The fragment is told to close before the default back handling finishes the activity.
        this.loginFragment.onClose();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not touch modal sends outside touches to the windows behind; watching outside touches
        // also delivers them here as ACTION_OUTSIDE.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(Norratia.getResourceIdByName("layout", "z_norratia_activity_login"));

        View v = findViewById(Norratia.getResourceIdByName("id", "main"));
        // The container gets the fixed id 12321, so the fragment can be added under it and found
        // by it again.
        v.setId(12321);

        if (savedInstanceState == null) {
            this.loginFragment = new LoginFragment();
            Bundle extras = getIntent().getExtras();
            this.loginFragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(12321, this.loginFragment)
                    .commit();
        } else {
            this.loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(12321);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window closes it
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            this.loginFragment.onClose();
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
