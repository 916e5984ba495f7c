/*
 * Builds an Intent that opens InputBankCardIndentificationActivity_ from a Context or a support
 * Fragment, then starts it. The Intent is created once in the constructor and setFlags changes it
 * in place, so any flags must be set before either start method.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class InputBankCardIdentificationIntentBuilder
{
  private Context context_;
  private Fragment fragment_;
  private final Intent intent_;

  public InputBankCardIdentificationIntentBuilder(Context paramContext)
  {
    this.context_ = paramContext;
    this.intent_ = new Intent(paramContext, InputBankCardIndentificationActivity_.class);
  }

  public InputBankCardIdentificationIntentBuilder(Fragment paramFragment)
  {
    this.fragment_ = paramFragment;
    // The host activity becomes the context, so the fragment must already be attached to an
    // activity here.
    this.context_ = paramFragment.getActivity();
    this.intent_ = new Intent(this.context_, InputBankCardIndentificationActivity_.class);
  }

  private Intent getIntent()
  {
    return this.intent_;
  }

  private InputBankCardIdentificationIntentBuilder setFlags(int paramInt)
  {
    this.intent_.setFlags(paramInt);
    return this;
  }

  private void start()
  {
    this.context_.startActivity(this.intent_);
  }

  /**
   * Tries the fragment first, then an Activity context; a plain Context gets a normal start, and
   * both the request code and any result are lost.
   */
  private void startForResult(int paramInt)
  {
    if (this.fragment_ != null)
    {
      this.fragment_.startActivityForResult(this.intent_, paramInt);
      return;
    }
    if ((this.context_ instanceof Activity))
    {
      ((Activity)this.context_).startActivityForResult(this.intent_, paramInt);
      return;
    }
    this.context_.startActivity(this.intent_);
  }
}
