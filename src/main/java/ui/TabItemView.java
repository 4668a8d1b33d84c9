/*
 * A tab view that inflates the item_tab layout into itself and changes its title's weight and
 * color in response to TabStateListener callbacks. Selecting or unselecting switches the title
 * between bold and normal at the same 16 dp size. Scrolling in or out blends the text color
 * between normalColor and selectedColor by the scroll fraction. setTab fills the title and the hot
 * badge from a SkinTab.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kotlin.game.data.SkinTab;

import res.R;

import tabs.TabStateListener;

/**
 * Tab的布局
 */
public class TabItemView extends LinearLayout implements TabStateListener {

    /**
     * Color ints used for scroll blending. Both stay 0, which is fully transparent, until their
     * setters run, so set them before any scroll callback.
     */
    public int selectedColor, normalColor;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.item_tab, this);
    }

    @Override
    public void onTabUnselected(int prePosition, int position) {
        TextView txt_tab = findViewById(R.id.tab_title);
        // dpToPx turns 16 dp into pixels to match the COMPLEX_UNIT_PX unit; only the typeface
        // differs from onTabSelected.
        txt_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.DensityUtil.dpToPx(16));
        txt_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabScrollOut(int prePosition, int position, float marginPercent, boolean isRightScroll) {
        // marginPercent is the blend fraction. The colors are passed as normal then selected here
        // and in reverse order in onTabScrollIn.
        setTextColor(colors.ColorUtil.blend(marginPercent, normalColor, selectedColor));
    }

    @Override
    public void onTabSelected(int prePosition, int position) {
        TextView txt_tab = findViewById(R.id.tab_title);
        txt_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.DensityUtil.dpToPx(16));
        txt_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onTabScrollIn(int prePosition, int position, float marginPercent, boolean isRightScroll) {
        setTextColor(colors.ColorUtil.blend(marginPercent, selectedColor, normalColor));
    }

    public void setTab(SkinTab tabEntity) {
        if (tabEntity != null) {
            TextView txt_tab = findViewById(R.id.tab_title);
            txt_tab.setText(tabEntity.getName());
            // The hot badge shows only when is_hot is exactly "1". Any other value hides it with
            // GONE, so it takes no space.
            findViewById(R.id.tab_hot).setVisibility("1".equals(tabEntity.getIs_hot()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The size is taken in pixels, not sp.
     */
    public void setTextSize(int textSize) {
        TextView textView
                = findViewById(R.id.tab_title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void setTextColor(int color) {
        TextView textView
                = findViewById(R.id.tab_title);
        textView.setTextColor(color);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

}
