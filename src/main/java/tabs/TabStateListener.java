package tabs;

/**
 * A tab told of selection changes and of the scroll between two tabs.
 */
public interface TabStateListener {
    /**
     * Positions come as the previous tab, then the new one, as MainActivity passes them.
     */
    void onTabUnselected(int prePosition, int position);

    void onTabScrollOut(int prePosition, int position, float marginPercent, boolean isRightScroll);

    void onTabSelected(int prePosition, int position);

    void onTabScrollIn(int prePosition, int position, float marginPercent, boolean isRightScroll);
}
