package com.baidu.scancode.datamodel;

/**
 * The server's pay-type info: the ways to pay, whether more cards can be added, and the pay code.
 */
public class GetPayTypeInfoResponse {
    /**
     * This is null when the answer carries no pay object.
     */
    public ScanCodePayStyleInfo pay;
    public String more_card;
    public String pay_code;
}
