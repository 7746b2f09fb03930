/*
 * Binds the shared views of a RecyclerView list row by looking each one up by id and keeping it in
 * a public field, so a layout that lacks an id leaves that field null. The constructor reads
 * nothing unless the row has itemLayout. setUpContentLayout then walks contentLayout's nested
 * containers and sets default looks: the tag is hidden, the arrow is gray and hidden, the edit
 * icon is hidden, and the value badge is rounded in accent color. A text watcher on valueTextView
 * splits certain lengths onto two lines, and the background setters let subclasses recolor the tag
 * and value badges.
 */
package com.evsafen.ui.view;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;

/**
 * 列表類項目基本元件。
 */
public class JieUIListItemViewHolder extends RecyclerView.ViewHolder {

    // 固定容器。
    public RelativeLayout itemLayout = null;
    // 一般內容容器。
    public RelativeLayout contentLayout = null;
    // 廣告內容容器。
    public RelativeLayout adLayout = null;
    // 圖示容器。
    public RelativeLayout iconLayout = null;
    /**
     * Badge looked up inside contentLayout; it starts hidden and colored, and subclasses show it
     * for ads.
     */
    public TextView tagTextView = null;
    public RelativeLayout iconImageLayout = null;
    public ImageView iconImageView = null;
    // 文字容器。
    public RelativeLayout textLayout = null;
    public TextView titleTextView = null;
    public TextView descTextView = null;
    public TextView valueTextView = null;
    public ImageView arrowImageView = null;
    // 編輯容器。
    public RelativeLayout editLayout = null;
    public ImageView editImageView = null;
    // 底部留白線。
    public RelativeLayout lineLayout = null;

    /**
     * Subclasses such as the ad holders use tagTextView, iconImageView and the text views without
     * null checks, so their layouts must include those ids.
     */
    public JieUIListItemViewHolder(View itemView) {
        super(itemView);
        // 判斷是否有固定容器。
        if (this.itemView.findViewById(R.id.itemLayout) != null) {
            // contentLayout and adLayout are searched only inside itemLayout, so without
            // itemLayout every view field stays null.
            itemLayout = this.itemView.findViewById(R.id.itemLayout);
            setUpContentLayout();
            setUpAdLayout();
        }
    }

    private void setUpContentLayout() {
        // 判斷是否有一般內容容器。
        if (itemLayout.findViewById(R.id.contentLayout) != null) {
            contentLayout = itemLayout.findViewById(R.id.contentLayout);
            // 判斷是否有廣告標籤。
            if (contentLayout.findViewById(R.id.tagTextView) != null) {
                // Colored before hiding, so a subclass only needs to make it visible and set its
                // text.
                tagTextView = contentLayout.findViewById(R.id.tagTextView);
                setTagTextViewBackgroundColor(JieColor.primary);
                tagTextView.setVisibility(View.GONE);
            }

            // 判斷是否有圖示。
            if (contentLayout.findViewById(R.id.iconLayout) != null) {
                iconLayout = contentLayout.findViewById(R.id.iconLayout);
                // 判斷是否有圖示容器。
                if (iconLayout.findViewById(R.id.iconImageLayout) != null) {
                    // The icon itself is found only through iconLayout and then iconImageLayout,
                    // under the R.id.imageView id.
                    iconImageLayout = iconLayout.findViewById(R.id.iconImageLayout);
                    // 判斷是否有圖示。
                    if (iconImageLayout.findViewById(R.id.imageView) != null) {
                        iconImageView = iconImageLayout.findViewById(R.id.imageView);
                    }
                }

            }

            // 判斷是否有文字容器。
            if (contentLayout.findViewById(R.id.textLayout) != null) {
                textLayout = contentLayout.findViewById(R.id.textLayout);
                // 判斷是否有標題文字。
                if (textLayout.findViewById(R.id.titleTextView) != null) {
                    titleTextView = textLayout.findViewById(R.id.titleTextView);
                }
                // 判斷是否有描述文字。
                if (textLayout.findViewById(R.id.descTextView) != null) {
                    descTextView = textLayout.findViewById(R.id.descTextView);
                }
                // 判斷是否有標籤文字。
                if (textLayout.findViewById(R.id.valueTextView) != null) {
                    valueTextView = textLayout.findViewById(R.id.valueTextView);
                    // Default accent badge with a 21 dp corner radius, which subclasses recolor
                    // through setValueTextViewBackgroundColor.
                    setValueTextViewBackgroundColor(JieColor.accent);
                    // setElevation exists only from API 21, so older devices keep a flat badge.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        valueTextView.setElevation(10.0f);
                    }

                    valueTextView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every text change, including ones made in code, is run through the
                            // line-break rule.
                            valueTextViewAutoBreakLine(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
                // 判斷是否有箭頭。
                if (textLayout.findViewById(R.id.arrowImageView) != null) {
                    arrowImageView = textLayout.findViewById(R.id.arrowImageView);
                    arrowImageView.setColorFilter(JieColor.grayLight);
                    arrowImageView.setVisibility(View.GONE);
                }
            }

            // 判斷是否有編輯容器。
            if (contentLayout.findViewById(R.id.editLayout) != null) {
                editLayout = contentLayout.findViewById(R.id.editLayout);
                // 判斷是否有編輯圖示。
                if (editLayout.findViewById(R.id.editImageView) != null) {
                    editImageView = editLayout.findViewById(R.id.editImageView);
                    editImageView.setVisibility(View.GONE);
                }
            }

            // 判斷是否有底部留白線。
            if (contentLayout.findViewById(R.id.lineLayout) != null) {
                lineLayout = contentLayout.findViewById(R.id.lineLayout);
            }
        }
    }

    /**
     * Only lengths 6, 8 and 10 are split, each at half its length, so a six-character label
     * becomes two lines of three; other lengths are left unchanged. Calling setText here fires the
     * watcher again with the new text.
     */
    private void valueTextViewAutoBreakLine(String valueText) {
        if (valueText.length() == 6) {
            valueTextView.setText(JieStringTools.breakLine(valueText, 3));
        } else if (valueText.length() == 8) {
            valueTextView.setText(JieStringTools.breakLine(valueText, 4));
        } else if (valueText.length() == 10) {
            valueTextView.setText(JieStringTools.breakLine(valueText, 5));
        }
    }

    public void enableTitleTextViewAutoSize() {
        JieTextViewTools.setAutoSize(titleTextView, 18, 16, 14);
    }

    public void enableDescTextViewAutoSize() {
        JieTextViewTools.setAutoSize(descTextView, 14, 12, 10);
    }

    /**
     * adLayout is looked up directly under itemLayout, beside contentLayout, and stays null when
     * the layout has none; JieUIDefaultAdViewHolder hands it to JieAdTools as the ad container.
     */
    private void setUpAdLayout() {
        // 取得廣告容器。
        if (itemLayout.findViewById(R.id.adLayout) != null) {
            adLayout = itemLayout.findViewById(R.id.adLayout);
        }
    }

    /**
     * Has no null check, unlike the value setter, so call it only on rows whose layout has
     * tagTextView; the corner radius is 3 dp.
     */
    public void setTagTextViewBackgroundColor(int color) {
        tagTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(3), color));
    }

    /**
     * Does nothing when the row has no valueTextView; otherwise replaces the background with a 21
     * dp rounded shape of the given color.
     */
    public void setValueTextViewBackgroundColor(int color) {
        if (valueTextView != null) {
            valueTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(21), color));
        }
    }
}
