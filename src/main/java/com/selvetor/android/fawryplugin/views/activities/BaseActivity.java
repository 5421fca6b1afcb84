/*
 * Base activity that inflates a shared layout holding a toolbar and a fragment container, installs
 * the toolbar as the action bar without a title, and keeps a handle on the layout's root view for
 * subclasses.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sdk.payment.plugin.core.R;
import ui.PluginLogger;

public class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private View rootView;

    /**
     * Public copy of the container's resource id, so other classes can refer to the container in
     * this layout.
     */
    public static final int FRAME_LAYOUT_CONTAINER = R.id.frame_layout_container;

    private void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (IllegalStateException e) {
            PluginLogger.logException(e);
        }
    }

    private void initViews() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout_container);
        rootView = findViewById(R.id.base_activity_root_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initToolbar and initViews, because both look up views in
        // this layout.
        setContentView(R.layout.activity_base);
        initToolbar();
        initViews();
    }

    /**
     * Null until onCreate has run.
     */
    public View getRootView() {
        return rootView;
    }

}
