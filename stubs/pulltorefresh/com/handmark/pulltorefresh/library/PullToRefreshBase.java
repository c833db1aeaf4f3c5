/*
 * Stand-in for the handmark PullToRefresh library (not obtainable from a registry): the
 * pull-to-refresh wrapper. Written from the app's calls, not from the library's source.
 *
 * A vertical LinearLayout holding [start label][refreshable view][end label]. A vertical touch
 * drag that begins while the refreshable view is at its top (bottom) is taken over by the wrapper
 * when the Mode allows a pull from the start (end): the label above (below) grows with the drag
 * and shows the pull text, then the release text once the drag is far enough. Letting go there
 * starts refreshing (refreshing text, listener called); letting go earlier puts everything back.
 * onRefreshComplete() ends refreshing and hides the label. setRefreshing() starts a refresh from
 * code as if the user had pulled.
 *
 * The labels sit outside the refreshable view, so unlike the original library no loading row is
 * added to a ListView: item positions seen by item click listeners are not shifted by one.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told about a refresh started by a pull from the start (down) or from the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Finger travel per pixel of label growth. */
    private static final float FRICTION = 2.0f;
    /** Height of a label while refreshing; a pull must grow the label this far to count. */
    private static final int LABEL_HEIGHT_DP = 48;

    private final T mRefreshableView;
    private final LoadingLabel mStartLabel;
    private final LoadingLabel mEndLabel;
    private final int mTouchSlop;
    private final int mLabelHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private boolean mPullingFromStart;
    private float mDownX;
    private float mDownY;
    private float mPullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLabelHeight = Math.round(LABEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mStartLabel = new LoadingLabel(context, "下拉刷新", "松开立即刷新", "正在刷新...");
        mEndLabel = new LoadingLabel(context, "上拉加载更多", "松开加载更多", "正在加载...");

        // The XML attributes go to the inner view too (divider, cacheColorHint, padding, ...), as
        // with the original library. Keep id, visibility and background on the wrapper only.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        if (attrs != null) {
            mRefreshableView.setBackground(null);
            setPadding(0, 0, 0, 0);
            mMode = modeFromAttributes(attrs, mMode);
        }

        addView(mStartLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mEndLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Builds the wrapped view; attrs are the wrapper's XML attributes (may be null). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its very bottom, so an upward drag is a pull. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode != null ? mode : Mode.DISABLED;
        if (!mRefreshing) {
            mPulling = false;
            mStartLabel.hide();
            mEndLabel.hide();
        }
    }

    /**
     * Only the two-callback listener can be set in this stub; the library also has an overload
     * that takes a single-callback OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Texts of the start label, the end label or both, depending on the arguments. */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // Only the pull, release and refreshing texts are passed to the labels here; the library's
        // proxy can also set the last-updated label, the loading drawable and the typeface.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    mStartLabel.setPullLabel(pullLabel);
                }
                if (includeEnd) {
                    mEndLabel.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) {
                    mStartLabel.setRefreshingLabel(refreshingLabel);
                }
                if (includeEnd) {
                    mEndLabel.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) {
                    mStartLabel.setReleaseLabel(releaseLabel);
                }
                if (includeEnd) {
                    mEndLabel.setReleaseLabel(releaseLabel);
                }
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh from code, as a completed pull would: from the start if the Mode allows
     * it, otherwise from the end. Does nothing while refreshing or when the Mode is DISABLED.
     */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        if (mMode.canPullFromStart()) {
            startRefreshing(true);
        } else if (mMode.canPullFromEnd()) {
            startRefreshing(false);
        }
    }

    /** Ends the refreshing state and hides the label. */
    public final void onRefreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        // The label disappears at once in this stub; the library smoothly scrolls the header back
        // out of view when a refresh completes.
        mStartLabel.hide();
        mEndLabel.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this returns false while refreshing, the list keeps scrolling during a refresh.
        // By default the library instead intercepts and swallows every touch while refreshing,
        // unless scrolling while refreshing has been enabled.
        if (!canStartPull()) {
            mPulling = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    tryStartPull(ev);
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when no child took the touch (e.g. an empty area).
                if (!canStartPull()) {
                    return false;
                }
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    updatePull(ev.getY());
                } else if (canStartPull()) {
                    tryStartPull(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPulling) {
                    finishPull();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    labelFor(mPullingFromStart).hide();
                }
                return true;
            default:
                return mPulling;
        }
    }

    private boolean canStartPull() {
        return isEnabled() && !mRefreshing && mMode != Mode.DISABLED;
    }

    private boolean tryStartPull(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mMode.canPullFromStart() && isReadyForPullStart()) {
            mPullingFromStart = true;
        } else if (dy < 0 && mMode.canPullFromEnd() && isReadyForPullEnd()) {
            mPullingFromStart = false;
        } else {
            return false;
        }
        mPulling = true;
        mDownY = ev.getY();
        mPullDistance = 0;
        labelFor(mPullingFromStart).show(LoadingLabel.PULL, 0);
        return true;
    }

    private void updatePull(float y) {
        float distance = mPullingFromStart ? y - mDownY : mDownY - y;
        mPullDistance = Math.max(0f, distance);
        int height = (int) (mPullDistance / FRICTION);
        labelFor(mPullingFromStart).show(height >= mLabelHeight ? LoadingLabel.RELEASE : LoadingLabel.PULL, height);
    }

    private void finishPull() {
        mPulling = false;
        if (mPullDistance / FRICTION >= mLabelHeight) {
            startRefreshing(mPullingFromStart);
        } else {
            labelFor(mPullingFromStart).hide();
        }
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        labelFor(fromStart).show(LoadingLabel.REFRESHING, mLabelHeight);
        OnRefreshListener2<T> listener = mOnRefreshListener;
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private LoadingLabel labelFor(boolean start) {
        return start ? mStartLabel : mEndLabel;
    }

    /** Reads a ptrMode attribute given by name ("both", "pullFromStart", ...) or number (0-3). */
    private static Mode modeFromAttributes(AttributeSet attrs, Mode fallback) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (!"ptrMode".equals(attrs.getAttributeName(i))) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            if (value == null) {
                return fallback;
            }
            if ("disabled".equals(value)) {
                return Mode.DISABLED;
            } else if ("pullFromStart".equals(value) || "pullDownFromTop".equals(value)) {
                return Mode.PULL_FROM_START;
            } else if ("pullFromEnd".equals(value) || "pullUpFromBottom".equals(value)) {
                return Mode.PULL_FROM_END;
            } else if ("both".equals(value)) {
                return Mode.BOTH;
            }
            try {
                int number = Integer.decode(value);
                if (number >= 0 && number < Mode.values().length) {
                    return Mode.values()[number];
                }
            } catch (NumberFormatException ignored) {
                // unknown value: keep the default
            }
            return fallback;
        }
        return fallback;
    }

    /** The label above or below the refreshable view. */
    private static final class LoadingLabel extends TextView implements ILoadingLayout {
        static final int HIDDEN = 0;
        static final int PULL = 1;
        static final int RELEASE = 2;
        static final int REFRESHING = 3;

        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;
        private int mState = HIDDEN;

        LoadingLabel(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(14);
            setTextColor(0xFF666666);
            setVisibility(GONE);
        }

        void show(int state, int height) {
            mState = state;
            setText(textFor(state));
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
            setVisibility(VISIBLE);
        }

        void hide() {
            mState = HIDDEN;
            setVisibility(GONE);
        }

        private CharSequence textFor(int state) {
            switch (state) {
                case RELEASE:
                    return mReleaseLabel;
                case REFRESHING:
                    return mRefreshingLabel;
                default:
                    return mPullLabel;
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            refreshText();
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
            refreshText();
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
            refreshText();
        }

        private void refreshText() {
            if (mState != HIDDEN) {
                setText(textFor(mState));
            }
        }
    }
}
