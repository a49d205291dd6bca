// Stand-in for the Facebook SDK's ShareLinkContent: a link with a quote.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private Uri contentUrl;
    private String quote;

    public Uri getContentUrl() { return contentUrl; }

    public String getQuote() { return quote; }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) { content.contentUrl = contentUrl; return this; }

        public Builder setQuote(String quote) { content.quote = quote; return this; }

        public Builder setShareHashtag(ShareHashtag shareHashtag) { content.shareHashtag = shareHashtag; return this; }

        /**
         * Returns one shared instance, unlike the real builder, which makes new content.
         */
        public ShareLinkContent build() { return content; }
    }
}
