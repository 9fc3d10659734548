package unnamed;

/**
 * id is the caller's own value; the other two are resource ids.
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
