/*
 * Runs delayed page-positioning work for SubjectPageController on the two web views in its
 * flipper, tagged "first" and "second". Each message acts on the child that is not currently
 * shown, chosen from the current view's tag; getChildAt(LOAD_PREVIOUS) is child 0 because that
 * constant is 0. LOAD_PREVIOUS scrolls that view to the element whose id is the pending post id,
 * then clears the id. LOAD_NEXT pages it to the bottom, ends both pull spinners and flips to it.
 */
package com.tortatix.dospy.activity.subject;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

class ScrollHandler extends Handler {
    final SubjectPageController owner;

    ScrollHandler(SubjectPageController subjectPageController) {
        super();
        owner = subjectPageController;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case SubjectPageController.LOAD_PREVIOUS:
                // The scroll runs only when a post id is set and the shown view is enabled, but
                // the id is cleared in every case.
                if (owner.activity.getPid() != null && ((PullToRefreshWebView) owner.flipper.getCurrentView()).isEnabled()) {
                    if (((String) owner.flipper.getCurrentView().getTag()).equals("first")) {
                        ((PullToRefreshWebView) owner.flipper.getChildAt(1)).getRefreshableView().loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", new Object[]{owner.activity.getPid()}));
                    } else if (((String) owner.flipper.getCurrentView().getTag()).equals("second")) {
                        ((PullToRefreshWebView) owner.flipper.getChildAt(SubjectPageController.LOAD_PREVIOUS)).getRefreshableView().loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", new Object[]{owner.activity.getPid()}));
                    }
                }
                owner.activity.clearPid();

                break;
            case SubjectPageController.LOAD_NEXT:
                // The controller sends this after a previous page finishes loading; pageDown(true)
                // jumps to the bottom, so that page opens at its end.
                if (((String) owner.flipper.getCurrentView().getTag()).equals("first")) {
                    ((PullToRefreshWebView) owner.flipper.getChildAt(1)).getRefreshableView().pageDown(true);
                } else if (((String) owner.flipper.getCurrentView().getTag()).equals("second")) {
                    ((PullToRefreshWebView) owner.flipper.getChildAt(SubjectPageController.LOAD_PREVIOUS)).getRefreshableView().pageDown(true);
                }
                ((PullToRefreshWebView) owner.flipper.getChildAt(SubjectPageController.LOAD_PREVIOUS)).onRefreshComplete();
                ((PullToRefreshWebView) owner.flipper.getChildAt(1)).onRefreshComplete();
                // With two children, showPrevious switches to the other view, the one just
                // positioned.
                owner.flipper.showPrevious();

                break;
        }
    }
}
