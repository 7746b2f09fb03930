/*
 * Shows a fixed, non-interactive list of reference lines taken from one comma-separated string
 * resource. Each row shows only an info icon and a title.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;

public class JieUIReferenceListContent extends JieUIListContent {

    @Override
    protected int getItemViewSource() {
        return R.layout.jie_ui_layout_reference_list_item;
    }

    @Override
    protected void initView(View jieUIContentView) {

        super.initView(jieUIContentView);

        String reference = JieResource.getString(R.string.reference);
        // The string is split into rows at its commas. An empty string adds no items.
        if (!reference.isEmpty()) {
            // split drops trailing empty pieces, so a final comma adds no row, but a doubled comma
            // in the middle does add a blank one.
            String[] referenceArray = reference.split(",");

            addAllItems(JieArrayListTools.arrayToList(referenceArray));
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder itemViewHolder, final int position) {

        String title = getItem(position).toString();

        itemViewHolder.iconImageView.setImageResource(R.drawable.ic_info);
        itemViewHolder.iconImageView.setColorFilter(JieColor.grayDark);
        itemViewHolder.titleTextView.setText(title);
        itemViewHolder.descTextView.setVisibility(View.GONE);
        itemViewHolder.valueTextView.setVisibility(View.GONE);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder itemViewHolder, int position) {
    }
}
