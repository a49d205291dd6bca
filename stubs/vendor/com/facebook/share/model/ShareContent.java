// Stand-in for the Facebook SDK's ShareContent: what every shared content carries (here the hashtag).
package com.facebook.share.model;

public abstract class ShareContent {
    ShareHashtag shareHashtag;

    public ShareHashtag getShareHashtag() { return shareHashtag; }
}
