/*
 * Stand-in for the FinestWebView library (not served by any registry): a builder that opens
 * FinestWebViewActivity on a url with a coloured toolbar. The integrator declares
 * FinestWebViewActivity in the manifest.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

public class FinestWebView {

    public static class Builder {
        private final Activity activity;
        private int statusBarColorRes;
        private int toolbarColorRes;
        private int iconDefaultColorRes;
        private int titleColorRes;
        private int urlColorRes;
        private int titleSizeRes;
        private boolean showUrl = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder statusBarColorRes(int colorRes) {
            statusBarColorRes = colorRes;
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            toolbarColorRes = colorRes;
            return this;
        }

        /** Accepted and ignored: the stand-in screen has no swipe refresh. */
        public Builder swipeRefreshColorRes(int colorRes) {
            return this;
        }

        /** Colour of the toolbar's up icon. */
        public Builder iconDefaultColorRes(int colorRes) {
            iconDefaultColorRes = colorRes;
            return this;
        }

        /** Accepted and ignored: the stand-in screen has no progress bar. */
        public Builder progressBarColorRes(int colorRes) {
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            urlColorRes = colorRes;
            return this;
        }

        /** Accepted and ignored: the stand-in screen has no menu. */
        public Builder menuColorRes(int colorRes) {
            return this;
        }

        /** Whether the toolbar shows the url as its subtitle; true by default. */
        public Builder showUrl(boolean showUrl) {
            this.showUrl = showUrl;
            return this;
        }

        public Builder titleSizeRes(int dimenRes) {
            titleSizeRes = dimenRes;
            return this;
        }

        /** Accepted and ignored: the stand-in screen has no menu. */
        public Builder showIconMenu(boolean showIconMenu) {
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            intent.putExtra(FinestWebViewActivity.EXTRA_STATUS_BAR_COLOR, statusBarColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_TOOLBAR_COLOR, toolbarColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_ICON_COLOR, iconDefaultColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_COLOR, titleColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL_COLOR, urlColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_SIZE, titleSizeRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_SHOW_URL, showUrl);
            activity.startActivity(intent);
        }
    }
}
