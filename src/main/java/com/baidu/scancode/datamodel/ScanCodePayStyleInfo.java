package com.baidu.scancode.datamodel;

/**
 * The ways the user can pay: the balance and the bank cards.
 */
public class ScanCodePayStyleInfo {
    public BalanceInfo balance;
    /**
     * This is null, not empty, when the answer has no easypay key.
     */
    public ScanCodeBankInfo[] easypay;

    public static class BalanceInfo {
        public String enabled;
        public String selected;
        public String display_name;
    }
}
