// Stand-in for Google Play Billing Library's AccountIdentifiers: the obfuscated id given to the purchase flow.
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() { return obfuscatedAccountId; }
}
