/*
 * Mutable record of one successful payment for reporting: order number, product id, amount,
 * first-trade flag and a day count, stored as given with no checks. login_game_day is an int and
 * reads 0 when never set.
 */
package com.ixtano.hc.m;

/**
 * 支付成功上报数据 (查询订单返回, 金额单位为分)
 */
public class PayReportModel {
    private String outTradeNO;
    private String product_id;
    /**
     * The only amount field, kept as text in hundredths (分): "600" stands for 6.00, so divide by
     * 100 after parsing for whole units.
     */
    private String appfly_report_amount;
    private String is_first_trade;
    private int login_game_day;

    public String getOutTradeNO() {
        return outTradeNO;
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAppfly_report_amount() {
        return appfly_report_amount;
    }

    public void setAppfly_report_amount(String appfly_report_amount) {
        this.appfly_report_amount = appfly_report_amount;
    }

    public String getIs_first_trade() {
        return is_first_trade;
    }

    public void setIs_first_trade(String is_first_trade) {
        this.is_first_trade = is_first_trade;
    }

    public int getLogin_game_day() {
        return login_game_day;
    }

    public void setLogin_game_day(int login_game_day) {
        this.login_game_day = login_game_day;
    }
}
