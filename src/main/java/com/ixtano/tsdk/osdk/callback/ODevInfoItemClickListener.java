/*
 * A single-method listener that receives a title, a content string and an integer position on a
 * long click.
 */
package com.ixtano.tsdk.osdk.callback;

public interface ODevInfoItemClickListener {
    void onItemLongClickListener(String title, String content, int position);
}
