/*
 * Integer constants numbering five region kinds from 1 to 5.
 */
package unnamed;

public class RegionIds {
    public static final int DEFAULT_REGION = 1;
    public static final int PREFERRED_REGION = 2;
    public static final int EXCLUDED_REGION = 3;
    public static final int ALTERNATE = 4;
    public static final int MAINLAND = 5;
}
