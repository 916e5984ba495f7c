package com.evlevio.bestpayplugin.base;

import android.view.View;

/**
 * Dialog button listener
 */
public interface DialogListener {
  /**
   * Positive click.
   * 
   */
  void positiveClick(View dialogView);

  /**
   * Negative click.
   * 
   */
  void negativeClick(View dialogView);
  
  /**
   * On dialog dismiss.
   */
  void onDialogDismiss();
  
  /**
   * On dialog show.
   */
  void onDialogShow();
}
