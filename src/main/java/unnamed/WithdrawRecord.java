package unnamed;

import java.io.Serializable;

/**
 * One withdrawal of the withdraw history (amount in cents); handed to WithdrawDetailActivity.
 */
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
