/*
 * A plain data holder whose public fields describe one income entry's values, timing and rate.
 */
package unnamed;

public class IncomeRecord {
    public int id;
    public String name;
    public int status;
    public int type;
    public int amount;
    public boolean enabled;
    public int level;
    public long time;
    public boolean first;
    public String period;
    public int vipType;
    public double incomeRate;
    public int income;
}
