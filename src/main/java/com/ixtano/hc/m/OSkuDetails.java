/*
 * Flat, mutable product description handed back to the game, with every value, price included,
 * kept as a String. No conversion happens here: price is display text, while price_amount_micros
 * holds the amount in millionths of the currency unit, as Google Play Billing reports it.
 */
package com.ixtano.hc.m;

/**
 * 返回给游戏的商品详情 (由 Google SkuDetails 转换)
 */
public class OSkuDetails {
    private String productId;
    private String title;
    private String description;
    private String price;
    /**
     * Micros are millionths of a unit: "1990000" with currency code "USD" is 1.99 dollars; parse
     * with Long.parseLong, since the value is text here.
     */
    private String price_amount_micros;
    private String price_currency_code;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_amount_micros() {
        return price_amount_micros;
    }

    public void setPrice_amount_micros(String price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }
}
