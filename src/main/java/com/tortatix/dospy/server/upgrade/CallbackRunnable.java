/*
 * Reports an aborted upgrade to the controller's callback; ErrorCodeListener posts it after a
 * delay for forced upgrades.
 */
package com.tortatix.dospy.server.upgrade;

class CallbackRunnable implements Runnable {

    final ErrorCodeListener owner;

    CallbackRunnable(ErrorCodeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.callback.onUpgradeAborted();
    }
}
