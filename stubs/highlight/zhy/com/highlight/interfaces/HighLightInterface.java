/*
 * Stand-in for the zhy HighLight guide-overlay library (not obtainable from a registry): the
 * callbacks a HighLight reports through.
 */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** Called once, after the anchor view has been laid out; add the tips and show() here. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the user taps the overlay. */
    interface OnClickCallback {
        void onClick();
    }
}
