/*
 * Builds an Intent that opens InputCardActivity_ from a Context or a support Fragment, then starts
 * it. The Intent is made once in the constructor and setFlags changes it in place, so flags must
 * be set before start or startForResult.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class InputCardIntentBuilder
{
  private Context context_;
  private Fragment fragment_;
  private final Intent intent_;

  public InputCardIntentBuilder(Context paramContext)
  {
    this.context_ = paramContext;
    this.intent_ = new Intent(paramContext, InputCardActivity_.class);
  }

  public InputCardIntentBuilder(Fragment paramFragment)
  {
    this.fragment_ = paramFragment;
    // The context comes from the fragment's host activity, so the fragment must be attached when
    // this is built.
    this.context_ = paramFragment.getActivity();
    this.intent_ = new Intent(this.context_, InputCardActivity_.class);
  }

  private Intent getIntent()
  {
    return this.intent_;
  }

  private InputCardIntentBuilder setFlags(int paramInt)
  {
    this.intent_.setFlags(paramInt);
    return this;
  }

  private void start()
  {
    this.context_.startActivity(this.intent_);
  }

  /**
   * Tries the fragment first, then an Activity context; any other Context falls back to a normal
   * start without a request code.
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
