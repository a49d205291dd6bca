// Stand-in for the Facebook SDK's SharePhotoContent: pictures to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public List<SharePhoto> getPhotos() { return photos; }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) { content.photos.add(photo); return this; }

        public Builder setShareHashtag(ShareHashtag shareHashtag) { content.shareHashtag = shareHashtag; return this; }

        /**
         * Returns one shared instance; the real builder returns a new one.
         */
        public SharePhotoContent build() { return content; }
    }
}
