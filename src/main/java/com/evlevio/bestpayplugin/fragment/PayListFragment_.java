/*
 * Subclass that carries out the view injection PayListFragment declares by annotation. onCreate
 * registers it with its own OnViewChangedNotifier, and onCreateView inflates pay_list_fragment.
 * onViewCreated fires the notifier, whose onViewChanged binds the ListView, attaches the item
 * click listener and runs initViews. Instantiate this class, not PayListFragment, so the views
 * exist before initViews runs.
 */
package com.evlevio.bestpayplugin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 支付选择列表Fragment
 *
 */
public final class PayListFragment_ extends PayListFragment
    implements HasViews, OnViewChangedListener {
  private View rootView;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  private void registerViewListener() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private static PayListFragmentBuilder builder() {
    return new PayListFragmentBuilder();
  }

  @Override
  public final View findViewById(int id) {
    // Returns null until onCreateView has stored the root view, so any earlier lookup finds
    // nothing.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed only while super.onCreate runs, then the previous one
    // is restored so other registrations are not redirected.
    OnViewChangedNotifier previousNotifier =
      OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Falls back to inflating the layout itself when the superclass returns no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.pay_list_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // Item clicks on the list are delivered to CardItemClickListener.
    listView = (ListView) hasViews.findViewById(R.id.listView);
    AdapterView view = (AdapterView) hasViews.findViewById(R.id.listView);
    if (view != null) {
      view.setOnItemClickListener(new CardItemClickListener(this));
    }
    initViews();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires the injection only after the view hierarchy exists, which lets onViewChanged find the
    // ListView.
    viewNotifier.notifyViewChanged(this);
  }
}
