/*
 * Feeds a ViewPager2 from an in-memory list of JieUIContent page fragments. addContent appends
 * pages, createFragment and getPageTitle read them by position, and clearAllContent empties the
 * list. A position must be below the list size when read.
 */
package com.evsafen.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evsafen.ui.content.JieUIContent;

import java.util.ArrayList;
import java.util.List;

public class JieUIContentAdapter extends FragmentStateAdapter
{
    private final List<JieUIContent> contentList = new ArrayList<>();

    public JieUIContentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        return contentList.get(position);
    }

    @Override
    public int getItemCount()
    {
        return contentList.size();
    }

    public void addContent(JieUIContent content)
    {
        contentList.add(content);
    }

    public String getPageTitle(int position)
    {
        // The label field defaults to "Label" unless the page sets it.
        return contentList.get(position).label;
    }

    public void clearAllContent()
    {
        contentList.clear();
        // Without this notice the pager would keep page fragments that no longer exist in the
        // list.
        notifyDataSetChanged();
    }
}
