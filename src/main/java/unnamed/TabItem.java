package unnamed;

/**
 * One tab of the order tab bar: its key in R.array.order_tab_items, title and icons.
 */
public class TabItem {
    public String key;
    public String title;
    public int normalIcon;
    public int selectedIcon;
}
