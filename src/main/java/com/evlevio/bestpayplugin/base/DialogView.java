package com.evlevio.bestpayplugin.base;

import com.evlevio.bestpayplugin.widget.MessageDialog;

/**
 * The dialog view interface.
 */
public interface DialogView {
  /**
   * Show the message dialog.
   * 
   */
  void showMessageDialog(final MessageDialog mDialog);

  /**
   * Show the alert that the caller has just filled (callers use it after setting the message).
   * 
   */
  void showAlert();
  
  /**
   * 加载数据 
   * */
  void showLoading();
}
