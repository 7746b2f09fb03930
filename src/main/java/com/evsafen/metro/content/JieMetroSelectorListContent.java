/*
 * Builds a one-column pick list of either dates or half-hour times, depending on
 * currentSelectorMode, and highlights the entry that equals currentSelected. Both public fields
 * are read only in initView and the binder, so the caller sets them before the view is created. A
 * tap sends the picked string back through returnActivity, with the mode as the first argument so
 * the caller can tell a date pick from a time pick.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroSelectorListContent extends JieUIListContent {
    public int currentSelectorMode = -1;
    public String currentSelected = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        ArrayList<String> titleList = new ArrayList<>();
        // mode 2: date selection, mode 3: time selection
        if (currentSelectorMode == 2) {
            // Sixty entries: offsets 0 through 59 are passed to getDateFromToday and formatted as
            // yyyy/MM/dd.
            for (int i = 0; i < 60; i++) {
                titleList.add(JieDateTools.getDateFromToday(i, "yyyy/MM/dd"));
            }
        } else if (currentSelectorMode == 3) {
            // Hours 5 through 24 inclusive, each with a :00 and a :30 slot, make 40 entries, from
            // 05:00 to 24:30. Single-digit hours get a leading zero so that the strings keep one
            // fixed format.
            for (int i = 5; i <= 24; i++) {
                if (i < 10) {
                    titleList.add("0" + i + ":00");
                    titleList.add("0" + i + ":30");
                } else {
                    titleList.add(i + ":00");
                    titleList.add(i + ":30");
                }
            }
        }
        // Any mode other than 2 or 3 leaves titleList empty, so the list shows no rows.
        addAllItems(titleList);
        // currentSelected must match an entry character for character, for example "08:30" and not
        // "8:30". When the lookup returns -1, including for null, no scrolling happens.
        int position = JieArrayListTools.getObjectIndex(currentSelected, titleList);
        if (position != -1) {
            scrollToCenter(position, true);
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        String title = "";
        String finalTitle = "";
        if (currentSelectorMode == 2) {
            holder.iconImageView.setImageResource(R.drawable.ic_date);
            title = "日期";
        } else if (currentSelectorMode == 3) {
            holder.iconImageView.setImageResource(R.drawable.ic_time);
            title = "時間";
        }
        // title only labels the value button; the row text itself is the stored string.
        finalTitle = getItem(position).toString();
        holder.titleTextView.setText(finalTitle);
        // A null currentSelected never matches. Each branch sets the icon tint, boldness, text
        // color, button color and label, so a reused holder does not keep another row's highlight.
        if (finalTitle.equals(currentSelected)) {
            holder.iconImageView.setColorFilter(JieColor.orange);
            JieTextViewTools.setBlod(holder.titleTextView);
            holder.titleTextView.setTextColor(JieColor.orange);
            holder.setValueTextViewBackgroundColor(JieColor.orange);
            holder.valueTextView.setText("目前" + title);
        } else {
            holder.iconImageView.setColorFilter(JieColor.cyan);
            JieTextViewTools.setBlod(holder.titleTextView, false);
            holder.titleTextView.setTextColor(JieColor.grayDark);
            holder.setValueTextViewBackgroundColor(JieColor.cyan);
            holder.valueTextView.setText("選擇" + title);
        }
        holder.descTextView.setVisibility(View.GONE);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        returnActivity(currentSelectorMode, getItem(position));
    }
}
