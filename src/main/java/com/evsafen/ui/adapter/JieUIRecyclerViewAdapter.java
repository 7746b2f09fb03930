/*
 * Binds list rows for a RecyclerView. Each row is inflated from the jie_ui_layout_list_item layout
 * and wrapped in a JieUIListItemViewHolder, and each bound row forwards taps to
 * clickItemViewHolder, which subclasses can override.
 */
package com.evsafen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.view.JieUIListItemViewHolder;

public class JieUIRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public JieUIRecyclerViewAdapter(Context context)
    {

    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflation goes through the static JieActivity.currentActivity, so that must be set
        // before any row is created; parent and viewType are not used here.
        return new JieUIListItemViewHolder(JieActivity.currentActivity.getLayoutInflater(R.layout.jie_ui_layout_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is read at tap time rather than taken from the bind, so it stays
                // right after rows move; it is RecyclerView.NO_POSITION (-1) if the row is no
                // longer in the adapter.
                clickItemViewHolder(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return 0;
    }

    public void clickItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {

    }
}
