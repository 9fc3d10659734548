/*
 * Serializable record of one withdrawal order: ids, account, amounts, rate, network, status and
 * creation time, all as public fields.
 */
package unnamed;

import java.io.Serializable;

public class WithdrawRecord implements Serializable {
    public String orderId;
    public int type;
    public String account;
    public double cryptoAmount;
    public int networkType;
    public double rate;
    public String networkName;
    public int status;
    public long createTime;
    public int amount;
}
