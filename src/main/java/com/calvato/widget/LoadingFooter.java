/*
 * A list footer that shows one of three lazily inflated views (loading, end of list, network
 * error), chosen by a LoadingState. Each view sits in a ViewStub and is inflated the first time
 * its state is entered; after that the stored reference is shown or hidden. updateState does
 * nothing when asked for the current state, so entering a state twice leaves its views as they
 * are.
 */
package com.calvato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvato.R;

/**
 *
 * @类介绍 ListView FootView
 */
public class LoadingFooter extends RelativeLayout {
    private TextView loadingText;
    private ProgressBar progressBar;
    /**
     * Starts as Normal, which matches a footer with no stub inflated.
     */
    protected LoadingState state = LoadingState.Normal;

    public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because state already equals Normal, the updateState call below returns at its equality
     * check and no stub is inflated.
     */
    public void init(Context mContext) {
        inflate(mContext, R.layout.view_list_footer, this);
        // Even with null, View.setOnClickListener makes the view clickable, so the footer takes
        // taps without acting on them.
        setOnClickListener(null);
        updateState(LoadingState.Normal, true);
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState status) {
        updateState(status, true);
    }

    /**
     * animation true shows the view for the new state; false leaves it hidden. setState always
     * passes true.
     */
    public void updateState(LoadingState status, boolean animation) {
        if (state == status)
            return;
        state = status;
        // Each case first hides the other states' views, skipping any that were never inflated.
        switch (status) {
            case Normal:
                this.setOnClickListener(null);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (networkErrorView != null)
                    networkErrorView.setVisibility(View.GONE);
                break;
            case Loading:
                this.setOnClickListener(null);
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (networkErrorView!=null){
                    networkErrorView.setVisibility(View.GONE);
                }

                // ViewStub.inflate replaces the stub in the hierarchy and works only once; later
                // entries reuse loadingView. The progress bar and text are looked up only at this
                // point.
                if (loadingView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.loading_viewstub);
                    loadingView = viewStub.inflate();
                    progressBar = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
                    loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // This line sets the final visibility: with animation false the view ends up GONE,
                // even right after inflation.
                loadingView.setVisibility(animation ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                this.setOnClickListener(null);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (networkErrorView != null) {
                    networkErrorView.setVisibility(View.GONE);
                }

                if (endView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.end_viewstub);
                    endView = viewStub.inflate();
                } else {
                    endView.setVisibility(View.VISIBLE);
                }

                endView.setVisibility(animation ? View.VISIBLE : View.GONE);
                break;
            case NetWorkError:
                // Unlike the other cases, this one leaves the click listener as it is.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (endView != null) {
                    endView.setVisibility(View.GONE);
                }

                if (networkErrorView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.network_error_viewstub);
                    networkErrorView = viewStub.inflate();
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                networkErrorView.setVisibility(animation ? View.VISIBLE : View.GONE);
                break;

        }
    }

    /**
     * Null until their state is first entered.
     */
    private View loadingView, networkErrorView, endView;

    public enum LoadingState {
        Normal, TheEnd, Loading, NetWorkError
    }
}
