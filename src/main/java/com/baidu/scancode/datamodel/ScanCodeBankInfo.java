package com.baidu.scancode.datamodel;

/**
 * A way to pay: a bank card, or the balance; "1" in enabled and selected means yes.
 */
public class ScanCodeBankInfo {
    public String enabled;
    public String selected;
    public String display_name;
    public String pay_type;
    /**
     * Starts true, and it keeps this value when the JSON leaves it out.
     */
    public boolean isBankCard = true;
}
