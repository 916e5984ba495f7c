/*
 * Builds an Intent that opens MobileBankSelectActivity_ from a Context or a support Fragment, then
 * starts it. The Intent is created once and setFlags changes it in place, so flags must be set
 * before start or startForResult.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class MobileBankSelectIntentBuilder
{
  private Context context_;
  private Fragment fragment_;
  private final Intent intent_;

  public MobileBankSelectIntentBuilder(Context paramContext)
  {
    this.context_ = paramContext;
    this.intent_ = new Intent(paramContext, MobileBankSelectActivity_.class);
  }

  public MobileBankSelectIntentBuilder(Fragment paramFragment)
  {
    this.fragment_ = paramFragment;
    // The fragment's host activity becomes the context, so the fragment must be attached at this
    // point.
    this.context_ = paramFragment.getActivity();
    this.intent_ = new Intent(this.context_, MobileBankSelectActivity_.class);
  }

  private Intent getIntent()
  {
    return this.intent_;
  }

  private MobileBankSelectIntentBuilder setFlags(int paramInt)
  {
    this.intent_.setFlags(paramInt);
    return this;
  }

  private void start()
  {
    this.context_.startActivity(this.intent_);
  }

  /**
   * Tries the fragment first, then an Activity context; any other Context gets a normal start, and
   * the request code and result are lost.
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
