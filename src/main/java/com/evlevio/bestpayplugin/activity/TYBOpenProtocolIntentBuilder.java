/*
 * Wraps an Intent aimed at TYBOpenProtocolActivity_ and launches it from either a Context or a
 * Fragment. Built from a Fragment, it uses the fragment's activity as its context and keeps the
 * fragment so that a result goes back to it.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class TYBOpenProtocolIntentBuilder
{
  private Context context;
  /**
   * Null when built from a Context; otherwise the target for startActivityForResult.
   */
  private Fragment fragment;
  private final Intent intent;

  public TYBOpenProtocolIntentBuilder(Context paramContext)
  {
    this.context = paramContext;
    this.intent = new Intent(paramContext, TYBOpenProtocolActivity_.class);
  }

  public TYBOpenProtocolIntentBuilder(Fragment paramFragment)
  {
    this.fragment = paramFragment;
    this.context = paramFragment.getActivity();
    this.intent = new Intent(this.context, TYBOpenProtocolActivity_.class);
  }

  private Intent getIntent()
  {
    return this.intent;
  }

  private TYBOpenProtocolIntentBuilder setFlags(int paramInt)
  {
    this.intent.setFlags(paramInt);
    return this;
  }

  private void start()
  {
    this.context.startActivity(this.intent);
  }

  private void startForResult(int paramInt)
  {
    // Fragment first, then an Activity context; any other context gets a plain startActivity, so
    // no result is returned and the request code goes unused.
    if (this.fragment != null)
      this.fragment.startActivityForResult(this.intent, paramInt);
    else if ((this.context instanceof Activity))
      Activity.class.cast(this.context).startActivityForResult(this.intent, paramInt);
    else
      this.context.startActivity(this.intent);
  }
}
