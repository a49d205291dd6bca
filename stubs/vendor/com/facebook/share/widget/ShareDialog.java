/*
 * Stand-in for the Facebook SDK's ShareDialog. Its share screen is an Intent (action
 * "com.facebook.platform.SHARE", request code 0xface + 1) holding the content as extras:
 * "hashtag", and "link" + "quote" for a link, or "photos" (the Bitmaps) for pictures.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.platform.SHARE");
        if (content.getShareHashtag() != null) intent.putExtra("hashtag", content.getShareHashtag().getHashtag());
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("link", String.valueOf(link.getContentUrl())).putExtra("quote", link.getQuote());
        } else if (content instanceof SharePhotoContent) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) bitmaps.add(photo.getBitmap());
            intent.putParcelableArrayListExtra("photos", bitmaps);
        }
        activity.startActivityForResult(intent, 0xface + 1);
    }
}
