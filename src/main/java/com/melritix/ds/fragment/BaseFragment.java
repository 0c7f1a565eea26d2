package com.melritix.ds.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melritix.ds.R;
import com.thefinestartist.finestwebview.FinestWebView;

import org.xutils.x;

/**
 * Fragment base: the view comes from @ContentView, with @ViewInject and @Event bound by xUtils.
 * width and height are the screen's, in pixels.
 */
public class BaseFragment extends Fragment {
    public int width;
    public int height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        return x.view().inject(this, inflater, container);
    }

    /**
     * Like BaseActivity's: a local page with the URL bar and the menu icon hidden.
     */
    protected void showWebViewLocalActivity(String url) {
        new FinestWebView.Builder(getActivity())
                .statusBarColorRes(R.color.sr_color_primary)
                .toolbarColorRes(R.color.sr_color_primary)
                .swipeRefreshColorRes(R.color.orage)
                .iconDefaultColorRes(R.color.white)
                .progressBarColorRes(R.color.orage)
                .showUrl(false)
                .titleSizeRes(R.dimen.textsize_16)
                .titleColorRes(R.color.white)
                .urlColorRes(R.color.white)
                .menuColorRes(R.color.white)
                .showIconMenu(false)
                .show(url);
    }
}
