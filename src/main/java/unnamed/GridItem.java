package unnamed;

/**
 * One cell of the "my" page service grid: view id, icon and title resources.
 */
public class GridItem {
    public int id;
    public int iconRes;
    public int titleRes;

    public GridItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
