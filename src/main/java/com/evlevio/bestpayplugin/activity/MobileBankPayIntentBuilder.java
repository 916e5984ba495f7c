/*
 * Builds an Intent that opens MobileBankPayActivity_ from a Context or a support Fragment, then
 * starts it. The Intent is created once in the constructor and setFlags changes it in place, so
 * flags must be set before start or startForResult.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class MobileBankPayIntentBuilder
{
  private Context context_;
  private Fragment fragment_;
  private final Intent intent_;

  public MobileBankPayIntentBuilder(Context paramContext)
  {
    this.context_ = paramContext;
    this.intent_ = new Intent(paramContext, MobileBankPayActivity_.class);
  }

  public MobileBankPayIntentBuilder(Fragment paramFragment)
  {
    this.fragment_ = paramFragment;
    // The fragment's host activity becomes the context, so the fragment must be attached when this
    // runs.
    this.context_ = paramFragment.getActivity();
    this.intent_ = new Intent(this.context_, MobileBankPayActivity_.class);
  }

  private Intent getIntent()
  {
    return this.intent_;
  }

  private MobileBankPayIntentBuilder setFlags(int paramInt)
  {
    this.intent_.setFlags(paramInt);
    return this;
  }

  private void start()
  {
    this.context_.startActivity(this.intent_);
  }

  /**
   * Tries the fragment first so the result returns to it, then an Activity context; a plain
   * Context gets a normal start and the request code is dropped.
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
