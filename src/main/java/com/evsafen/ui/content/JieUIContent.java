/*
 * Base fragment for pages. onCreateView caches the hosting JieUIActivity and inflates the layout
 * the subclass names in getContentViewSource, and onViewCreated then passes the inflated view to
 * initView. The navigation and click helpers delegate to that cached activity, so they only work
 * once onCreateView has run.
 */
package com.evsafen.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;

public abstract class JieUIContent extends Fragment
{
    public JieUIActivity activity = null;
    public String label = "Label";

    protected abstract int getContentViewSource();

    protected abstract void initView(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The cast throws ClassCastException if the host is not a JieUIActivity; until this line
        // activity is null.
        activity = (JieUIActivity) getActivity();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewSource(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void openActivity(Class<?> activityClass, Object... passObjects)
    {
        activity.openActivity(activityClass, passObjects);
    }

    protected void returnActivity(Object... passObjects)
    {
        activity.returnActivity(passObjects);
    }

    protected void addClickListener(View view, JieCallback action)
    {
        activity.addClickListener(view, action);
    }

    protected void removeClickListener(View view)
    {
        activity.removeClickListener(view);
    }
}
