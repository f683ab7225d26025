package com.tapadoo.alerter;

/**
 * Stand-in for Alerter's hide listener (see Alerter).
 */
public interface OnHideAlertListener {

    void onHide();
}
